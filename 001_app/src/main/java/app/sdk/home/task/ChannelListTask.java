/*
 * Fetches the channel task list, stores the id the server returns, drops entries that
 * ToastHelper.isHidden flags, and delivers the outcome by posting to the main-thread handler.
 * Success posts a CplListSuccessRunnable carrying the filtered model, and failure posts a
 * ResultFailRunnable carrying the raw response.
 */
package app.sdk.home.task;

import android.os.Handler;
import android.preference.PreferenceManager;

import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.http.OnResult;
import com.obrevel.sdk.list.ListBean;
import com.obrevel.sdk.list.ListModelBean;

import java.util.HashMap;
import java.util.List;

import app.common.SdkContext;
import app.common.ToastHelper;

public class ChannelListTask implements Runnable {
    public final OnResult callback;

    public ChannelListTask(ResultHolder host, OnResult onResult) {
        this.callback = onResult;
    }

    @Override
    public void run() {
        HashMap params = new HashMap();
        // Blocking call with an empty parameter map; the response bean is used immediately
        // afterwards.
        HttpResponseBean bean = ToastHelper.request("/app/channel/cpaList", params, ListModelBean.class);
        if (bean.success()) {
            ListModelBean model = (ListModelBean) bean.getDataBean();
            // Saved before filtering, so the stored id comes from the response even if every entry
            // is later hidden.
            PreferenceManager.getDefaultSharedPreferences(((SdkContext) ToastHelper.context).application).edit().putString("obrevel_sdk_id", model.obrevel_id).apply();

            List<ListBean> temp = model.list;
            if (temp != null) {
                for (int i = 0;i < temp.size();i++) {
                    ListBean listBean = temp.get(i);
                    if (ToastHelper.isHidden(listBean.mine, listBean.apkname)) {
                        // Removing an entry shifts later ones left, so the decrement makes the
                        // loop check the same index again. For example, with [a, b, c] and a
                        // hidden, a is removed at i=0, i drops to -1, and the loop increment
                        // brings it back to 0 to check b.
                        temp.remove(listBean);
                        i--;
                    }
                }
            }

            SdkContext context = (SdkContext) ToastHelper.context;
            Handler handler = context.getMainHandler();
            // The model's list was filtered in place, so the runnable receives the filtered
            // entries.
            handler.post(new CplListSuccessRunnable(this, model));
        } else {
            SdkContext context = (SdkContext) ToastHelper.context;
            Handler handler = context.getMainHandler();
            handler.post(new ResultFailRunnable(this, bean));
        }
    }
}
