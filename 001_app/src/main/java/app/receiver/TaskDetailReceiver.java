package app.receiver;

import app.drarebex.details.DrareBexTarget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

/**
 * Refreshes the screenshot task details screen when a broadcast names the task it is showing.
 */
public class TaskDetailReceiver extends BroadcastReceiver {

    public interface TaskReceiverTarget {

    }

    public TaskReceiverTarget target;

    public TaskDetailReceiver(TaskReceiverTarget target) {
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskReceiverTarget t = target;
        String task_id = intent.getStringExtra("task_id");
        intent.getStringExtra("price");
        // The target must be a DrareBexTarget with a loaded task; otherwise the cast or the
        // chained access throws. A broadcast without a task_id never matches.
        if (((DrareBexTarget)t).activity.presenter.model.bean.task_id.equals(task_id)) {
            DrareBexDetailsActivity.setNeedRewardDialog(((DrareBexTarget)t).activity,true);
        }

    }
}
