/*
 * Click handler for the guide's don't-show-again choice. It hides the guide, runs the download
 * button's own click action, and records in the default shared preferences that the guide has been
 * seen.
 */
package app.drarebex.details;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

import app.common.SdkContext;
import app.common.ToastHelper;

public class DontShowAgainClickListener implements View.OnClickListener {
    public final DrareBexDetailsActivity activity;

    public DontShowAgainClickListener(DrareBexDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.guideLayout.setVisibility(View.GONE);
        activity.downloadBtn.performClick();
        new GuideStepKeys();
        String key = GuideStepKeys.guideStepKey;
        // The preferences come from the application held by ToastHelper's context, which must be
        // an SdkContext or this cast throws ClassCastException.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                ((SdkContext) ToastHelper.context).application
        ).edit();
        // apply writes in the background, so saving the flag does not block the click.
        editor.putBoolean(key, true).apply();
    }
}
