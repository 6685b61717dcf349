/*
 * Runnable that passes a result Bundle, together with the loader's bean, to the details activity's
 * handleTaskResult.
 */
package app.drarebex.details;

import android.os.Bundle;

public class BundleDispatchRunnable implements Runnable {
    public final Bundle bundle;
    public final TaskBundleLoader owner;

    public BundleDispatchRunnable(TaskBundleLoader owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // Any exception thrown while handling the result is caught, so the run ends quietly.
        try {
            owner.presenter.activity.handleTaskResult(owner.bean, bundle);
        } catch (Exception e) {}
    }
}
