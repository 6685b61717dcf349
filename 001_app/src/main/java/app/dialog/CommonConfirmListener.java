package app.dialog;

import android.view.View;

/**
 * CommonDialog's confirm button: closes the dialog, then runs the listener given to
 * setConfirmButton if any.
 */
public class CommonConfirmListener implements View.OnClickListener {
    public final CommonDialog dialog;

    public CommonConfirmListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onClick(v);
        }
    }
}
