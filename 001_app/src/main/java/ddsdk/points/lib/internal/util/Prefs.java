package ddsdk.points.lib.internal.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The points pages' saved values (the user id), in the app's shared preferences. */
public final class Prefs {

    public static volatile Prefs instance;

    public static Prefs getInstance() {
        if (instance == null) {
            synchronized (Prefs.class) {
                if (instance == null) {
                    instance = new Prefs();
                }
            }
        }
        return instance;
    }

    public SharedPreferences prefs() {
        return ConfigManager2.getInstance().getContext().getSharedPreferences("dd_points", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }
}
