package app.sdk.home.task;

import android.preference.PreferenceManager;

import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.http.OnResult;
import com.obrevel.sdk.list.ListModelBean;

import java.util.HashMap;

import app.common.SdkContext;
import app.sdk.home.core.SdkCore;

public class CpaListLoader implements Runnable{

    public final OnResult callback;

    public CpaListLoader(ResultHolder resultHolder, OnResult callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpResponseBean responseBean = SdkCore
                .request("/app/channel/cpaListOngoing", new HashMap<String, String>(),
                        ListModelBean.class);

        // The obrevel id is saved before the list is handed back, so it is stored even when the list
        // is empty.
        if (responseBean.success()) {
            ListModelBean listBean = (ListModelBean) responseBean.getDataBean();
            PreferenceManager.getDefaultSharedPreferences(((SdkContext) SdkCore.instance).application).edit()
                    .putString("obrevel_sdk_id", listBean.obrevel_id).apply();

            ((SdkContext) SdkCore.instance).getMainHandler().post(new CpaListSuccessRunnable(this, listBean));
        } else {
            ((SdkContext) SdkCore.instance).getMainHandler().post(new HomeFailNotifier(this, responseBean));
        }
    }
}
