/*
 * Turns a successful single cpl response into a result on the SingleCplLoader's callback.
 */
package app.sdk.home.task;

import com.obrevel.sdk.list.SingleCplModelBean;
import com.google.gson.Gson;

public class SingleCplSuccessRunnable implements Runnable {
    public final SingleCplLoader loader;
    public final SingleCplModelBean bean;

    public SingleCplSuccessRunnable(SingleCplLoader loader, SingleCplModelBean bean) {
        this.loader = loader;
        this.bean = bean;
    }

    @Override
    public void run() {
        // A successful response can still carry no task. That case reports the "task unavailable
        // or offline" message instead of passing on null.
        if (this.bean.singleCpl == null) {
            this.loader.callback.onFail("任务不可用或已下线");
        } else {
            // The task is serialised with Gson, so the callback receives JSON text rather than the
            // model object.
            this.loader.callback.onSuccessObject(new Gson().toJson(this.bean.singleCpl));
        }
    }
}
