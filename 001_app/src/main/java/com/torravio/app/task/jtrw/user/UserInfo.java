/*
 * Keeps the user and app identity values in one lazily created, process-wide instance. Each getter
 * returns the in-memory field and loads it from a private SharedPreferences file when the field is
 * null, or for the URL getters when AppUtils2.isValidString rejects it. Each setter updates the
 * field and writes the value through saveUserInfo, which uses apply. setOaId filters out
 * placeholder ids before storing, and toJson serializes the whole instance with JsonUtils.
 */
package com.torravio.app.task.jtrw.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torravio.app.task.jtrw.utils.JsonUtils;
import com.syrivo.tsdk.ads.AppUtils2;

public class UserInfo {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile UserInfo mUserInfo;

    /**
     * Creates the instance on the first call; later calls return it after one unsynchronized null
     * check.
     */
    public static UserInfo getInstance() {
        if (mUserInfo == null) {
            synchronized (new byte[0]) {
                if (mUserInfo == null) {
                    mUserInfo = new UserInfo();
                }
            }
        }
        return mUserInfo;
    }

    public static String toJson() {
        return JsonUtils.objToJson(getInstance());
    }

    public String oaId;//自己获取的oaid
    /**
     * Written by setOaId only while getCacheOaid still returns null, so it keeps the first id
     * handed to setOaId.
     */
    public String cacheOaId;//缓存自己获取的oaid，默认为null
    public String gaId;//google id
    public String userId;
    public String appId;
    public String appSecret;
    public String userCode;
    public String publicTaskUrl;
    public String myMissionUrl;
    public String myOrderUrl;

    public String thirdUserId;
    /**
     * 第三方昵称 thirdUserName
     */
    public String thirdUserName;
    /**
     * 第三方的头像 thirdHeadImage
     */
    public String thirdHeadImage;
    /**
     * 渠道 channelId
     */
    public String channelId = "sdk";

    public String wxAppId;

    /**
     * Kept in memory only; unlike most fields it is never written to preferences.
     */
    public boolean enabledForegroundService = true;

    public String isEnabledJsError;

    public String pluginPortUrl;

    public String doTaskUrl;

    public boolean agreePrivacyStrategy = false;

    public String getPluginPortUrl(Context context) {
        if (!AppUtils2.isValidString(pluginPortUrl)) {
            pluginPortUrl = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("pluginPortUrl", "");
        }
        return pluginPortUrl;
    }

    /**
     * A true value in memory is returned directly, but false makes every call read preferences
     * again.
     */
    public boolean getAgreePrivacyStrategy(Context context) {
        if (agreePrivacyStrategy) {
            return true;
        }
        agreePrivacyStrategy = context.getSharedPreferences("", Context.MODE_PRIVATE).getBoolean("agreePrivacyStrategy", false);
        return agreePrivacyStrategy;
    }

    public void setAgreePrivacyStrategy(Context context, boolean agreePrivacyStrategy) {
        this.agreePrivacyStrategy = agreePrivacyStrategy;
        saveUserInfo(context, "agreePrivacyStrategy", agreePrivacyStrategy);
    }

    /**
     * Values rejected by isValidString are ignored, so this setter can't clear a stored URL.
     */
    public void setPluginPortUrl(Context context, String pluginPortUrl) {
        if (!AppUtils2.isValidString(pluginPortUrl)) {
            return;
        }
        this.pluginPortUrl = pluginPortUrl;
        saveUserInfo(context, "pluginPortUrl", pluginPortUrl);
    }

    /**
     * Unlike the other URL getters, the loaded value isn't kept in the field, so every call reads
     * preferences again until the setter runs.
     */
    public String getDoTaskUrl(Context context) {
        if (!AppUtils2.isValidString(doTaskUrl)) {
            String url = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("doTaskUrl", "");
            return url;
        }
        return doTaskUrl;
    }

    public void setDoTaskUrl(Context context, String doTaskUrl) {
        this.doTaskUrl = doTaskUrl;
        saveUserInfo(context, "doTaskUrl", doTaskUrl);
    }
    
    /**
     * The assignment inside the return keeps the loaded value, so later calls skip preferences
     * once the field holds a valid string.
     */
    public String getPublicTaskUrl(Context context) {
        if (!AppUtils2.isValidString(publicTaskUrl)) {
            String url = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("publicTaskUrl", "");
            return publicTaskUrl = url;
        }
        return publicTaskUrl;
    }

    public void setPublicTaskUrl(Context context, String publicTaskUrl) {
        this.publicTaskUrl = publicTaskUrl;
        saveUserInfo(context, "publicTaskUrl", publicTaskUrl);
    }

    public String getMyMissionUrl(Context context) {
        if (!AppUtils2.isValidString(myMissionUrl)) {
            String url = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("myMissionUrl", "");
            return myMissionUrl = url;
        }
        return myMissionUrl;
    }

    public void setMyMissionUrl(Context context, String myMissionUrl) {
        this.myMissionUrl = myMissionUrl;
        saveUserInfo(context, "myMissionUrl", myMissionUrl);
    }

    public String getMyOrderUrl(Context context) {
        if (!AppUtils2.isValidString(myOrderUrl)) {
            String url = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("myOrderUrl", "");
            return myOrderUrl = url;
        }
        return myOrderUrl;
    }

    public void setMyOrderUrl(Context context, String myOrderUrl) {
        this.myOrderUrl = myOrderUrl;
        saveUserInfo(context, "myOrderUrl", myOrderUrl);
    }

    /**
     * Only null triggers the load; once a string is loaded or set, including an empty one,
     * preferences are not read again.
     */
    public String getGaId(Context context) {
        if (gaId == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
            gaId = sharedPreferences.getString("gaid", "");
        }
        return gaId;
    }

    public void setGaId(Context context, String gaId) {
        this.gaId = gaId;
        saveUserInfo(context, "gaid", gaId);
    }

    public void setCacheOaId(Context context, String cacheOaId) {
        this.cacheOaId = cacheOaId;
        saveUserInfo(context, "", cacheOaId);
    }

    public String getEnabledJsError(Context context) {
        if (isEnabledJsError == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
            isEnabledJsError = sharedPreferences.getString("isEnabledJsError", "");
        }
        return isEnabledJsError;
    }

    public void setEnabledJsError(Context context, String enabledJsError) {
        this.isEnabledJsError = enabledJsError;
        saveUserInfo(context, "isEnabledJsError", enabledJsError);
    }

    /**
     * Changes the flag in memory only; nothing is persisted.
     */
    public void setEnabledForegroundService(boolean isEnabledService) {
        this.enabledForegroundService = isEnabledService;
    }

    public boolean getEnabledForegroundService() {
        return enabledForegroundService;
    }

    public void setWxAppId(Context context, String wxAppId) {
        this.wxAppId = wxAppId;
        saveUserInfo(context, "", wxAppId);
    }

    public String getWxAppId(Context context) {
        if (wxAppId == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
            wxAppId = sharedPreferences.getString("", "");
        }
        return wxAppId;
    }

    /**
     * Stores null or empty input, any value from the listed placeholders and any value containing
     * eight zeros in a row as an empty string. The check runs before both the oaid key and, if it
     * is unset, the cached id are written.
     */
    public void setOaId(Context context, String oaId) {
        if (!TextUtils.isEmpty(oaId)) {
            String[] oaid = new String[]{"", "", "", "", "", "", "000000000000000", "00000000", "", "111111111111111", "", "00000000000000000000000000000000"};
            boolean existsFake = false;
            for (String fake : oaid) {
                if (fake.equals(oaId)) {
                    existsFake = true;
                    break;
                }
            }
            // The substring test catches ids beyond the list; for example, "a1000000000b" contains
            // eight consecutive zeros and is discarded.
            if (existsFake || oaId.indexOf("00000000") != -1 || ("").equals(oaId) || ("").equals(oaId)) {
                oaId = "";
            }
        } else {
            oaId = "";
        }
        this.oaId = oaId;
        saveUserInfo(context, "oaid", oaId);
        //如果缓存的oaid为空，则缓存这次取得的oaid
        if (getCacheOaid(context) == null) {
            setCacheOaId(context, oaId);
        }
    }

    public void setNickName(Context context, String nickName) {
        this.thirdUserName = nickName;
        saveUserInfo(context, "nickName", nickName);
    }

    public void setHeadPortrait(Context context, String headPortrait) {
        this.thirdHeadImage = headPortrait;
        saveUserInfo(context, "headPortrait", headPortrait);
    }

    public void setAppId(Context context, String appId) {
        this.appId = appId;
        saveUserInfo(context, "appid", appId);
    }

    public void setAppSecret(Context context, String appSecret) {
        this.appSecret = appSecret;
        saveUserInfo(context, "appkey", appSecret);
    }

    /**
     * Values rejected by isValidString are ignored and leave the previous code in memory and in
     * preferences.
     */
    public void setUserCode(Context context, String userCode) {
        if (!AppUtils2.isValidString(userCode)) {
            return;
        }
        this.userCode = userCode;
        saveUserInfo(context, "sdkUserCode", userCode);
    }

    /**
     * Same guard as setUserCode: rejected ids change nothing.
     */
    public void setUserId(Context context, String userId) {
        if (!AppUtils2.isValidString(userId)) {
            return;
        }
        this.userId = userId;
        saveUserInfo(context, "sdkUserId", userId);
    }

    public void setThirdUserId(Context context, String thirdUserId) {
        this.thirdUserId = thirdUserId;
        saveUserInfo(context, "thirdUserId", thirdUserId);
    }

    public String getAppId(Context context) {
        if (appId == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
            appId = sharedPreferences.getString("appid", "");
        }
        return appId;
    }

    public String getAppSecret(Context context) {
        if (appSecret == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
            appSecret = sharedPreferences.getString("appkey", "");
        }
        return appSecret;
    }

    /**
     * Defaults to null rather than an empty string, so it returns null when no oaid was ever
     * stored, and the next call tries preferences again.
     */
    public String getOaId(Context context) {
        if (oaId == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
            oaId = sharedPreferences.getString("oaid", null);
        }
        return oaId;
    }

    /**
     * The null default is what lets setOaId tell that no cached id exists yet.
     */
    public String getCacheOaid(Context context) {
        if (cacheOaId == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
            cacheOaId = sharedPreferences.getString("", null);
        }
        return cacheOaId;
    }

    public String getUserCode(Context context) {
        if (userCode == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
            userCode = sharedPreferences.getString("sdkUserCode", "");
        }
        return userCode;
    }

    public String getUserId(Context context) {
        if (userId == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
            userId = sharedPreferences.getString("sdkUserId", "");
        }
        return userId;
    }

    public String getThirdUserId(Context context) {
        if (thirdUserId == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
            thirdUserId = sharedPreferences.getString("thirdUserId", "");
        }
        return thirdUserId;
    }

    public String getHeadPortrait(Context context) {
        if (thirdHeadImage == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
            thirdHeadImage = sharedPreferences.getString("headPortrait", "");
        }
        return thirdHeadImage;
    }

    public String getNickName(Context context) {
        if (thirdUserName == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
            thirdUserName = sharedPreferences.getString("nickName", "");
        }
        return thirdUserName;
    }


    /**
     * With a null context nothing is written, though the caller has already changed the in-memory
     * field. apply saves asynchronously.
     */
    public void saveUserInfo(Context context, String key, boolean value) {
        if (null == context) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Passing null as the value to putString removes the key, so setting a null string clears the
     * stored entry.
     */
    public void saveUserInfo(Context context, String key, String value) {
        if (null == context) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
