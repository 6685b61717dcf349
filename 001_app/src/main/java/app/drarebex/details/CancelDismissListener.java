/*
 * Cancel listener that dismisses the stored CommonDialog and finishes the details activity, so
 * cancelling the dialog also leaves the screen.
 */
package app.drarebex.details;

import android.content.DialogInterface;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

import app.dialog.CommonDialog;

public class CancelDismissListener implements DialogInterface.OnCancelListener {
    public final CommonDialog dialog;
    public final DrareBexDetailsActivity activity;

    public CancelDismissListener(DrareBexDetailsActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Uses the stored field rather than the DialogInterface argument, which shadows it by
        // name.
        this.dialog.dismiss();
        activity.finish();
    }
}
