/*
 * Binds the task details activity's reward rows into a RecyclerView, reading the rows from the
 * activity's tasks list and the task's state from its presenter. Each row is numbered from one. A
 * row is dimmed when its reward is received, pending or under review, or when the whole task has
 * expired. Its subtitle gets a click listener only when none of those apply.
 */
package app.cpl.feedback;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.cpl_task.DrareBexCplBean;

import app.common.SdkContext;
import app.common.ToastHelper;

public class RewardItemAdapter extends RecyclerView.Adapter {
    public final CPLTaskDetailsActivity activity;

    public RewardItemAdapter(CPLTaskDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows nothing until the activity's list is
        // set.
        if (activity.tasks == null) {
            return 0;
        } else {
            return activity.tasks.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CPLTaskDetailsActivity.RewardViewHolder viewHolder = (CPLTaskDetailsActivity.RewardViewHolder) holder;

        DrareBexCplBean task = activity.tasks.get(position);
        // The display index is one-based, so position 0 shows 1.
        viewHolder.indexText.setText((position + 1) + "");
        viewHolder.titleText.setText(task.title);
        viewHolder.subtitleText.setText(task.sub_title);
        viewHolder.rewardText.setText(task.reward);

        // Holders are recycled, so full opacity is restored before the state checks. Without this,
        // a row could stay dimmed from an earlier binding.
        viewHolder.rootView.setAlpha(1f);
        viewHolder.subtitleText.setOnClickListener(null);
        // Row states win over task expiry. A received, pending or reviewed row gets a transparent
        // subtitle background and grey text even when the task has expired.
        if (task.isReceivedStatus() || task.isPendingRewardState() || task.isExamineStatus()) {
            viewHolder.rootView.setAlpha(0.5f);
            viewHolder.subtitleText.setBackgroundResource(com.obrevel.sdk.R.drawable.obrevel_transparency_drawable);
            viewHolder.subtitleText.setTextColor(Color.parseColor("#999999"));
        } else {
            if (activity.presenter.api.task.expired) {
                // 过期了
                viewHolder.rootView.setAlpha(0.5f);
                viewHolder.subtitleText.setBackgroundResource(com.obrevel.sdk.R.drawable.game_cpl_leveling_title_gray);
                viewHolder.subtitleText.setTextColor(Color.parseColor("#ffffff"));
            } else {
                viewHolder.subtitleText.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.subtitleText.setBackgroundResource(com.obrevel.sdk.R.drawable.game_cpl_leveling_title_pressed);
                // Only active rows attach a listener; any listener from an earlier row is cleared
                // above.
                viewHolder.subtitleText.setOnClickListener(new RewardClickListener(viewHolder));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the application held by the SDK context and passes the parent with
        // attachToRoot false, so RecyclerView attaches the view itself.
        View view = LayoutInflater.from(((SdkContext) ToastHelper.context).application).inflate(com.obrevel.sdk.R.layout.obrevel_cpl_task_reward_item, parent, false);
        // RewardViewHolder is an inner class of the activity, so it is created through the
        // activity instance.
        return activity.new RewardViewHolder(view);
    }
}
