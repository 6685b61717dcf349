/*
 * Handles the auth-token response for GYMainActivity. Success and failure both hide the loading
 * indicator first. An empty token shows a toast and closes the activity. A non-empty token is
 * stored in GYConfiguration under hostActivity, then loadTasks(true) runs, and any failure shows
 * the error and closes the activity.
 */
package com.dorridor.gysdk.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorridor.gysdk.GYConfiguration;
import com.dorridor.gysdk.api.result.ApiResult;

import http.ApiObserver;

public final class AuthTokenCallback extends ApiObserver {

    public final GYMainActivity activity;

    public AuthTokenCallback(GYMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        ApiResult<String> result = (ApiResult<String>) o;
        activity.hideLoading();
        String token = result.getData();
        // Only the arrival of the token is logged, never its value.
        Log.d("GYMainActivity", "token received");
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(activity, "请退出重新进入", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        GYConfiguration.getInstance().setAuthToken(activity.hostActivity, token);
        activity.loadTasks(true);
    }

    @Override
    public final void onFailure(int status, String err, ApiResult result) {
        activity.hideLoading();
        Log.e("GYMainActivity", "error: " + err);
        Toast.makeText(activity, "身份验证失败：" + err, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
