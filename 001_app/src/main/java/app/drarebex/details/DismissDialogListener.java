/*
 * Click handler that dismisses the given AlertDialog and does nothing else.
 */
package app.drarebex.details;

import android.app.AlertDialog;
import android.view.View;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

public class DismissDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    /**
     * The activity argument is ignored; only the dialog is kept for onClick.
     */
    public DismissDialogListener(DrareBexDetailsActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
