/*
 * Fetches a single cpl task from "/app/channel/singleCpl" with empty parameters and stores the
 * returned id under "obrevel_sdk_id" in default shared preferences. It then posts the outcome to
 * the SdkContext main handler: SingleCplSuccessRunnable on success, FailTask otherwise. Callers
 * see the result only through the callback field.
 */
package app.sdk.home.task;

import android.preference.PreferenceManager;

import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.http.OnResult;
import com.obrevel.sdk.list.SingleCplModelBean;

import java.util.HashMap;

import app.common.SdkContext;
import app.common.ToastHelper;

public class SingleCplLoader implements Runnable {
    public final OnResult callback;

    public SingleCplLoader(ResultHolder resultHolder, OnResult result) {
        this.callback = result;
    }

    @Override
    public void run() {
        HttpResponseBean bean = ToastHelper.request("/app/channel/singleCpl", new HashMap(), SingleCplModelBean.class);
        if (bean.success()) {
            SingleCplModelBean dataBean = (SingleCplModelBean) bean.getDataBean();
            // The id is saved before posting, and apply() updates the in-memory preferences at
            // once, so the success runnable already sees it.
            PreferenceManager.getDefaultSharedPreferences(((SdkContext) ToastHelper.context).application).edit().putString("obrevel_sdk_id", dataBean.obrevel_id).apply();
            ((SdkContext) ToastHelper.context).getMainHandler().post(new SingleCplSuccessRunnable(this, dataBean));
            // Without this return, the failure task would also be posted after a success.
            return;
        }
        ((SdkContext) ToastHelper.context).getMainHandler().post(new FailTask(this, bean));
    }
}
