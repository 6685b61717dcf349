package app.drarebex.details;

import android.preference.PreferenceManager;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * Reads, off the main thread, whether the screenshot task guide was gone through; if not, the
 * guide is shown on the main thread.
 */
public class DeferredTaskOwner implements Runnable {
    public final DrareBexDetailsActivity task;

    public DeferredTaskOwner(DrareBexDetailsActivity task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!PreferenceManager.getDefaultSharedPreferences(((SdkContext) ToastHelper.context).application).getBoolean(GuideStepKeys.guideStepKey, false)) {
            ((SdkContext) ToastHelper.context).getMainHandler().post(new PresenterCallRunnable(this));
        }
    }
}
