package app.sdk.home.task;

import com.obrevel.sdk.R;
import com.obrevel.sdk.home_page.SDKHomeActivity;
import com.obrevel.sdk.home_page.SdkHomeModelBean;
import com.obrevel.sdk.http.HttpResponseBean;

import app.sdk.home.util.AppUtils2;

/**
 * Main-thread step after the home data request: fills the screen, or shows the network error.
 */
public class RequestResultRunnable implements Runnable {
    public final RequestTask task;
    public final HttpResponseBean bean;

    public RequestResultRunnable(RequestTask task, HttpResponseBean bean) {
        this.task = task;
        this.bean = bean;
    }

    @Override
    public void run() {
        SDKHomeActivity activity = task.host.activity;
        if (AppUtils2.isActivityFinished(activity)) {
            return;
        }
        if (!bean.success() || bean.getDataBean() == null) {
            activity.showNetError();
            return;
        }
        SdkHomeModelBean result = (SdkHomeModelBean) bean.getDataBean();
        ResultHolder.result = result;
        activity.showSuccessView();
        activity.applyTaskData(result);
        activity.applyCplTasks(result);
        activity.showMyTasks(result.ongoing_task_list);
        activity.showFloatEntry(result.floatEntry);
        activity.showSlideEntry(result.slideEntry);
        SDKHomeActivity.initCustomerService(activity.findViewById(R.id.btn_customer_service));
        activity.handleFloatEntry(result);
        activity.checkPendingTaskOpen();
    }
}
