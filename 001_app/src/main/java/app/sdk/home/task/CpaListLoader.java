/*
 * Fetches the ongoing CPA task list on a worker thread and passes the outcome to the main thread.
 * On success it saves the id returned with the list to default shared preferences and then posts
 * CpaListSuccessRunnable. On failure it posts HomeFailNotifier with the whole response.
 */
package app.sdk.home.task;

import android.preference.PreferenceManager;

import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.http.OnResult;
import com.obrevel.sdk.list.ListModelBean;

import java.util.HashMap;

import app.common.SdkContext;
import app.common.ToastHelper;

public class CpaListLoader implements Runnable{

    public final OnResult callback;

    /**
     * Only the callback is stored; the posted runnables read it through this loader's public
     * field.
     */
    public CpaListLoader(ResultHolder resultHolder, OnResult callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The response comes back synchronously, parsed as ListModelBean, with no request
        // parameters, so run() waits on the network and belongs on an executor.
        HttpResponseBean responseBean = ToastHelper
                .request("/app/channel/cpaListOngoing", new HashMap<String, String>(),
                        ListModelBean.class);

        // The obrevel id is saved before the list is handed back, so it is stored even when the list
        // is empty.
        if (responseBean.success()) {
            ListModelBean listBean = (ListModelBean) responseBean.getDataBean();
            PreferenceManager.getDefaultSharedPreferences(((SdkContext) ToastHelper.context).application).edit()
                    .putString("obrevel_sdk_id", listBean.obrevel_id).apply();

            ((SdkContext) ToastHelper.context).getMainHandler().post(new CpaListSuccessRunnable(this, listBean));
        } else {
            ((SdkContext) ToastHelper.context).getMainHandler().post(new HomeFailNotifier(this, responseBean));
        }
    }
}
