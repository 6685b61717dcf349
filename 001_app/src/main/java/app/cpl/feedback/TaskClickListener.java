/*
 * Click handler that passes every click to the activity's handleTaskClick, whichever view was
 * clicked.
 */
package app.cpl.feedback;

import android.view.View;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;

public class TaskClickListener implements View.OnClickListener {
    public final CPLTaskDetailsActivity activity;

    public TaskClickListener(CPLTaskDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.handleTaskClick();
    }
}
