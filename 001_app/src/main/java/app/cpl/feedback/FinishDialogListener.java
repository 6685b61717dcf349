package app.cpl.feedback;

import android.app.AlertDialog;
import android.view.View;

import com.obrevel.sdk.cpl_task.CplFeedbackActivity;

/**
 * Click handler for the feedback screen. It dismisses its dialog first and then finishes the
 * feedback activity.
 */
public class FinishDialogListener implements View.OnClickListener {
    public final CplFeedbackActivity activity;
    public final AlertDialog dialog;

    public FinishDialogListener(CplFeedbackActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        activity.finish();
    }
}
