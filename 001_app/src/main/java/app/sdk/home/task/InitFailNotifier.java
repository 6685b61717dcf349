package app.sdk.home.task;

import com.obrevel.sdk.http.OnResult;

/**
 * Tells the caller that init was not called. The holder argument is ignored.
 */
public class InitFailNotifier implements Runnable {
    public final OnResult callback;

    public InitFailNotifier(ResultHolder resultHolder, OnResult result) {
        this.callback = result;
    }

    @Override
    public void run() {
        this.callback.onFail("初始化异常 请确认是否调用init方法");
    }
}
