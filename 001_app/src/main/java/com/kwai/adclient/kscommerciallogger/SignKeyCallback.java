package com.kwai.adclient.kscommerciallogger;

import org.json.JSONObject;

/**
 * 把请求、响应格式化为日志文本
 */
public final class SignKeyCallback {
    private SignKeyCallback() {}

    public static String format(JSONObject data) {
        return data == null ? null : data.toString();
    }
}
