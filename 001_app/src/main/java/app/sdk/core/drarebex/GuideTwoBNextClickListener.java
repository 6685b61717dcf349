package app.sdk.core.drarebex;

import android.view.View;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

/**
 * Next on the second part of the guide's second screen: the third screen.
 */
public class GuideTwoBNextClickListener implements View.OnClickListener {
    public final DrareBexDetailsActivity activity;

    public GuideTwoBNextClickListener(DrareBexDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showGuideScreenThree();
    }
}
