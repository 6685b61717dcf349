/*
 * Does the same work as the CPA loader but for the ongoing CPL list, on a worker thread. Success
 * saves the returned id and then posts ListSuccessTask. Failure posts ChannelFailNotifier with the
 * response.
 */
package app.sdk.home.task;

import android.preference.PreferenceManager;

import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.http.OnResult;
import com.obrevel.sdk.list.ListModelBean;

import java.util.HashMap;

import app.common.SdkContext;
import app.common.ToastHelper;

public class CplListLoader2 implements Runnable{

    public final OnResult callback;

    public CplListLoader2(ResultHolder resultHolder, OnResult callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpResponseBean responseBean = ToastHelper
                .request("/app/channel/cplListOngoing", new HashMap<String, String>(),
                        ListModelBean.class);

        // The id is stored before the list is checked, so an empty successful result still
        // overwrites the preference key that the CPA loader also writes.
        if (responseBean.success()) {
            ListModelBean listBean = (ListModelBean) responseBean.getDataBean();
            PreferenceManager.getDefaultSharedPreferences(((SdkContext) ToastHelper.context).application).edit()
                    .putString("obrevel_sdk_id", listBean.obrevel_id).apply();

            ((SdkContext) ToastHelper.context).getMainHandler().post(new ListSuccessTask(this, listBean));
        } else {
            ((SdkContext) ToastHelper.context).getMainHandler().post(new ChannelFailNotifier(this, responseBean));
        }
    }
}
