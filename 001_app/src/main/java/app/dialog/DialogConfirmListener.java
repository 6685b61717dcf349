package app.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The ad dialog's confirm button: closes the dialog, then runs the caller's listener if any.
 */
public class DialogConfirmListener implements View.OnClickListener {
    public final View.OnClickListener listener;
    public final AlertDialog dialog;

    public DialogConfirmListener(View.OnClickListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
