package com.obrevel.sdk.download;

import java.io.Serializable;

/**
 * What a task's app download needs: the task it belongs to, the app's name, package and logo, and
 * the URL of its package file; the download button also asks whether to show the install hint.
 */
public class DownloadTaskBean implements Serializable {
    public boolean showInstallHintDialog;
    public String task_id;
    public String app_name;
    public String package_name;
    public String app_logo;
    public String url;
    public String app_url;
    public int need_run_time;

    public DownloadTaskBean() {
    }

    public DownloadTaskBean(String task_id, String app_name, String package_name, String url) {
        this.task_id = task_id;
        this.app_name = app_name;
        this.package_name = package_name;
        this.url = url;
        this.app_url = url;
    }

    public void setShowInstallHintDialog(boolean show) {
        this.showInstallHintDialog = show;
    }
}
