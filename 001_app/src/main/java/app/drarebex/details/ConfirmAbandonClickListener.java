/*
 * Handler for the 放弃 button of the dialog built by AbandonTaskClickListener. It calls the
 * presenter's fetchWithFlag with the activity's task id extra and flag true, then closes the
 * dialog.
 */
package app.drarebex.details;

import android.view.View;

import app.dialog.CommonDialog;

public class ConfirmAbandonClickListener implements View.OnClickListener {
    public final AbandonTaskClickListener owner;
    public final CommonDialog dialog;

    public ConfirmAbandonClickListener(AbandonTaskClickListener owner, CommonDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.activity.presenter.fetchWithFlag(owner.activity.getTaskIdExtra(), true);
        dialog.dismiss();
    }
}
