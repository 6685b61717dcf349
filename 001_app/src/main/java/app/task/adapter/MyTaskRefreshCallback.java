package app.task.adapter;

import app.common.SdkContext;
import app.common.ToastHelper;

import com.obrevel.sdk.http.HttpResponseBean;

/**
 * Loads my tasks on the SDK executor and hands the answer to the screen on the main thread.
 */
public class MyTaskRefreshCallback implements Runnable {
    public final MyTaskClickHandler clickHandler;

    public MyTaskRefreshCallback(MyTaskClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void run() {
        HttpResponseBean response = clickHandler.loader.loadMyTasks();
        ((SdkContext) ToastHelper.context).getMainHandler().post(new HttpResponseHandler(this, response));
    }
}
