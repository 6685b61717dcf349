/*
 * Dismisses the AlertDialog supplied at construction each time the bound view is clicked, leaving
 * the activity itself open.
 */
package app.drarebex.details;

import android.app.AlertDialog;
import android.view.View;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

public class DialogDismissListener implements View.OnClickListener{
  public final AlertDialog dialog;

  public DialogDismissListener(DrareBexDetailsActivity activity, AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    this.dialog.dismiss();
  }
}
