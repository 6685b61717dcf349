/*
 * Fetches the CPL task detail string for a key on the thread that runs it. It then posts the
 * string to the main handler inside a TaskDetailsUpdater.
 */
package app.cpl.feedback;

import android.os.Handler;

import app.common.SdkContext;
import app.common.ToastHelper;

public class StringFetchRunnable implements Runnable {
    public final TaskDetailsPresenter owner;
    public final String key;

    public StringFetchRunnable(TaskDetailsPresenter owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        String data = owner.api.fetchCplDetail(this.key);
        Handler mainHandler = ((SdkContext) ToastHelper.context).getMainHandler();
        mainHandler.post(new TaskDetailsUpdater(this, data));
    }
}
