/*
 * Reports a failed single-item load to the loader's callback as the response message prefixed with
 * fail:.
 */
package app.sdk.home.task;

import com.obrevel.sdk.http.HttpResponseBean;

import sdk.util.StringUtils;

public class FailTask implements Runnable {
    public final SingleCplLoader host;
    public final HttpResponseBean bean;

    public FailTask(SingleCplLoader host, HttpResponseBean bean) {
        this.host = host;
        this.bean = bean;
    }

    @Override
    public void run() {
        // If getMsg returns null, StringBuilder appends it as the text null, giving fail:null.
        host.callback.onFail(StringUtils.createBuilder("fail:").append(bean.getMsg()).toString());
    }
}
