package app.sdk.core.drarebex;

import android.view.View;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

/**
 * Cancel on the usage access dialog: only closes it.
 */
public class PermissionCancelListener implements View.OnClickListener {
    public final DrareBexDetailsActivity activity;

    public PermissionCancelListener(DrareBexDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commonDialog.dismiss();
    }
}
