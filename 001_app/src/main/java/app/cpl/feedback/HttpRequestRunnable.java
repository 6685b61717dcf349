/*
 * Background step of a feedback upload: fetches the response for the URL through the owner's
 * repository, then posts an HttpResultRunnable with the result to the main handler, so the UI is
 * updated on the main thread.
 */
package app.cpl.feedback;

import com.obrevel.sdk.http.HttpResponseBean;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * 上传信息
 *
 */
public class HttpRequestRunnable implements Runnable {

    public final FeedbackUploadManager owner;
    public final String url;

    public HttpRequestRunnable(FeedbackUploadManager owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        // 访问网络，获取返回结果信息
        HttpResponseBean result = owner.uploader.fetchFeedback(url);
        // 刷新UI
        ((SdkContext) ToastHelper.context).getMainHandler().
                post(new HttpResultRunnable(this, result));
    }
}
