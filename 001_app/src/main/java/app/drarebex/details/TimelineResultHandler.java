/*
 * Always closes the progress dialog. On ISSUCCESS it shows the reward dialog from the timeline
 * list, VIP flag, reward and entry strings plus the bean's examine time. Otherwise it toasts the
 * returned msg.
 */
package app.drarebex.details;

import android.os.Bundle;

import java.util.ArrayList;

import app.common.ToastHelper;

public class TimelineResultHandler implements Runnable {
  public final ReportRequest owner;
  public final Bundle bundle;

  public TimelineResultHandler(ReportRequest owner, Bundle bundle) {
    this.owner = owner;
    this.bundle = bundle;
  }

  @Override public void run() {
    this.owner.presenter.activity.dismissProgressDialog();
    if (this.bundle.getBoolean("ISSUCCESS")) {
      ArrayList beans = this.bundle.getParcelableArrayList("timeline");
      this.owner.presenter.activity.showRewardDialog(this.owner.presenter.model.bean.examineTime, beans, this.bundle.getBoolean("isVip"), this.bundle.getString("reward"), this.bundle.getString("entryBean"));
      return;
    }
    ToastHelper.showToast(this.bundle.getString("msg"));
  }
}
