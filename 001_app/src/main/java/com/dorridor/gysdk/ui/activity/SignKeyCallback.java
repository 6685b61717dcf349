/*
 * Handles the sign-key response for GYMainActivity. Empty data shows a toast and finishes the
 * activity. Otherwise the Base64 text is decoded and stored in GYConfiguration, then
 * ensureAuthToken continues startup. A failure hides the loading indicator, shows the message and
 * finishes.
 */
package com.dorridor.gysdk.ui.activity;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.dorridor.gysdk.GYConfiguration;
import com.dorridor.gysdk.api.result.ApiResult;

import http.ApiObserver;

public final class SignKeyCallback extends ApiObserver {

    public final GYMainActivity activity;

    public SignKeyCallback(GYMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        ApiResult<String> result = (ApiResult<String>) o;
        Log.d("GYMainActivity", "fetchSign: sign key received");
        if (TextUtils.isEmpty(result.getData())) {
            Toast.makeText(activity, "获取配置失败，请退出重试！", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            // Base64.DEFAULT accepts line-wrapped input, and the decoded bytes become a String in
            // the platform default charset, which is UTF-8 on Android.
            String signKey = new String(Base64.decode(result.getData(), Base64.DEFAULT));
            Log.d("GYMainActivity", "fetchSign: sign key decoded");
            GYConfiguration.getInstance().setSignKey(activity, signKey);
            activity.ensureAuthToken();
        }
    }

    @Override
    public final void onFailure(int status, String message, ApiResult result) {
        activity.hideLoading();
        Toast.makeText(activity, "获取配置失败：" + message, Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
