/*
 * Fetches the cpl list from "/app/channel/cplList" with empty parameters and saves the returned id
 * in default shared preferences. It then hands the outcome to the SdkContext main handler: a
 * ListResultTask on success, or a CplFailNotifier otherwise. Callers see the result only through
 * the callback field.
 */
package app.sdk.home.task;

import android.preference.PreferenceManager;

import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.http.OnResult;
import com.obrevel.sdk.list.ListModelBean;

import java.util.HashMap;

import app.common.SdkContext;
import app.common.ToastHelper;

public class CplListLoader implements Runnable {
    public final OnResult callback;

    public CplListLoader(ResultHolder resultHolder, OnResult result) {
        this.callback = result;
    }

    @Override
    public void run() {
        HttpResponseBean bean = ToastHelper.request("/app/channel/cplList", new HashMap(), ListModelBean.class);
        if (bean.success()) {
            ListModelBean dataBean = (ListModelBean) bean.getDataBean();
            // The id is saved before the result is posted, and apply() updates the in-memory
            // preferences at once, so ListResultTask already sees "obrevel_sdk_id".
            PreferenceManager.getDefaultSharedPreferences(((SdkContext) ToastHelper.context).application).edit().putString("obrevel_sdk_id", dataBean.obrevel_id).apply();
            ((SdkContext) ToastHelper.context).getMainHandler().post(new ListResultTask(this, dataBean));
            // Returning here keeps the failure notifier from also being posted.
            return;
        }
        ((SdkContext) ToastHelper.context).getMainHandler().post(new CplFailNotifier(this, bean));
    }
}
