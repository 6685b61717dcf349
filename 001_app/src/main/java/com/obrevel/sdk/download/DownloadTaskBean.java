package com.obrevel.sdk.download;

import java.io.Serializable;

/**
 * What the download button needs of a task's app.
 */
public class DownloadTaskBean implements Serializable {
    public String id;
    public String name;
    public String packageName;
    public String downloadUrl;
    public boolean showInstallHintDialog;

    public void setShowInstallHintDialog(boolean show) {
        this.showInstallHintDialog = show;
    }
}
