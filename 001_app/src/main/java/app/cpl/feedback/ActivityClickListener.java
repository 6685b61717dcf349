/*
 * Forwards any click on the view it is attached to into the activity's action button, so both run
 * the same click handling.
 */
package app.cpl.feedback;

import android.view.View;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;

public class ActivityClickListener implements View.OnClickListener {
    public final CPLTaskDetailsActivity activity;

    public ActivityClickListener(CPLTaskDetailsActivity ac) {
        this.activity = ac;
    }

    @Override
    public void onClick(View v) {
        activity.actionButton.performClick();
    }
}
