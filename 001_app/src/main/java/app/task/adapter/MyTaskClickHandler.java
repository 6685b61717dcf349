/*
 * Refreshes the activity's task list. It optionally shows the activity's loading indicator, then
 * hands a MyTaskRefreshCallback built from this handler to the SDK context's executor, so the
 * callback can reach the loader and the activity.
 */
package app.task.adapter;

import app.common.SdkContext;
import app.common.ToastHelper;

import com.obrevel.sdk.my_task.MyTaskActivity;

public class MyTaskClickHandler {

    public MyTaskLoader loader;
    public MyTaskActivity activity;

    public MyTaskClickHandler(MyTaskActivity instance) {
        this.activity = instance;
        loader = new MyTaskLoader();
    }

    public void refreshMyTasks(boolean showLoading) {
        if (showLoading) {
            activity.showLoading();
        }
        ((SdkContext) ToastHelper.context).getExecutor()
                .execute(new MyTaskRefreshCallback(this));
    }
}
