/*
 * RecyclerView adapter for the task list that binds each TaskBean into a TaskViewHolder and styles
 * the row by the task's state. Rows in the ongoing or re-upload state run a countdown on the
 * reward view, with the holder as its callback. Those views are recorded in countDownViews, a map
 * keyed by task id that every holder shares, so setTasks can reset all registered countdowns
 * before a new list is bound. An optional emptyView is shown whenever the list is null or empty.
 */
package app.task.adapter;

import app.download.executor.ImageLoader;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.customer_view.CountDownTextView;
import com.obrevel.sdk.home_page.TaskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskListAdapter extends RecyclerView.Adapter {
    public List<TaskBean> tasks;
    public View emptyView;

    /**
     * Every countdown registered for the old list is reset before the list is replaced. emptyView
     * is hidden first and shown again only for a null or empty list.
     */
    public void setTasks(ArrayList<TaskBean> taskBeans) {
        clearCountDowns();
        this.tasks = taskBeans;
        notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            if (taskBeans == null || taskBeans.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps task_id to the reward view counting down for it. The same map instance is handed to
     * every holder, which adds to it through registerCountDown, and a second registration for the
     * same id replaces the earlier view.
     */
    public Map<String, CountDownTextView> countDownViews = new HashMap<>();

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
        TaskBean task = tasks.get(position);
        taskViewHolder.task = task;
        ImageLoader.getInstance().load(taskViewHolder.task.app_logo, taskViewHolder.iconView);
        taskViewHolder.titleView.setText(taskViewHolder.task.app_name);
        taskViewHolder.subtitleView.setText(taskViewHolder.task.subtitle);
        taskViewHolder.rewardView.setText(taskViewHolder.task.reward);
        // States are tested in this order and the first match wins. Ongoing CPL tasks reset the
        // reward view and show the reward gained so far. Other ongoing tasks and re-upload tasks
        // count down remainTime with an interval of 1000 and register their view so setTasks can
        // reset it.
        if (task.isOngoingState()) {
            taskViewHolder.actionButton.setText("继续赚钱");
            if(taskViewHolder.task.isCplTask()){
                taskViewHolder.rewardView.reset();
                taskViewHolder.rewardView.setText(taskViewHolder.task.rewardGained);
            }else {
                taskViewHolder.rewardView.start(taskViewHolder.task.remainTime, 1000L, taskViewHolder);
                taskViewHolder.registerCountDown(taskViewHolder.task.task_id, taskViewHolder.rewardView);
            }
            taskViewHolder.rewardView.setVisibility(View.VISIBLE);
            taskViewHolder.rewardView.setTextColor(Color.parseColor("#2BC6B6"));
            taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffffff"));
            taskViewHolder.actionButton.setBackgroundResource(R.drawable.base_gradient_circle_green);
        } else if (task.isReUploadState()) {
            taskViewHolder.actionButton.setText("驳回重传");
            taskViewHolder.subtitleView.setText(taskViewHolder.task.failReason);
            taskViewHolder.rewardView.start(taskViewHolder.task.remainTime, 1000L, taskViewHolder);
            taskViewHolder.registerCountDown(taskViewHolder.task.task_id, taskViewHolder.rewardView);
            taskViewHolder.rewardView.setVisibility(View.VISIBLE);
            taskViewHolder.rewardView.setTextColor(Color.parseColor("#FF6442"));
            taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffffff"));
            taskViewHolder.actionButton.setBackgroundResource(R.drawable.base_gradient_circle);
        } else if (task.isSignState()) {
            taskViewHolder.actionButton.setText(taskViewHolder.task.reward);
            taskViewHolder.rewardView.setVisibility(View.GONE);
            taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffffff"));
            taskViewHolder.actionButton.setBackgroundResource(R.drawable.base_gradient_circle);
        } else if (task.isCheckingState()) {
            taskViewHolder.actionButton.setText("待审核");
            taskViewHolder.subtitleView.setText(task.checkTime);
            taskViewHolder.rewardView.setVisibility(View.GONE);
            taskViewHolder.actionButton.setTextColor(Color.parseColor("#888888"));
            taskViewHolder.actionButton.setBackgroundResource(R.drawable.obrevel_transparency_drawable);
        } else if (task.isFailState()) {
            taskViewHolder.actionButton.setText("已失败");
            taskViewHolder.subtitleView.setText(taskViewHolder.task.failReason);
            taskViewHolder.rewardView.setVisibility(View.GONE);
            taskViewHolder.actionButton.setTextColor(Color.parseColor("#888888"));
            taskViewHolder.actionButton.setBackgroundResource(R.drawable.obrevel_transparency_drawable);
        } else if (task.isSuccessState()) {
            taskViewHolder.actionButton.setText(task.rewardGained);
            taskViewHolder.subtitleView.setText(taskViewHolder.task.date);
            taskViewHolder.rewardView.setVisibility(View.GONE);
            taskViewHolder.actionButton.setTextColor(Color.parseColor("#888888"));
            taskViewHolder.actionButton.setBackgroundResource(R.drawable.obrevel_transparency_drawable);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent leaves the item without the parent's layout params. Every
        // holder receives the adapter's shared countDownViews map.
        return new TaskViewHolder(View.inflate(parent.getContext(), R.layout.obrevel_my_task_list_item_lay, null), countDownViews);
    }

    /**
     * Resets every registered view and then empties the map. A view registered under several ids
     * is reset once per id.
     */
    public void clearCountDowns() {
        for (Map.Entry<String, CountDownTextView> stringCountDownTextViewEntry : countDownViews.entrySet()) {
            stringCountDownTextViewEntry.getValue().reset();
        }
        countDownViews.clear();
    }
}
