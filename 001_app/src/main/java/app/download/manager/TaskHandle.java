package app.download.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * What a running download reports to DownloadManager2: progress, end (then the APK is installed
 * through the FileProvider), pause and failure.
 */
public class TaskHandle {
    public final DownloadManager2 manager;
    public final DownloadTask2 task;

    public TaskHandle(DownloadManager2 manager, DownloadTask2 task) {
        this.manager = manager;
        this.task = task;
    }

    public void onProgress(int progress) {
        task.progress = progress;
        manager.notifyListeners(task);
    }

    public void onComplete(final File apk) {
        synchronized (manager) {
            task.progress = 100;
            task.status = "安装赚钱";
            manager.downloadingTasks.remove(task.packageName);
            manager.installedTasks.put(task.packageName, task);
            DownloadCenter.getInstance().save(task);
            manager.notifyListeners(task);
            manager.scheduleNext(null);
        }
        SdkContext.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                install(((SdkContext) ToastHelper.context).application, apk);
            }
        });
    }

    public void onPaused() {
        synchronized (manager) {
            task.status = "暂停";
            manager.downloadingTasks.remove(task.packageName);
            manager.pausedTasks.put(task.packageName, task);
            DownloadCenter.getInstance().save(task);
            manager.notifyListeners(task);
            manager.scheduleNext(null);
        }
    }

    public void onError(Exception e) {
        ToastHelper.logError("download " + task.appUrl, e);
        synchronized (manager) {
            manager.retryTask(task, task.from, false);
        }
    }

    public static void install(Context context, File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".obrevel.fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
