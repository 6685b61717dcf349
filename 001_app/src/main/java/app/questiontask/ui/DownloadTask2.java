package app.questiontask.ui;

import android.app.AlertDialog;

import com.obrevel.sdk.download.DownloadTaskBean;

/**
 * Seam until app.download.manager (issue 6) is in the build; see DownloadManager2.
 */
public class DownloadTask2 {
    public DownloadTaskBean bean;
    public AlertDialog dialog;
    public String buttonText;
    public Object callback;
    public boolean installHint;

    public void setInstallHint(boolean installHint) {
        this.installHint = installHint;
    }
}
