/*
 * Delivers a fetched list to the callback held by a ChannelListTask, either as a Gson JSON string
 * or as a failure.
 */
package app.sdk.home.task;

import com.obrevel.sdk.list.ListModelBean;
import com.google.gson.Gson;

public class CplListSuccessRunnable implements Runnable{

    public final ChannelListTask loader;
    public final ListModelBean listBean;

    public CplListSuccessRunnable(ChannelListTask loader, ListModelBean listBean) {
        this.loader = loader;
        this.listBean = listBean;
    }

    @Override
    public void run() {
        // Null and empty are treated alike, so onSuccessObject never receives an empty array.
        if (listBean.list == null || listBean.list.isEmpty()) {
            loader.callback.onFail("暂无可用任务");
        } else {
            loader.callback.onSuccessObject(new Gson().toJson(listBean.list));
        }
    }
}
