/*
 * Sits between the details activity and its TaskModel. Each fetch method first shows a loading or
 * progress dialog on the calling thread, then hands a runnable to the shared executor. The
 * runnables shown here post their results back through the main handler. The model's bean is the
 * shared state; openSurvey, markAppLaunched and setMineStatus read or change it directly.
 */
package app.drarebex.details;

import app.common.SdkContext;
import app.common.ToastHelper;
import app.sdk.home.util.AppUtils2;
import com.obrevel.sdk.cpl_task.DrareBexBean;
import com.obrevel.sdk.http.OnResult;
import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;
import com.obrevel.sdk.webview.MyWebview;

public class TaskDetailsPresenter {

  public DrareBexDetailsActivity activity;
  public TaskModel model;

  public TaskDetailsPresenter(DrareBexDetailsActivity drareBexDetailsActivity) {
    this.activity = drareBexDetailsActivity;
    this.model = new TaskModel();
  }

  public void fetchInfo(String taskId, String channelId) {
    this.activity.showLoading();
    ((SdkContext) ToastHelper.context).getExecutor().execute(new FetchInfoTask(this, taskId, channelId));
  }

  public void openSurvey() {
    // All three conditions must hold: a loaded bean, a non-empty survey URL and a going status.
    // Otherwise the call does nothing.
    if (this.model.bean != null
            && !AppUtils2.isEmpty(this.model.bean.surveyUrl)
            && this.model.bean.isGoingStatus()) {
      this.activity.asContext().startActivity(
              MyWebview.createIntent(this.activity.asContext(), this.model.bean.surveyUrl, "normaltype"));
    }
  }

  public void fetchWithCallback(String option, OnResult cb) {
    this.activity.showProgressDialog();
    ((SdkContext) ToastHelper.context).getExecutor().execute(new FetchCallbackTask(this, option, cb));
  }

  public void fetchWithFlag(String key, boolean flag) {
    this.activity.showProgressDialog();
    ((SdkContext) ToastHelper.context).getExecutor().execute(new LoadDetailsRunnable(this, key, flag));
  }

  public void loadTaskDetail(DrareBexBean bean) {
    this.activity.showFetchingDialog();
    ((SdkContext) ToastHelper.context).getExecutor().execute(new TaskBundleLoader(this, bean));
  }

  public void markAppLaunched() {
    if (this.model.bean != null) {
      this.model.bean.setHaveLaunchedApp(true);
      // Passes the changed bean back so the activity can update its views.
      this.activity.onBeanUpdated(this.model.bean);
    }
  }

  public void setMineStatus(String status) {
    // Only status "1" or "2" reaches setMine(1). Any other value, including null, returns early;
    // "3" leaves the bean unchanged.
    if (!"1".equals(status)) {
      if (!"2".equals(status)) {
        return;
      }
    }
    this.model.bean.setMine(1);
  }
}
