/*
 * Runs on the executor. Fetches a Bundle for the key from the presenter's model, then posts a
 * ResultMessageRunnable with it to the main handler.
 */
package app.drarebex.details;

import android.os.Bundle;

import app.common.SdkContext;
import app.common.ToastHelper;

public class LoadDetailsRunnable implements Runnable {

  public final TaskDetailsPresenter presenter;
  public final String key;
  /**
   * Only stored here; ResultMessageRunnable gets this runnable and can read it.
   */
  public final boolean flag;

  public LoadDetailsRunnable(TaskDetailsPresenter presenter, String key, boolean flag) {
    this.presenter = presenter;
    this.key = key;
    this.flag = flag;
  }

  @Override
  public void run() {
    Bundle bundle = this.presenter.model.fetchBundle(this.key);
    ((SdkContext) ToastHelper.context).getMainHandler().post(new ResultMessageRunnable(this, bundle));
  }
}
