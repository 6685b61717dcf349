package app.cpl.feedback;

import android.view.View;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;

/**
 * A reward step that is still open: tapping it goes on with the task, as the action button does.
 */
public class RewardClickListener implements View.OnClickListener {
    public final CPLTaskDetailsActivity.RewardViewHolder holder;

    public RewardClickListener(CPLTaskDetailsActivity.RewardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.handleTaskClick();
    }
}
