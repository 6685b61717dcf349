package com.syrivo.tsdk.ads;

import android.content.Context;

/**
 * Key-value store of the SDK in the app's shared preferences.
 */
public class PrefsHelper {
    public static final String NAME = "mzq_task_prefs";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
