/*
 * Wraps the app's private SharedPreferences, named after the package. It stores string sets,
 * strings, false flags and a JSON-serialized GY option, and each write goes through apply,
 * asynchronously.
 */
package app.imageutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.dorridor.gysdk.entity.GYOption;

import java.util.HashSet;
import java.util.Set;

public final class PreferenceStore {
	public static PreferenceStore instance = null;
	/**
	 * Static but assigned in the constructor, so every static helper below needs getInstance to
	 * have run first; until then prefs is null.
	 */
	public static SharedPreferences prefs = null;
	
	public PreferenceStore(Context context) {
		this.prefs = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE
			);
	}
	
	public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }
	
	public static void putStringSet2(String key, HashSet<String> values) {
		prefs.edit().putStringSet(key, values).apply();
	}
	public static void remove2(String key) {
		prefs.edit().remove(key).apply();
	}
	public static Set<String> getStringSet(String key, HashSet<String> values) {
		return prefs.getStringSet(key, values);
	}
	public static void putFalse(String key) {
		prefs.edit().putBoolean(key, false).apply();
	}
	
	public static void putString2(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}
	
	// Option store
	public static void saveOption(GYOption option) {
		// fastjson serializes the option's bean properties, and the JSON is kept under the key
		// GY_OPTION.
		String optionStr = JSONObject.toJSONString(option);
		prefs.edit().putString("GY_OPTION", optionStr).apply();
	}
}
