/*
 * On click, dismisses the given CommonDialog and then finishes the question item view's host, so
 * one button closes both the popup and the host screen.
 */
package app.questiontask.ui;

import android.view.View;

import app.dialog.CommonDialog;

public class DismissAndNotifyClickListener implements View.OnClickListener {

    public final QuestionTaskItemView outer;

    public final CommonDialog popup;

    public DismissAndNotifyClickListener(QuestionTaskItemView dialog, CommonDialog popup) {
        this.outer = dialog;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        outer.host.finish();
    }
}
