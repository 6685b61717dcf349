package app.sdk.home.task;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.home_page.TaskBean;

import java.util.ArrayList;
import java.util.List;

import app.download.executor.ImageLoader;

/**
 * A null or empty list is shown as zero rows, and the empty view is made visible when one is set.
 */
public class AnswerTaskAdapter extends RecyclerView.Adapter {
    public List<TaskBean> tasks;
    public View emptyView;

    public void setTasks(ArrayList<TaskBean> data) {
        // The caller's list is kept, not copied, so later changes to it show only after another
        // notify.
        this.tasks = data;
        notifyDataSetChanged();
        if (this.emptyView != null) {
            // Hidden first, then shown again only for null or empty data, so one call always
            // leaves it in the right state.
            this.emptyView.setVisibility(View.GONE);
            if (data == null || data.isEmpty()) {
                this.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.tasks == null ? 0 : this.tasks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder vh = (TaskViewHolder) holder;
        vh.task = this.tasks.get(position);
        ImageLoader.getInstance().load(vh.task.app_logo, vh.icon);
        vh.title.setText(vh.task.app_name);
        vh.subtitle.setText(vh.task.subtitle);
        if (vh.task.easy) {
            vh.easyLabel.setVisibility(View.VISIBLE);
        } else {
            vh.easyLabel.setVisibility(View.GONE);
        }
        vh.rewardButton.setText(vh.task.reward);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params from the item's root are not applied against
        // the RecyclerView.
        return new TaskViewHolder(View.inflate(parent.getContext(), R.layout.obrevel_task_list_item_lay, null));
    }
}
