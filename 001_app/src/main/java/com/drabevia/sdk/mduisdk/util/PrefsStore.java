package com.drabevia.sdk.mduisdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's saved values, in the app's shared preferences; a missing value reads as empty. */
public final class PrefsStore {
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("mduisdk", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance(Context context) {
        return new PrefsStore(context);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
