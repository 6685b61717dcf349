package app.sdk.home.task;

import com.obrevel.sdk.http.OnResult;

/**
 * Fails the callback with a message asking the caller to call init first. The holder is unused.
 */
public class InitRequiredNotifier implements Runnable {
    public final OnResult callback;

    public InitRequiredNotifier(ResultHolder resultHolder, OnResult result) {
        this.callback = result;
    }

    @Override
    public void run() {
        this.callback.onFail("初始化异常 请确认是否调用init方法");
    }
}
