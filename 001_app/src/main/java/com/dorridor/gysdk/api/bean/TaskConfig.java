/*
 * Plain serializable bean of per-task settings: device model, OS and system-version limits,
 * priority, review type and time, runtime and time limit. It has one getter and one setter per
 * field and no logic of its own. TaskData.priority reads the priority from it and falls back to 0
 * when a task has no config.
 */
package com.dorridor.gysdk.api.bean;

import java.io.Serializable;

public class TaskConfig implements Serializable {

    /**
     * Int fields start at 0 and string fields at null until their setters run, so an unset limit
     * or priority reads as 0.
     */
    private String deviceModel;
    private int osLimit;
    private int priority;
    /**
     * A boxed Long, unlike the int fields, so it can stay null when no value is set. Unboxing it
     * into a long in that state throws NullPointerException.
     */
    private Long reviewTime;
    private int reviewType;
    private int runtime;
    private String systemVersion;
    private String systemVersionMin;
    private int timeLimit;

    public String getDeviceModel() {
        return deviceModel;
    }

    public int getOsLimit() {
        return osLimit;
    }

    public int getPriority() {
        return priority;
    }

    public Long getReviewTime() {
        return reviewTime;
    }

    public int getReviewType() {
        return reviewType;
    }

    public int getRuntime() {
        return runtime;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getSystemVersionMin() {
        return systemVersionMin;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsLimit(int osLimit) {
        this.osLimit = osLimit;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setReviewTime(Long reviewTime) {
        this.reviewTime = reviewTime;
    }

    public void setReviewType(int reviewType) {
        this.reviewType = reviewType;
    }

    public void setRuntime(int runtime) {
        this.runtime = runtime;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setSystemVersionMin(String systemVersionMin) {
        this.systemVersionMin = systemVersionMin;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }
}
