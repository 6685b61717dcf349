/*
 * Stores a deviceId and an imageId as strings behind plain accessors; both are null until their
 * setters are called.
 */
package com.torravio.app.task.jtrw.bean;

public class DeviceDexInfo {

    private String deviceId;
    private String imageId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getImageId() {
        return imageId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
