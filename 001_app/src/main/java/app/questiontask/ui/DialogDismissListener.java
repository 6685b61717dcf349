/*
 * Finishes the question item view's host whenever the dialog this listener is attached to is
 * dismissed, whatever caused the dismissal.
 */
package app.questiontask.ui;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final QuestionTaskItemView outer;

    public DialogDismissListener(QuestionTaskItemView dialog) {
        this.outer = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        outer.host.finish();
    }
}
