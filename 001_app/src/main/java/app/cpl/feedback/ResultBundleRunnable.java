/*
 * Main-thread result step of a feedback submission. It reaches the feedback activity through the
 * BundleFetchRunnable's owner, dismisses the progress shown at submit, then reports the bundle's
 * msg.
 */
package app.cpl.feedback;

import android.os.Bundle;

import app.common.ToastHelper;

public class ResultBundleRunnable implements Runnable {
    public final BundleFetchRunnable owner;
    public final Bundle result;

    public ResultBundleRunnable(BundleFetchRunnable owner, Bundle result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Runs before either branch, so the progress view is dismissed whatever the outcome.
        owner.owner.activity.dismissProgress();

        // A true ISSUCCESS goes to the activity's message dialog; false only toasts
        // it.
        if (result.getBoolean("ISSUCCESS")) {
            owner.owner.activity.showMessageDialog(result.getString("msg"));
        } else {
            ToastHelper.showToast(result.getString("msg"));
        }
    }
}
