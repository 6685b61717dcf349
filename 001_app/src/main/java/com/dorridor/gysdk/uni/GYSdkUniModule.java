/*
 * Checks the options passed from the uni-app JS layer, builds a GYOption from them and starts
 * GYSdk with the host Context. The outcome goes back through the callback as an object with a code
 * and a msg. Checks run in a fixed order and stop at the first failure: null options, empty
 * appKey, empty targetId, then oaid and imei both empty. Each failure reports code -1. Code 0 with
 * "success" is reported only when GYSdk.start returns without throwing. Optional setters are
 * called only when their key is present or their value is non-empty, except showAppBar, which is
 * set to true when its key is absent.
 */
package com.dorridor.gysdk.uni;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dorridor.gysdk.GYSdk;
import com.dorridor.gysdk.entity.GYOption;
import com.dorridor.gysdk.exception.GYException;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * GYSdk 的 UniApp(uni-app) 原生插件模块。
 *
 * <p>通过 {@link UniJSMethod} 注解暴露给 UniApp JS 层调用。
 */
public class GYSdkUniModule extends UniModule {

    /** 模块名称 */
    public static final String MODULE_NAME = "GYSdk";

    /**
     * 校验参数并启动 GYSdk，结果以 code / msg 回调给 JS 层。
     *
     * @param options JS 侧传入的参数（JSONObject）
     * @param cb      回调（JSONObject）
     */
    @UniJSMethod(uiThread = true)
    public void start(JSONObject options, UniJSCallback cb) {
        // A null options object becomes a code -1 result rather than an exception.
        if (options == null) {
            invokeCallback(cb, -1, "参数不能为空");
            return;
        }

        // ── 必填参数校验 ────────────────────────────────────
        String appKey = options.getString("appKey");
        String targetId = options.getString("targetId");

        // TextUtils.isEmpty treats a missing key (null) and "" the same way.
        if (TextUtils.isEmpty(appKey)) {
            invokeCallback(cb, -1, "appKey 不能为空");
            return;
        }
        if (TextUtils.isEmpty(targetId)) {
            invokeCallback(cb, -1, "targetId 不能为空");
            return;
        }

        // ── 设备标识（oaid/imei 必填一个）────────────────
        String oaid = options.getString("oaid");
        String imei = options.getString("imei");

        // One identifier is enough: for example, oaid "x" with no imei passes, and imei is then
        // stored as "".
        if (TextUtils.isEmpty(oaid) && TextUtils.isEmpty(imei)) {
            invokeCallback(cb, -1, "oaid 和 imei 不能同时为空");
            return;
        }

        // ── 构建 GYOption ────────────────────────────────────
        GYOption gyOption = new GYOption();
        gyOption.setAppKey(appKey);
        gyOption.setTargetId(targetId);
        // Null is turned into "" so neither setter receives null.
        gyOption.setOaid(oaid != null ? oaid : "");
        gyOption.setImei(imei != null ? imei : "");

        // ── 可选业务参数 ────────────────────────────────────
        String wxAppId = options.getString("wxAppId");
        if (!TextUtils.isEmpty(wxAppId)) {
            gyOption.setWxAppId(wxAppId);
        }

        String themeColor = options.getString("themeColor");
        if (!TextUtils.isEmpty(themeColor)) {
            gyOption.setThemeColor(themeColor);
        }

        // containsKey tells an absent key apart from an explicit false: an absent key gives true,
        // and a present key uses the value read from options.
        if (options.containsKey("showAppBar")) {
            gyOption.setShowAppBar(options.getBooleanValue("showAppBar"));
        } else {
            gyOption.setShowAppBar(true);
        }

        // Unlike showAppBar, an absent key leaves this setter uncalled.
        if (options.containsKey("showBottomNavigation")) {
            gyOption.setShowBottomNavigation(options.getBooleanValue("showBottomNavigation"));
        }

        String title = options.getString("title");
        if (!TextUtils.isEmpty(title)) {
            gyOption.setTitle(title);
        }

        if (options.containsKey("followSystemDarkMode")) {
            gyOption.setFollowSystemDarkMode(options.getBooleanValue("followSystemDarkMode"));
        }

        if (options.containsKey("forceDarkMode")) {
            gyOption.setForceDarkMode(options.getBooleanValue("forceDarkMode"));
        }

        // ── 启动 SDK ────────────────────────────────────────
        Context context = getContext();
        // The context is checked only after every parameter check, so parameter errors are
        // reported first even when the host context is missing.
        if (context == null) {
            invokeCallback(cb, -1, "context 为空，请检查 uni-app 宿主环境");
            return;
        }

        try {
            GYSdk.start(context, gyOption);
            invokeCallback(cb, 0, "success");

        } catch (GYException e) {
            // The SDK's own message is passed through, with a fixed fallback text when the
            // exception has none.
            String msg = e.getMessage() != null ? e.getMessage() : "GYSdk 启动异常";
            invokeCallback(cb, -1, msg);

        } catch (Exception e) {
            // Any other exception is also reported as -1, with its message after a fixed prefix.
            invokeCallback(cb, -1, "未知异常：" + e.getMessage());
        }
    }

    /**
     * 统一返回结果给 JS 层
     */
    private void invokeCallback(UniJSCallback cb, int code, String msg) {
        // With no callback, the result is dropped, but start still returns early on each failure.
        if (cb == null) return;
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        cb.invoke(result);
    }

    /**
     * 获取宿主 Context
     */
    private Context getContext() {
        // Returns null when either the instance or its context is missing, which start turns into
        // a code -1 result.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() != null) {
            return mUniSDKInstance.getContext();
        }
        return null;
    }
}
