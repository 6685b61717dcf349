/*
 * Fails the OnResult callback with a fixed message saying initialization failed and asking whether
 * init was called.
 */
package app.sdk.home.task;

import com.obrevel.sdk.http.OnResult;

public class InitErrorTask implements Runnable {
    public final OnResult callback;

    public InitErrorTask(ResultHolder host, OnResult onResult) {
        this.callback = onResult;
    }

    @Override
    public void run() {
        callback.onFail("初始化异常 请确认是否调用init方法");
    }
}
