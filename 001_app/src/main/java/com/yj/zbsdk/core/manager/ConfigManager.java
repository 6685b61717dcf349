package com.yj.zbsdk.core.manager;

/** The SDK's settings for this run: the app id and secret, the user id and the platform's token. */
public class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private String appId;
    private String secret;
    private String userId;
    private String token = "";

    public static ConfigManager getInstance() {
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
