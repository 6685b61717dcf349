/*
 * Click handler for one task row that opens the detail screen matching the task's type, passing
 * its task_id. The type checks run in order (question, isDrareBex, CPL), so the first match wins,
 * and a task matching none of them does nothing on click.
 */
package app.task.adapter2;

import android.view.View;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.home_page.TaskBean;
import com.obrevel.sdk.question_task.QuestionTaskDetailActivity;
import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

// # task 任务列表内点击事件
public class TaskClickListener implements View.OnClickListener {

    public final TaskBean task;

    public TaskClickListener(TaskAdapter owner, TaskBean task) {
        this.task = task;
    }

    // # 根据任务类型启动不同的Activity
    @Override
    public void onClick(View v) {
        if (task.isQuestionTask()) {
            QuestionTaskDetailActivity.start(v.getContext(), task.task_id);
        } else if (task.isDrareBex()) {
            DrareBexDetailsActivity.startDetail(v.getContext(), task.task_id);
        } else if(task.isCplTask()){
            CPLTaskDetailsActivity.start(v.getContext(), task.task_id);
        }
    }
}
