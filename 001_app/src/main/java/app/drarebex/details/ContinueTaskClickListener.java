package app.drarebex.details;

import android.view.View;

/**
 * Closes the feedback dialog and gives the task up, with flag false: no survey opens.
 */
public class ContinueTaskClickListener implements View.OnClickListener {
    public final FeedbackResultCallback owner;

    public ContinueTaskClickListener(FeedbackResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.holder.dialog.dismiss();
        owner.holder.activity.presenter.fetchWithFlag(
                owner.holder.activity.getTaskIdExtra(), false
        );
    }
}
