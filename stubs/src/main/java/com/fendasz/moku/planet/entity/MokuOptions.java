// Stand-in for the Moku task SDK (com.fendasz.moku.planet, not served): the start options, typed
// values by key; startSdk needs the keys appId, appSecret and userId.
package com.fendasz.moku.planet.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class MokuOptions {
    public static final String APP_ID = "appId";
    public static final String APP_SECRET = "appSecret";
    public static final String USER_ID = "userId";

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putInteger(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object v = values.get(key);
        return v == null ? null : String.valueOf(v);
    }

    public Map<String, Object> values() {
        return values;
    }
}
