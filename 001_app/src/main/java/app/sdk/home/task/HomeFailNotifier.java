package app.sdk.home.task;

import com.obrevel.sdk.http.HttpResponseBean;

import sdk.util.StringUtils;

/**
 * Runs on the main thread so the caller's callback gets the server message prefixed with "fail:".
 */
public class HomeFailNotifier implements Runnable {
    public final CpaListLoader owner;
    public final HttpResponseBean bean;

    public HomeFailNotifier(CpaListLoader owner, HttpResponseBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        // A null message is appended as text, so the callback still gets a non-empty string.
        owner.callback.onFail(StringUtils.createBuilder("fail:").append(this.bean.getMsg()).toString());
    }
}
