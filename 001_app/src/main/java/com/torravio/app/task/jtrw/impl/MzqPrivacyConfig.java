/*
 * Default privacy config that permits IMEI, Android id, MAC address and IMSI but supplies none of
 * them, since each getter returns null. MzqTaskManager.setPrivacyConfig stores an instance in the
 * static DeviceInfo.privacyConfig field. The class is public and non-final, so a subclass can
 * override any pair.
 */
package com.torravio.app.task.jtrw.impl;

public class MzqPrivacyConfig {
    /**
     * 是否允许使用imei
     */
    public boolean isCanUseImei(){
        return true;
    }

    /**
     * 外部获取imei
     */
    public String getImei() {
        return null;
    }

    /**
     * 是否允许获取安卓id
     */
    public boolean isCanUseAndroId(){
        return true;
    }

    /**
     * 外部获取安卓id
     */
    public String getAndroidId() {
        return null;
    }

    /**
     * 是否允许使用Mac地址
     */
    public boolean isCanUseMacAddress() {
        return true;
    }

    /**
     * 外部获取Mac地址
     */
    public String getMacAddress() {
        return null;
    }

    /**
     * 是否允许使用IMSI
     */
    public boolean isCanUseImsi(){
        return true;
    }

    /**
     * 外部获取IMSI
     */
    public String getImsi() {
        return null;
    }
}
