/*
 * Closes the home guide overlay when its image is tapped and sets the flag that makes
 * HomeGuideRunnable return early from then on.
 */
package app.sdk.home.task;

import android.preference.PreferenceManager;
import android.view.View;

public class GuideCloseClickListener implements View.OnClickListener {

    public final HomeGuideRunnable guide;

    public GuideCloseClickListener(HomeGuideRunnable guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        // The tap is forwarded to the float view first, so closing the guide also fires that
        // view's own click action.
        guide.activity.floatView.performClick();
        guide.activity.partTransparentLayout.setVisibility(View.GONE);
        PreferenceManager.getDefaultSharedPreferences(guide.activity)
                .edit().putBoolean("sdk_home_everyday88_guide", true).apply();
    }
}
