/*
 * RecyclerView adapter for a task list. setTasks replaces the list, calls notifyDataSetChanged and
 * returns the adapter for chaining. Each row is inflated from the search item layout, then bound
 * with the task's logo, name and reward and given a click listener for that task.
 */
package app.task.adapter2;

import app.download.executor.ImageLoader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.home_page.TaskBean;

import java.util.ArrayList;

/**
 * 显示任务列表的适配器类
 */
public class TaskAdapter extends RecyclerView.Adapter {

    public ArrayList<TaskBean> tasks;

    public TaskAdapter setTasks(ArrayList<TaskBean> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setTasks is first
        // called.
        return tasks == null? 0 : this.tasks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskBean task = tasks.get(position);

        // Child views are found by id on every bind, not held in fields here.
        View icon = holder.itemView.findViewById(R.id.iv_icon);
        TextView name = holder.itemView.findViewById(R.id.tv_title);
        TextView reward = holder.itemView.findViewById(R.id.tv_reward);

        ImageLoader.getInstance().load(task.app_logo, icon);
        name.setText(task.app_name);
        reward.setText(task.reward);

        // A new listener on each bind keeps a recycled row's click tied to the task it now shows.
        holder.itemView.setOnClickListener(new TaskClickListener(this, task));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the RecyclerView supplies no layout params to the item
        // root.
        View v = View.inflate(parent.getContext(), R.layout.obrevel_recommend_cpl_task_search_activity_item, null);
        return new TaskViewHolder(this, v);
    }
}
