/*
 * Runnable that reports a download start for the activity's current task. It passes the task id,
 * the type screenshot_task and the code 3 to ToastHelper.trackDownloadStart.
 */
package app.drarebex.details;

import com.obrevel.sdk.cpl_task.DrareBexBean;
import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

import app.common.ToastHelper;

public class ReportTaskRunnable implements Runnable {
    public final DrareBexDetailsActivity activity;

    public ReportTaskRunnable(DrareBexDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The model bean must be non-null here, or reading task_id throws.
        DrareBexBean bean = activity.presenter.model.bean;
        String appName = bean.app_name;
        ToastHelper.trackDownloadStart(bean.task_id, "screenshot_task", "3");
    }
}
