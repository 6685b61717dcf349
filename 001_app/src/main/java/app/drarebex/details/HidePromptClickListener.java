/*
 * Click handler that hides the guide layout and then triggers the download button's click. These
 * are the first two steps of DontShowAgainClickListener, without saving the flag.
 */
package app.drarebex.details;

import android.view.View;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

public class HidePromptClickListener implements View.OnClickListener {

    public final DrareBexDetailsActivity activity;

    public HidePromptClickListener(DrareBexDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.guideLayout.setVisibility(View.GONE);
        activity.downloadBtn.performClick();
    }
}
