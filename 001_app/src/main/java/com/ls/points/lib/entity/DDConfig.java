/*
 * Carries the app id, secret key, debug flag and title switch that are handed to the SDK's init.
 * The values can be filled directly through the public fields and setters, or collected with the
 * nested Builder, whose build() copies them into a new DDConfig.
 */
package com.ls.points.lib.entity;

public final class DDConfig {

    public String appId;
    public String secretKey;
    /**
     * A directly created config starts with debug true. Builder's debug field starts false, so
     * build() yields false unless setDubug(true) is called.
     */
    public boolean debug = true;
    public boolean showTitle;

    public String getAppId() {
        return appId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void showTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Setters return the builder so calls can be chained. build() copies only appId, secretKey,
     * debug and showTitle; titleTextColor, titleBgColor and backRes are not carried into the
     * result.
     */
    public static class Builder {
        public String appId;
        public String secretKey;
        public boolean debug;
        public boolean showTitle;
        public int titleTextColor;
        public int titleBgColor;
        public int backRes;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDubug(boolean isDebug) {
            this.debug = isDebug;
            return this;
        }

        public Builder setSecretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Builder showTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public DDConfig build() {

            DDConfig config = new DDConfig();
            config.setAppId(appId);
            config.setSecretKey(secretKey);
            config.setDebug(debug);
            config.showTitle(showTitle);

            return config;
        }

    }
}
