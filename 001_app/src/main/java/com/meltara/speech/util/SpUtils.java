package com.meltara.speech.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * @description SDK 的本地存储: 平台下发的 token, 和安装时生成的 trackId
 */
public class SpUtils {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("xlx_voice_sdk", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return sp == null ? "" : sp.getString("token", "");
    }

    public static void putToken(String token) {
        if (sp != null) {
            sp.edit().putString("token", token).apply();
        }
    }

    public static String getTrackId() {
        if (sp == null) {
            return "";
        }
        String trackId = sp.getString("trackId", null);
        if (trackId == null) {
            trackId = UUID.randomUUID().toString();
            sp.edit().putString("trackId", trackId).apply();
        }
        return trackId;
    }
}
