/*
 * Fetches a bean through the controller's callbacks and posts it to the main thread as a
 * RequestResultRunnable. The call runs inside run, and the result is handled on the main looper.
 */
package app.sdk.home.task;

import android.os.Handler;

import com.obrevel.sdk.http.HttpResponseBean;

import app.common.SdkContext;
import app.common.ToastHelper;

public class RequestTask implements Runnable {
    public final HomePopupController host;

    public RequestTask(HomePopupController host) {
        this.host = host;
    }

    @Override
    public void run() {
        HttpResponseBean bean = host.callbacks.fetchBean();
        SdkContext context = (SdkContext) ToastHelper.context;
        Handler handler = context.getMainHandler();
        handler.post(new RequestResultRunnable(this, bean));
    }
}
