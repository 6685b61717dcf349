/*
 * Turns a fetched CPA list into a callback result on the main thread. A null or empty list fails
 * with a fixed message.
 */
package app.sdk.home.task;

import com.obrevel.sdk.list.ListModelBean;
import com.google.gson.Gson;

public class CpaListSuccessRunnable implements Runnable{

    public final CpaListLoader loader;
    public final ListModelBean listBean;

    public CpaListSuccessRunnable(CpaListLoader loader, ListModelBean listBean) {
        this.loader = loader;
        this.listBean = listBean;
    }

    @Override
    public void run() {
        if (listBean.list == null || listBean.list.isEmpty()) {
            loader.callback.onFail("暂无可用任务");
        } else {
            // The callback receives the list as a Gson JSON array string, not as bean objects.
            loader.callback.onSuccessObject(new Gson().toJson(listBean.list));
        }
    }
}
