/*
 * Binds the list of ongoing tasks to TaskViewHolder2 rows. Each row shows the task's logo and
 * name, and its countdown slot holds a running countdown, the sign reward text, or nothing. tasks
 * is a public field set from outside, and getItemCount treats null as an empty list.
 */
package app.sdk.home.task;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.home_page.TaskBean;

import java.util.List;

import app.download.executor.ImageLoader;
import app.sdk.home.util.AppUtils2;

/**
 * 进行中的任务列表
 */
public class TaskListAdapter extends RecyclerView.Adapter {

    /**
     * This list is read on every bind, so after replacing or changing it the adapter must be
     * notified for rows to update.
     */
    public List<TaskBean> tasks;

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder2 taskViewHolder = (TaskViewHolder2) holder;
        // The task is kept on the holder, so CountdownHandler, which receives the holder, can
        // reach the bound task.
        taskViewHolder.task = tasks.get(position);

        ImageLoader.getInstance().display(taskViewHolder.task.app_logo, taskViewHolder.icon);
        taskViewHolder.name.setText(taskViewHolder.task.app_name);
        // Rows are recycled, so the countdown is reset and made visible first. Otherwise a timer
        // or hidden state from the row's previous task would carry over.
        taskViewHolder.countdown.reset();
        taskViewHolder.countdown.setVisibility(View.VISIBLE);

        int remainSecond = taskViewHolder.task.remainTime;

        // Example: remainTime 90 starts a countdown given 90 and a 1000 ms step. A remainTime of 0
        // or less shows signReward instead, or hides the slot if that is empty.
        if (remainSecond > 0) {
            taskViewHolder.countdown.start(remainSecond, 1000L,
                    new CountdownHandler(taskViewHolder));
        } else {
            if (!AppUtils2.isEmpty(taskViewHolder.task.signReward)) {
                taskViewHolder.countdown.setText(taskViewHolder.task.signReward);
            } else {
                // INVISIBLE rather than GONE keeps the slot's space, so rows without a countdown
                // keep the same layout.
                taskViewHolder.countdown.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the layout parameters of the XML root are not
        // applied.
        return new TaskViewHolder2(View.inflate(parent.getContext(), R.layout.obrevel_ongoing_task_list_item_lay, null));
    }
}
