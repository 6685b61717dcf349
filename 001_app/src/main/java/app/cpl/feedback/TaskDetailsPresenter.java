/*
 * Loads task details for the details activity. fetchTaskDetails shows the loading state and then
 * hands the fetch to the executor taken from SdkContext.
 */
package app.cpl.feedback;

import app.common.SdkContext;
import app.common.ToastHelper;
import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;

public class TaskDetailsPresenter {
    public CPLTaskDetailsActivity activity;
    public CplDetailFetcher api;

    public TaskDetailsPresenter(CPLTaskDetailsActivity activity) {
        this.activity = activity;
        this.api = new CplDetailFetcher();
    }

    public void fetchTaskDetails(String taskId) {
        this.activity.showLoading();
        ((SdkContext) ToastHelper.context).getExecutor().execute(new StringFetchRunnable(this,taskId));
    }

    public void markMine(String status) {
        // Only status "1" or "2" sets mine to 1. Any other value, null included, leaves it
        // unchanged.
        if ("1".equals(status) || "2".equals(status)) {
            this.api.task.setMine(1);
        }
    }

}
