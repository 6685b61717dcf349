package app.sdk.home.task;

import com.obrevel.sdk.http.OnResult;

/**
 * Reports missing initialisation to the callback. The resultHolder parameter is ignored.
 */
public class NotInitializedNotifier implements Runnable {
    public final OnResult callback;

    public NotInitializedNotifier(ResultHolder resultHolder, OnResult result) {
        this.callback = result;
    }

    @Override
    public void run() {
        this.callback.onFail("初始化异常 请确认是否调用init方法");
    }
}
