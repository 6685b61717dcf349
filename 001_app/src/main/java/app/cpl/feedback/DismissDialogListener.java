/*
 * Click handler for a dialog on the task details screen. It dismisses the dialog and leaves the
 * activity running.
 */
package app.cpl.feedback;

import android.app.AlertDialog;
import android.view.View;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;

public class DismissDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogListener(CPLTaskDetailsActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
