/*
 * Wraps the task details activity's refresh call in a Runnable, so it can be posted to a handler
 * or scheduled like any other task.
 */
package app.cpl.feedback;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;

public class ActivityRefreshRunnable implements Runnable {
    public final CPLTaskDetailsActivity activity;

    public ActivityRefreshRunnable(CPLTaskDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refresh();
    }
}
