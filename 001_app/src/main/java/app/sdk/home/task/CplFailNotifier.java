/*
 * Delivers a failed cpl list response to the CplListLoader's callback as "fail:" plus the response
 * message; CplListLoader posts this when its request does not succeed.
 */
package app.sdk.home.task;

import com.obrevel.sdk.http.HttpResponseBean;

import sdk.util.StringUtils;

public class CplFailNotifier implements Runnable {
    public final CplListLoader owner;
    public final HttpResponseBean bean;

    public CplFailNotifier(CplListLoader owner, HttpResponseBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        owner.callback.onFail(StringUtils.createBuilder("fail:").append(bean.getMsg()).toString());
    }
}
