package app.dialog;

import android.view.View;

/**
 * CommonDialog's default cancel button: closes the dialog.
 */
public class CommonCancelListener implements View.OnClickListener {
    public final CommonDialog dialog;

    public CommonCancelListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
