/*
 * Carries a package's label, name, first install time and last update time as plain strings, with
 * no parsing or checks; each field is null until its setter runs.
 */
package com.dorridor.gysdk.entity;

public class PackageInfoEntity {
    private String applicationLabel;
    /**
     * Times are strings, so their format is whatever the code filling this object chose.
     */
    private String firstInstallTime;
    private String lastUpdateTime;
    private String packageName;

    public String getApplicationLabel() {
        return this.applicationLabel;
    }

    public String getFirstInstallTime() {
        return this.firstInstallTime;
    }

    public String getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    public void setFirstInstallTime(String firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
