package app.cpl.feedback;

import android.os.Bundle;
import android.os.Handler;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * Sends the feedback (the chosen pictures, account, reason and info) off the main thread, then hands
 * the result to the main handler.
 */
public class BundleFetchRunnable implements Runnable {

    public final FeedbackUploadManager owner;
    public final String key;
    public final int type;
    public final String value;

    public BundleFetchRunnable(FeedbackUploadManager owner, String key, int type, String value) {
        this.owner = owner;
        this.key = key;
        this.type = type;
        this.value = value;
    }

    @Override
    public void run() {
        Bundle data = owner.uploader.uploadFeedback(owner.activity.getUploadedImages(), key, type, value);
        Handler mainHandler = ((SdkContext) ToastHelper.context).getMainHandler();
        mainHandler.post(new ResultBundleRunnable(this, data));
    }
}
