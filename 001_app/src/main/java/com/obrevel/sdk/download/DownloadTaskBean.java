package com.obrevel.sdk.download;

import java.io.Serializable;

/**
 * What a task's game download needs: the task it belongs to, the app's name and package, and the
 * URL of its package file.
 */
public class DownloadTaskBean implements Serializable {
    public String task_id;
    public String app_name;
    public String package_name;
    public String url;

    public DownloadTaskBean(String task_id, String app_name, String package_name, String url) {
        this.task_id = task_id;
        this.app_name = app_name;
        this.package_name = package_name;
        this.url = url;
    }
}
