/*
 * Reports a failed channel request to the callback held by the owning CplListLoader2, using a
 * failure text built from the response.
 */
package app.sdk.home.task;

import com.obrevel.sdk.http.HttpResponseBean;

import sdk.util.StringUtils;

public class ChannelFailNotifier implements Runnable {
    public final CplListLoader2 owner;
    public final HttpResponseBean bean;

    public ChannelFailNotifier(CplListLoader2 owner, HttpResponseBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        // The text is "fail:" followed by the response's getMsg() value.
        owner.callback.onFail(StringUtils.createBuilder("fail:").append(this.bean.getMsg()).toString());
    }
}
