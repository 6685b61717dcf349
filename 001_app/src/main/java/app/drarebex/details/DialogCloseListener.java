package app.drarebex.details;

import android.view.View;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

/**
 * Click handler that closes the loading dialog, if one was shown, and then finishes the activity.
 */
public class DialogCloseListener implements View.OnClickListener{
  public final DrareBexDetailsActivity activity;

  public DialogCloseListener(DrareBexDetailsActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    // Dismissed before finish so the dialog is not left attached to a finishing activity.
    if (DrareBexDetailsActivity.getFetchingDialog(activity) != null) {
      DrareBexDetailsActivity.getFetchingDialog(activity).dismiss();
    }
    activity.finish();
  }
}
