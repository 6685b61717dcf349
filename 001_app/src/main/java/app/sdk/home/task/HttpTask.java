/*
 * Requests data for one key through the controller's callbacks and posts the response to the main
 * thread as a TaskRewardRunnable. The task passes itself as that runnable's first argument, so the
 * runnable can reach its key and adapter fields.
 */
package app.sdk.home.task;

import android.os.Handler;

import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.http.OnResultAdapter;

import app.common.SdkContext;
import app.common.ToastHelper;

public class HttpTask implements Runnable {
    public final HomePopupController host;
    public final String key;
    public final OnResultAdapter adapter;

    public HttpTask(HomePopupController host, String key, OnResultAdapter adapter) {
        this.host = host;
        this.key = key;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        HttpResponseBean bean = host.callbacks.requestByKey(key);
        SdkContext context = (SdkContext) ToastHelper.context;
        Handler handler = context.getMainHandler();
        handler.post(new TaskRewardRunnable(this, bean));
    }
}
