/*
 * Runs on the executor. Queries the task by the bean's task_id, then posts a
 * BundleDispatchRunnable with the result to the main handler.
 */
package app.drarebex.details;

import android.os.Bundle;

import app.common.SdkContext;
import app.common.ToastHelper;
import com.obrevel.sdk.cpl_task.DrareBexBean;

public class TaskBundleLoader implements Runnable{
  public final TaskDetailsPresenter presenter;
  public final DrareBexBean bean;

  public TaskBundleLoader(TaskDetailsPresenter presenter, DrareBexBean bean) {
    this.presenter = presenter;
    this.bean = bean;
  }

  @Override public void run() {
    Bundle result = ToastHelper.queryTask(this.bean.task_id);
    ((SdkContext) ToastHelper.context).getMainHandler().post(new BundleDispatchRunnable(this, result));
  }
}
