/*
 * Click handler for a dialog on the feedback screen. It dismisses the dialog and leaves the
 * feedback activity open.
 */
package app.cpl.feedback;

import android.app.AlertDialog;
import android.view.View;

import com.obrevel.sdk.cpl_task.CplFeedbackActivity;

public class DismissFeedbackDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissFeedbackDialogListener(CplFeedbackActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
