/*
 * Runnable that builds the request for the app's control parameters and hands it to
 * RequestExecutor. It attaches a ConfigFetchCallback that reads this task's fields when the answer
 * comes. The fields carry the initializer, context, notify flag, task id and init type from
 * startInit through to that callback.
 */
package com.syrivo.tsdk.ads;

import android.content.Context;

import com.torravio.app.task.jtrw.user.UserInfo;

import java.util.HashMap;

public class ConfigFetchTask implements Runnable {
    public final SdkInitializer initializer;
    public final Context context;
    public final Context appContext;
    public final boolean notifyResult;
    public final String taskId;
    public final int initType;

    public ConfigFetchTask(SdkInitializer initializer, Context context, Context appContext, boolean notifyResult, String taskId, int initType) {
        this.initializer = initializer;
        this.context = context;
        this.appContext = appContext;
        this.notifyResult = notifyResult;
        this.taskId = taskId;
        this.initType = initType;
    }

    @Override
    public void run() {
        // The path is relative, so UrlBuilder prefixes it with the base URL.
        String requestUrl = UrlBuilder.buildUrl("/appInfoController.do?getControlParams");
        HashMap<String, String> params = new HashMap<>();
        // The app id, secret, third-party user id and OAID are all read from UserInfo through this
        // context.
        params.put("appId", UserInfo.getInstance().getAppId(context));
        params.put("appSecret", UserInfo.getInstance().getAppSecret(context));
        params.put("thirdUserId", UserInfo.getInstance().getThirdUserId(context));
        params.put("", UserInfo.getInstance().getOaId(context));
        appContext.getApplicationContext();
        ResultCallback callback = new ConfigFetchCallback(this);
        RequestExecutor.execute(new ReportRequest(params, requestUrl, callback));
    }
}
