package app.download.manager;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.sdk.download.DownloadTaskBean;

import java.io.File;

import app.sdk.home.util.AppUtils2;

/**
 * The download button of a task: opens the installed app, pauses a running download, installs a
 * finished one, or starts (or resumes) the download. The task's own checks (startAction) come
 * first; each returns true when it has handled the click.
 */
public class DownloadClickListener implements View.OnClickListener {

    public interface TaskActionCallback {
        boolean checkUninstalled();

        boolean checkRob();

        boolean checkLaunch();
    }

    public interface Callback {
        void onClickTaskFinish(DownloadTaskBean currentBean);

        void onInstall(String packageName);
    }

    public final DownloadTask2 task;
    public final TextView button;
    public final ProgressBar progressBar;
    public final String from;
    public TaskActionCallback startAction;
    public Callback callback;

    public DownloadClickListener(DownloadTask2 task, TextView button, ProgressBar progressBar, String from) {
        this.task = task;
        this.button = button;
        this.progressBar = progressBar;
        this.from = from;
        button.setText(task.isDownloading() ? task.progress + "%" : task.getStatusText());
        progressBar.setProgress(task.progress);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (startAction != null && (startAction.checkUninstalled() || startAction.checkRob())) {
            return;
        }
        if (isInstalled(context, task.packageName)) {
            if (startAction != null && startAction.checkLaunch()) {
                return;
            }
            AppUtils2.launchApp(context, task.packageName);
            if (callback != null) {
                callback.onInstall(task.packageName);
            }
        } else if (task.isDownloading()) {
            DownloadManager2.getInstance().stopTask(task.packageName);
        } else if (task.isInstalling() && DownloadCenter.getApkFile(task).exists()) {
            TaskHandle.install(context, DownloadCenter.getApkFile(task));
            if (callback != null) {
                callback.onInstall(task.packageName);
            }
        } else {
            startDownload(context, task, from);
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts the download, taking a paused, failed or finished task off its list first; an app
     * already installed is opened instead.
     */
    public static void startDownload(Context context, DownloadTask2 task, String from) {
        if (AppUtils2.launchApp(context, task.packageName)) {
            return;
        }
        DownloadManager2 manager = DownloadManager2.getInstance();
        synchronized (manager) {
            manager.pausedTasks.remove(task.packageName);
            manager.retryTasks.remove(task.packageName);
            manager.installedTasks.remove(task.packageName);
            task.status = "等待";
            task.progress = 0;
            manager.addTask(task, from);
        }
    }
}
