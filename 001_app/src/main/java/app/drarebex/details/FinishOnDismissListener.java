/*
 * Finishes the details activity whenever the dialog it is registered on is dismissed, whether by a
 * button, the back key or a dismiss() call.
 */
package app.drarebex.details;

import android.content.DialogInterface;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

public class FinishOnDismissListener implements DialogInterface.OnDismissListener{

  public final DrareBexDetailsActivity activity;

  public FinishOnDismissListener(DrareBexDetailsActivity activity) {
    this.activity = activity;
  }

  @Override public void onDismiss(DialogInterface dialog) {
    this.activity.finish();
  }
}
