/*
 * Records a package name with two long values, openAppTime and runTime; the fields are public and
 * also have accessors, so either route changes the same value.
 */
package com.torravio.app.task.jtrw.bean;

public class AppMonitorRecodeBean {

    public long openAppTime;
    public String packageName;
    public long runTime;

    public long getOpenAppTime() {
        return openAppTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getRunTime() {
        return runTime;
    }

    public void setOpenAppTime(long openAppTime) {
        this.openAppTime = openAppTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRunTime(long runTime) {
        this.runTime = runTime;
    }
}
