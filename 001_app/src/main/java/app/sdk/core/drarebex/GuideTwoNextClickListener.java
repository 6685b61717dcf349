package app.sdk.core.drarebex;

import android.view.View;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

/**
 * Next on the guide's second screen: its second part.
 */
public class GuideTwoNextClickListener implements View.OnClickListener {
    public final DrareBexDetailsActivity activity;

    public GuideTwoNextClickListener(DrareBexDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showGuideScreenTwoB();
    }
}
