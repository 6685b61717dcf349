package app.sdk.core.drarebex;

import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

import core.lib.sdk.webview.ScreenshotTaskCallback;

/**
 * The delayed sign of a task signed by its QR code: a while after the code was shown, the task is
 * signed on the platform and its screen is told (the "com.obrevel.screenshot.reward" broadcast).
 */
public class SignByQRCodeAction implements Runnable {
    public final DrareBexDetailsActivity activity;

    public SignByQRCodeAction(DrareBexDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ScreenshotTaskCallback.sign(activity, activity.presenter.model.bean.task_id, activity.presenter.model.bean.rewards, "/app/screenshot/signByQRCode");
    }
}
