package app.task.adapter;

import app.common.ToastHelper;

import com.obrevel.sdk.http.HttpResponseBean;

/**
 * Applies an HTTP response to the task screen; posted as a Runnable because it touches views.
 */
public class HttpResponseHandler implements Runnable {
    public final MyTaskController owner;
    public final HttpResponseBean response;

    public HttpResponseHandler(MyTaskController owner, HttpResponseBean response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // On success the list reloads with the loader's current refresh flag before the loading
        // view is hidden.
        if (response.success()) {
            owner.clickHandler.activity.refreshTasks(owner.clickHandler.loader.refreshFlag);
            owner.clickHandler.activity.hideLoading();
        } else {
            owner.clickHandler.activity.showError();
            // A failure toasts only when the response carries a message; the error view is shown
            // either way.
            if (response.haveMsg()) {
                ToastHelper.show(response.getMsg());
            }
        }
    }
}
