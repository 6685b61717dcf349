/*
 * Delivers CplListLoader's list result. A non-empty list goes to onSuccessObject as a JSON array
 * string, and a null or empty list becomes a failure saying no tasks are available.
 */
package app.sdk.home.task;

import com.obrevel.sdk.list.ListBean;
import com.obrevel.sdk.list.ListModelBean;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ListResultTask implements Runnable {
    public final CplListLoader host;
    public final ListModelBean model;

    public ListResultTask(CplListLoader host, ListModelBean model) {
        this.host = host;
        this.model = model;
    }

    @Override
    public void run() {
        ArrayList<ListBean> list = model.list;
        if (list != null && !list.isEmpty()) {
            Gson gson = new Gson();
            // Only the list is serialized, not the rest of the model.
            host.callback.onSuccessObject(gson.toJson(model.list));
            return;
        }
        host.callback.onFail("暂无可用任务");
    }
}
