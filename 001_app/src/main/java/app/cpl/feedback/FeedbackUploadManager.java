/*
 * Ties the feedback activity to a FeedbackRepository. startFeedbackUpload shows the activity's
 * loading view, then runs an HttpRequestRunnable for the URL on the shared executor, so the
 * network call stays off the calling thread.
 */
package app.cpl.feedback;

import com.obrevel.sdk.cpl_task.CplFeedbackActivity;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * 用户上传信息管理类
 *
 */
public class FeedbackUploadManager {

    public CplFeedbackActivity activity;
    public FeedbackRepository uploader;

    public FeedbackUploadManager(CplFeedbackActivity activity) {
        this.activity = activity;
        this.uploader = new FeedbackRepository();
    }

    public void startFeedbackUpload(String url) {

        activity.showLoading();

        // 放到线程池中执行
        ((SdkContext) ToastHelper.context).getExecutor().execute(new HttpRequestRunnable(this, url));
    }
}
