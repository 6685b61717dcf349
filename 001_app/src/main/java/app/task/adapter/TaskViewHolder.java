/*
 * Holds one task row's views and its bound TaskBean, and opens the matching detail screen when the
 * row is tapped. It also serves as the countdown callback for the row's reward view, writing the
 * remaining time into it.
 */
package app.task.adapter;

import app.sdk.home.util.AppUtils2;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.CountDownCallback;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.customer_view.CountDownTextView;
import com.obrevel.sdk.home_page.TaskBean;
import com.obrevel.sdk.question_task.QuestionTaskDetailActivity;
import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

import java.util.Map;

import sdk.util.StringUtils;

public class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CountDownCallback {

    public ImageView iconView;
    public CountDownTextView rewardView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView actionButton;
    public TaskBean task;
    public Map<String, CountDownTextView> countDownViews;

    public TaskViewHolder(View itemView, Map<String, CountDownTextView> countDownViews) {
        super(itemView);

        this.countDownViews = countDownViews;
        this.iconView = itemView.findViewById(R.id.iv_icon);
        this.rewardView = itemView.findViewById(R.id.tv_reward);
        this.titleView = itemView.findViewById(R.id.tv_title);
        this.subtitleView = itemView.findViewById(R.id.tv_subtitle);
        this.actionButton = itemView.findViewById(R.id.btn);
        itemView.setOnClickListener(this);
    }

    /**
     * Adds the view to the adapter-owned map so the adapter can reset it when the list is
     * replaced.
     */
    public void registerCountDown(String taskId, CountDownTextView view) {
        countDownViews.put(taskId, view);
    }

    @Override
    public void onClick(View v) {
        // Succeeded and failed rows do nothing on tap. Other rows open the detail screen for their
        // task type, and a task of none of these types also does nothing.
        if (task.isSuccessState() || task.isFailState()) {
            return;
        }
        if (task.isQuestionTask()) {
            QuestionTaskDetailActivity.start(v.getContext(), task.task_id);
        } else if (task.isDrareBex()) {
            Intent questionForCapturingIntent = DrareBexDetailsActivity.createIntent(v.getContext(), task.task_id);
            // Checking and re-upload tasks open the detail screen with the reUpload extra set to
            // "1".
            if (task.isCheckingState() || task.isReUploadState()) {
                questionForCapturingIntent.putExtra("reUpload", "1");
            }
            v.getContext().startActivity(questionForCapturingIntent);
        } else if(task.isCplTask()){
            CPLTaskDetailsActivity.start(v.getContext(),task.task_id);
        }
    }

    @Override
    public void onTick(int s) {
        // Each tick shows the "剩余" prefix followed by AppUtils2's formatting of the tick value.
        // onFinish shows the same prefix with a zeroed 00:00.
        rewardView.setText(StringUtils.createBuilder("剩余").append(AppUtils2.formatCountdown(s)).toString());
    }

    @Override
    public void onFinish() {
        rewardView.setText("剩余00:00");
    }
}
