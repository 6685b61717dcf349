/*
 * Requests the Config through the controller's callbacks and posts the response to the main thread
 * as a ConfigSaveTask. The retry and notify flags are carried along for ConfigSaveTask to read.
 */
package app.sdk.home.task;

import android.os.Handler;

import com.obrevel.sdk.application.Config;
import com.obrevel.sdk.http.HttpResponseBean;

import app.common.SdkContext;
import app.common.ToastHelper;

public class ConfigLoadTask implements Runnable {
    public final HomePopupController host;
    /**
     * True for a repeat load; ConfigSaveTask then neither continues loading tasks nor shows the
     * network error.
     */
    public final boolean retry;
    public final boolean notify;

    public ConfigLoadTask(HomePopupController host, boolean retry, boolean notify) {
        this.host = host;
        this.retry = retry;
        this.notify = notify;
    }

    @Override
    public void run() {
        HttpResponseBean bean = host.callbacks.request(Config.class);
        SdkContext context = (SdkContext) ToastHelper.context;
        Handler handler = context.getMainHandler();
        handler.post(new ConfigSaveTask(this, bean));
    }
}
