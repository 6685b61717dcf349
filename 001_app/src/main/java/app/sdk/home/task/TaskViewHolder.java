/*
 * Holds the views of one task row and opens a detail screen when the row is tapped. The
 * constructor looks up the icon, title, subtitle, easy label and button views, then registers the
 * holder as the row's click listener. onClick picks the detail activity from the task type and
 * passes task_id.
 */
package app.sdk.home.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.home_page.TaskBean;
import com.obrevel.sdk.question_task.QuestionTaskDetailActivity;
import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

public class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView icon;
    public View easyLabel;
    public TextView title;
    public TextView subtitle;
    public TextView rewardButton;
    public TaskBean task;

    public TaskViewHolder(View itemView) {
        super(itemView);
        this.icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        this.title = (TextView) itemView.findViewById(R.id.tv_title);
        this.subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        this.easyLabel = itemView.findViewById(R.id.symbol_easy);
        this.rewardButton = (TextView) itemView.findViewById(R.id.btn);
        // The holder listens to the whole row, so task must be bound before the row can be
        // clicked; onClick reads it without a null check.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks run in order and the first match wins, so a task that reports more than one
        // type opens the question screen. A task matching none makes the tap do nothing.
        if (this.task.isQuestionTask()) {
            QuestionTaskDetailActivity.start(v.getContext(), this.task.task_id);
        } else if (this.task.isDrareBex()) {
            DrareBexDetailsActivity.startDetail(v.getContext(), this.task.task_id);
        } else if (this.task.isCplTask()) {
            CPLTaskDetailsActivity.start(v.getContext(), this.task.task_id);
        }
    }
}
