/*
 * On click, dismisses the given AlertDialog and then calls clearSelection on the question item
 * view, so the selection is cleared only after the dialog is gone.
 */
package app.questiontask.ui;

import android.app.AlertDialog;
import android.view.View;

public class DismissDialogClickListener implements View.OnClickListener {

    public final QuestionTaskItemView outer;

    public final AlertDialog dialog;

    public DismissDialogClickListener(QuestionTaskItemView dialog, AlertDialog alertDialog) {
        this.outer = dialog;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        QuestionTaskItemView.clearSelection(outer);
    }
}
