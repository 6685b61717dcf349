/*
 * Keeps one process-wide holder for the auth token, sign key and option object, caching each in a
 * field and reading shared preferences through PreferenceStore when the field is empty. The
 * context-taking getters call PreferenceStore.getInstance(context) before reading
 * PreferenceStore.prefs. The setters update the field first and then write through
 * PreferenceStore, so later reads hit the cache.
 */
package com.dorridor.gysdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dorridor.gysdk.entity.GYOption;

import app.imageutil.PreferenceStore;

public class GYConfiguration {

    private static GYConfiguration sConfiguration;

    private String mAuthToken;
    private GYOption mGYOption;
    private String signKey;

    private GYConfiguration() {
    }

    /**
     * Creates the single instance lazily on the first call.
     */
    public static GYConfiguration getInstance() {
        if (sConfiguration == null) {
            sConfiguration = new GYConfiguration();
        }
        return sConfiguration;
    }

    public String getAuthToken(Context context) {
        // The empty check means a stored empty value is read from preferences again on every call.
        if (TextUtils.isEmpty(mAuthToken)) {
            // getInstance makes sure the shared preferences are loaded
            PreferenceStore.getInstance(context);
            mAuthToken = PreferenceStore.prefs.getString("GY_AUTH_TOKEN", "");
        }
        return mAuthToken;
    }

    public GYOption getGYOption(Context context) {
        if (mGYOption == null) {
            PreferenceStore.getInstance(context);
            mGYOption = JSONObject.parseObject(PreferenceStore.prefs.getString("GY_OPTION", ""), GYOption.class);
        }
        // Substitutes a default GYOption when nothing was stored or parsing gave null, so this
        // getter never returns null.
        if (mGYOption == null) {
            mGYOption = new GYOption();
        }
        return mGYOption;
    }

    public String getSignKey(Context context) {
        if (TextUtils.isEmpty(signKey)) {
            PreferenceStore.getInstance(context);
            signKey = PreferenceStore.prefs.getString("GY_SIGN_KEY", "");
        }
        return signKey;
    }

    public String getThemeColor(Context context) {
        String themeColor = getGYOption(context).getThemeColor();
        if (TextUtils.isEmpty(themeColor)) {
            // Falls back to a fixed color string when the option has no theme color.
            themeColor = "#FF2200EE";
        }
        return themeColor;
    }

    public String getWxAppId() {
        // Needs mGYOption already filled by getGYOption or setGYOption, because this reads the
        // field directly and takes no context.
        return mGYOption.getWxAppId();
    }

    public boolean hasAuthToken() {
        // Checks only the cached field, so this stays false until getAuthToken or setAuthToken has
        // filled it, even if preferences hold a token.
        return !TextUtils.isEmpty(mAuthToken);
    }

    public boolean hasSignKey() {
        return !TextUtils.isEmpty(signKey);
    }

    public boolean isShowAppBar(Context context) {
        return getGYOption(context).isShowAppBar();
    }

    public void setAuthToken(Context context, String authToken) {
        mAuthToken = authToken;
        PreferenceStore.getInstance(context);
        PreferenceStore.putString2("GY_AUTH_TOKEN", authToken);
    }

    public void setGYOption(Context context, GYOption mGYOption) {
        this.mGYOption = mGYOption;
        PreferenceStore.getInstance(context);
        PreferenceStore.saveOption(mGYOption);
    }

    public void setSignKey(Context context, String signKey) {
        this.signKey = signKey;
        PreferenceStore.getInstance(context);
        PreferenceStore.putString2("GY_SIGN_KEY", this.signKey);
    }
}
