/*
 * Handles a task reward response for HttpTask. It hides the loading indicator, then passes the
 * reward to the owner's adapter on success, or shows the response message as a toast.
 */
package app.sdk.home.task;

import com.obrevel.sdk.home_page.TaskBean;
import com.obrevel.sdk.http.HttpResponseBean;

import app.common.ToastHelper;

public class TaskRewardRunnable implements Runnable {
    public final HttpTask owner;
    public final HttpResponseBean bean;

    public TaskRewardRunnable(HttpTask owner, HttpResponseBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        // The indicator is hidden before the result is checked, so it closes on both outcomes.
        ToastHelper.hideLoading();
        if (this.bean.success()) {
            // The data bean is cast to TaskBean, and only its reward field is passed on.
            this.owner.adapter.onSuccessObject(((TaskBean) this.bean.getDataBean()).reward);
        } else {
            ToastHelper.showToast(this.bean.getMsg());
        }
    }
}
