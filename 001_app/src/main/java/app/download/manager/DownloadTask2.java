package app.download.manager;

import android.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One app download of a task: its app, its state (the status texts DownloadManager2 files it by)
 * and the runner that fetches the APK.
 */
public class DownloadTask2 {
    public String taskId;
    public String packageName;
    public String appName;
    public String appLogo;
    public String appUrl;
    public String from;
    public int needRunTime;
    public String status = "";
    public int progress;
    public boolean showInstallHintDialog;
    public String buttonText = "开始赚钱";
    public String pausedText = "继续下载";
    public String installingText = "安装赚钱";
    public transient TaskHandle handle;
    public transient DownloadRunner runner;
    public transient AlertDialog dialog;
    public transient Object callback;

    public DownloadTask2(String taskId, String packageName, String appName, String appLogo, String appUrl, String from, int needRunTime) {
        this.taskId = taskId;
        this.packageName = packageName;
        this.appName = appName;
        this.appLogo = appLogo;
        this.appUrl = appUrl;
        this.from = from;
        this.needRunTime = needRunTime;
    }

    public void setShowInstallHintDialog(boolean show) {
        showInstallHintDialog = show;
    }

    public boolean isDownloading() {
        return "连接中".equals(status) || "下载中".equals(status);
    }

    public boolean isPaused() {
        return "暂停".equals(status);
    }

    public boolean isInstalling() {
        return "安装赚钱".equals(status);
    }

    public String getStatusText() {
        if (status == null || status.length() == 0) {
            return buttonText;
        }
        return isPaused() ? pausedText : status;
    }

    public void cancel() {
        if (runner != null) {
            runner.cancel();
        }
    }

    /**
     * Fetches the APK into DownloadCenter's folder, telling the handle its progress, its end, a
     * pause (cancel) or a failure.
     */
    public class DownloadRunner implements Runnable {
        public volatile boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            File file = DownloadCenter.getApkFile(DownloadTask2.this);
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(appUrl).openConnection();
                long length = conn.getContentLength();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                try {
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            handle.onPaused();
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = length > 0 ? (int) (done * 100 / length) : 0;
                        if (percent != progress) {
                            handle.onProgress(percent);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                handle.onComplete(file);
            } catch (Exception e) {
                handle.onError(e);
            }
        }
    }
}
