/*
 * Delivers CplListLoader2's result the same way: a non-empty list is sent to onSuccessObject as
 * JSON, and a null or empty one is reported through onFail with a no-tasks message.
 */
package app.sdk.home.task;

import com.obrevel.sdk.list.ListBean;
import com.obrevel.sdk.list.ListModelBean;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ListSuccessTask implements Runnable {
    public final CplListLoader2 host;
    public final ListModelBean model;

    public ListSuccessTask(CplListLoader2 host, ListModelBean model) {
        this.host = host;
        this.model = model;
    }

    @Override
    public void run() {
        ArrayList<ListBean> list = model.list;
        if (list != null && !list.isEmpty()) {
            Gson gson = new Gson();
            // Only the entries are serialized; other model fields are left out of the JSON.
            host.callback.onSuccessObject(gson.toJson(model.list));
            return;
        }
        host.callback.onFail("暂无可用任务");
    }
}
