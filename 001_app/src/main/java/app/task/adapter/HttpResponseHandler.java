/*
 * Main-thread handler for a task list refresh response, reaching the activity and the task loader
 * through the callback's click handler. Failure shows the network error view and toasts the
 * response message only when one exists.
 */
package app.task.adapter;

import app.common.ToastHelper;

import com.obrevel.sdk.http.HttpResponseBean;

public class HttpResponseHandler implements Runnable {
    public final MyTaskRefreshCallback owner;
    public final HttpResponseBean response;

    public HttpResponseHandler(MyTaskRefreshCallback owner, HttpResponseBean response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // On success the list shows the loader's tasks before the loading view is hidden.
        if (response.success()) {
            owner.clickHandler.activity.showTasks(owner.clickHandler.loader.taskModel);
            owner.clickHandler.activity.showSuccess();
        } else {
            owner.clickHandler.activity.showNetError();
            if (response.haveMsg()) {
                ToastHelper.showToast(response.getMsg());
            }
        }
    }
}
