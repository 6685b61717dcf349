/*
 * Holds the settings a host app passes to the SDK, such as keys, device ids, display text and
 * color, dark mode choices and bar visibility. Setters store values as given, with no checks. The
 * two dark mode getters replace an unset value with a default, so readers always get a non-null
 * flag.
 */
package com.dorridor.gysdk.entity;

public class GYOption {
    /**
     *     对应APP内的appkey
     */
    private String appKey;
    /**
     * 是否跟随系统深色模式，默认是true
     */
    private Boolean followSystemDarkMode;
    /**
     * 是否强制深色模式，默认是false
     */
    private Boolean forceDarkMode;

    /**
     * 机器码
     */
    private String imei;
    /**
     * 机器码
     */
    private String oaid;

    /**
     * 目标ID
     */
    private String targetId;

    /**
     * 页面主题色
     */
    private String themeColor;
    /**
     * 标题
     */
    private String title;

    /**
     * 是否显示APP的BAR部分
     */
    private boolean showAppBar=true;

    public String getAppKey() {
        return appKey;
    }

    public Boolean getFollowSystemDarkMode() {
        // A null field reads as true, and calling the setter with null brings that default back.
        return followSystemDarkMode!=null?followSystemDarkMode:true;
    }

    public Boolean getForceDarkMode() {
        // A null field reads as false, the opposite default to following the system.
        return forceDarkMode!=null?forceDarkMode:false;
    }

    public String getImei() {
        return imei;
    }

    public String getOaid() {
        return oaid;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Starts true, so the app bar shows unless a caller turns it off.
     */
    public boolean isShowAppBar() {
        return showAppBar;
    }

    /**
     * Primitive, so it reads false until its setter is called with true.
     */
    private boolean showBottomNavigation;

    public boolean isShowBottomNavigation() {
        return showBottomNavigation;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setFollowSystemDarkMode(Boolean followSystemDarkMode) {
        this.followSystemDarkMode = followSystemDarkMode;
    }

    public void setForceDarkMode(Boolean forceDarkMode) {
        this.forceDarkMode = forceDarkMode;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setShowAppBar(boolean showAppBar) {
        this.showAppBar = showAppBar;
    }

    public void setShowBottomNavigation(boolean showBottomNavigation) {
        this.showBottomNavigation = showBottomNavigation;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    /**
     * 微信开放平台id
     */
    private String wxAppId;
}
