/*
 * Applies an HTTP response on the thread that runs it. On success it binds the uploader's feedback
 * into the activity, which it reaches through the request runnable's owner, and shows success. On
 * failure it shows a network error.
 */
package app.cpl.feedback;

import com.obrevel.sdk.http.HttpResponseBean;

public class HttpResultRunnable implements Runnable {
    public final HttpRequestRunnable owner;
    public final HttpResponseBean bean;

    public HttpResultRunnable(HttpRequestRunnable owner, HttpResponseBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (bean.success()) {
            owner.owner.activity.bindData(owner.owner.uploader.feedback);
            owner.owner.activity.showSuccess();
        } else {
            owner.owner.activity.showNetError();
        }
    }
}
