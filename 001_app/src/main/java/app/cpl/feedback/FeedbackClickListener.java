/*
 * Click handler that opens the feedback screen for the task shown by its details activity, passing
 * that activity's task id.
 */
package app.cpl.feedback;

import android.view.View;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.cpl_task.CplFeedbackActivity;

public class FeedbackClickListener implements View.OnClickListener {
    public final CPLTaskDetailsActivity activity;

    public FeedbackClickListener(CPLTaskDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CplFeedbackActivity.start(this.activity, this.activity.getCplTaskId());
    }
}
