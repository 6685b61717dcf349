package com.yj.zbsdk.core.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.yj.zbsdk.core.manager.ActivityStackManager;

/** The SDK's saved values, in its own preferences file. */
public class SPUtils {

    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils() {
        sp = ActivityStackManager.getApplicationContext().getSharedPreferences("zbsdk", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    public boolean get(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public long get(String key, long def) {
        return sp.getLong(key, def);
    }

    public String get(String key, String def) {
        return sp.getString(key, def);
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
