/*
 * Click handler that dismisses the task detail activity's dialog and then finishes that activity,
 * closing the detail screen.
 */
package app.cpl.feedback;

import android.view.View;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;

public class CplTaskCloseListener implements View.OnClickListener {
    public final CPLTaskDetailsActivity activity;

    public CplTaskCloseListener(CPLTaskDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CPLTaskDetailsActivity.getDialog(activity).dismiss();
        activity.finish();
    }
}
