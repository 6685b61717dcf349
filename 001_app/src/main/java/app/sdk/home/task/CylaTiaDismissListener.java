package app.sdk.home.task;

import android.preference.PreferenceManager;
import android.view.View;

/**
 * Tapping the daily sign guide opens the entry under it and closes the guide for good.
 */
public class CylaTiaDismissListener implements View.OnClickListener {
    public final CylaTiaGuideRunnable guide;

    public CylaTiaDismissListener(CylaTiaGuideRunnable guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {
        guide.activity.floatView.performClick();
        guide.activity.partTransparentLayout.setVisibility(View.GONE);
        PreferenceManager.getDefaultSharedPreferences(guide.activity)
                .edit().putBoolean("sdk_home_daily_sign_guide", true).apply();
    }
}
