/*
 * Dismisses the CommonDialog given to the constructor on click; the SignTaskItemView argument is
 * accepted but not kept.
 */
package app.questiontask.ui;

import android.view.View;

import app.dialog.CommonDialog;

public class PopupDismissClickListener implements View.OnClickListener {

    public final CommonDialog popup;

    public PopupDismissClickListener(SignTaskItemView dialog, CommonDialog popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
