/*
 * Holds per-page display options for the page-jump calls: an oaid string, title text and
 * background colors, and a back icon resource id. They can be set through the public fields and
 * setters, or collected with the nested Builder, whose build() copies all four into a new
 * PagerConfig.
 */
package com.ls.points.lib.entity;

public final class PagerConfig {
    public String oaid;
    /**
     * Colors and backRes are plain ints that stay 0 when never set, the same as on a config built
     * from an empty Builder.
     */
    public int titleTextColor;
    public int titleBgColor;
    public int backRes;

    public int getBackRes() {
        return backRes;
    }

    public String getOaid() {
        return oaid;
    }

    public int getTitleBgColor() {
        return titleBgColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setBackRes(int backRes) {
        this.backRes = backRes;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setTitleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    /**
     * Setters return the builder for chaining. Every build() makes a fresh PagerConfig, so
     * changing the builder later leaves configs that were already built unchanged.
     */
    public static class Builder {
        public String oaid;
        public int titleTextColor;
        public int titleBgColor;
        public int backRes;

        public Builder setBackRes(int backRes) {
            this.backRes = backRes;
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public PagerConfig build() {

            PagerConfig config = new PagerConfig();
            config.setOaid(oaid);
            config.setTitleBgColor(titleBgColor);
            config.setTitleTextColor(titleTextColor);
            config.setBackRes(backRes);

            return config;
        }

    }
}
