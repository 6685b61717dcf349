package app.sdk.home.task;

import com.obrevel.sdk.http.OnResult;

/**
 * Reports to the caller that init was not called. The holder argument is not stored.
 */
public class InitMissingNotifier implements Runnable {
    public final OnResult callback;

    public InitMissingNotifier(ResultHolder resultHolder, OnResult result) {
        this.callback = result;
    }

    @Override
    public void run() {
        this.callback.onFail("初始化异常 请确认是否调用init方法");
    }
}
