/*
 * On click, dismisses the given CommonDialog and then finishes the details activity.
 */
package app.drarebex.details;

import android.view.View;

import app.dialog.CommonDialog;
import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

public class DialogFinishListener implements View.OnClickListener
{

  public final DrareBexDetailsActivity activity;
  public final CommonDialog dialog;

  public DialogFinishListener(DrareBexDetailsActivity activity, CommonDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    // Dismissing before finish keeps the dialog's window from staying attached to an activity that
    // is being torn down.
    this.dialog.dismiss();
    this.activity.finish();
  }
}
