/*
 * Holds one task row in a RecyclerView and opens the matching detail screen when the row is
 * tapped. The constructor binds the icon, name and countdown views by id and registers the holder
 * as the row's click listener. task must be assigned before any click, or onClick throws
 * NullPointerException.
 */
package app.sdk.home.task;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.customer_view.CountDownTextView;
import com.obrevel.sdk.home_page.TaskBean;
import com.obrevel.sdk.question_task.QuestionTaskDetailActivity;
import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

import app.sdk.home.util.AppUtils2;

public class TaskViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    //任务数据
    public TaskBean task;
    //图标
    public ImageView icon;
    //任务名称
    public TextView name;
    //过期时间
    public CountDownTextView countdown;

    public TaskViewHolder2(View view) {
        super(view);
        icon = view.findViewById(R.id.iv_icon);
        name = view.findViewById(R.id.tv_name);
        countdown = view.findViewById(R.id.tv_countdown);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows whose task has an empty id ignore taps.
        if (AppUtils2.isEmpty(task.task_id)) {
            return;
        }

        // Types are checked in this order: question, then DrareBex, then CPL. Any other type does
        // nothing.
        if (task.isQuestionTask()) {
            QuestionTaskDetailActivity.start(v.getContext(), task.task_id);
        } else if (task.isDrareBex()) {
            // The intent is built here, instead of using a start helper, so the extra can be added
            // before launch.
            Intent intent = DrareBexDetailsActivity.createIntent(v.getContext(), task.task_id);
            // A task in checking or re-upload state opens with the extra "reUpload" set to "1";
            // other states open without it.
            if (task.isCheckingState() || task.isReUploadState()) {
                intent.putExtra("reUpload", "1");
            }
            v.getContext().startActivity(intent);
        } else if (task.isCplTask()) {
            CPLTaskDetailsActivity.start(v.getContext(), task.task_id);
        }
    }
}
