/*
 * Runnable that sets the detail activity's loading view to GONE, removing it from layout; as a
 * view change it must run on the main thread.
 */
package app.cpl.feedback;

import android.view.View;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;

public class HideViewRunnable implements Runnable {
    public final CPLTaskDetailsActivity activity;

    public HideViewRunnable(CPLTaskDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.setVisibility(View.GONE);
    }
}
