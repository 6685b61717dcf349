/*
 * Click handler that dismisses the AlertDialog given at construction, whichever view it is
 * attached to.
 */
package app.sdk.home.task;

import android.app.AlertDialog;
import android.view.View;

public class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;
   public DialogDismissListener(RewardResultCallback context, AlertDialog dialog) {
       this.dialog = dialog;
   }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
