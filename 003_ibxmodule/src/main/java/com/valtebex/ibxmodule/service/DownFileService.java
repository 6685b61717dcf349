/*
 * Downloads an app file for a given package through the Aria download engine and reports progress,
 * speed, failure and completion to static listeners. Callers start work with startActionFoo, which
 * stops all Aria tasks and queues an intent. onHandleIntent checks the intent and calls
 * handleDown, which reuses a finished download if its file still exists, or else stops running
 * tasks and creates a new one. Aria then calls running, onTaskFail and taskComplete through the
 * listener proxy registered in onCreate. The instance fields packageName and downloadUrl hold the
 * latest request and decide which task events are forwarded.
 */
package com.valtebex.ibxmodule.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.valtebex.ibxmodule.MD5Util;
import com.valtebex.ibxmodule.utils.IBXAppUtils;
import com.valtebex.ibxmodule.utils.IBXToastUtil;
import com.valtebex.ibxmodule.utils.Utils;
import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.target.HttpBuilderTarget;
import com.arialyy.aria.core.task.DownloadTask;

import java.io.File;
import java.util.List;

public class DownFileService extends IntentService {

    private static final String TAG = DownFileService.class.getSimpleName();
    private static final String ACTION_DOWN_THIRD = "com.aibianxian.action.DOWNLOAD";
    private static final String PACKAGE_NAME = "package_name";
    private static final String DOWNLOAD_LINK = "download_name";
    /**
     * Set from the latest handled intent and read by the Aria callbacks to tag and filter events.
     */
    private String packageName;
    private String downloadUrl;
    /**
     * Static and never cleared here, so callers must set it before starting a download to receive
     * events; when it is null, handleDown downloads again even a file that is already complete.
     */
    public static DownFileService.onDownloadListener listener;
    public static DownFileService.DownloadSpeedListener speedListener;
    private String downPath;
    /**
     * Static, so the one-off file cleanup runs at most once per process, not once per service
     * instance.
     */
    private static boolean isChecked = false;

    public DownFileService() {
        super("DownLoadService");
    }

    /**
     * Stops every Aria task first so only the new request runs, then passes the package and URL to
     * the worker thread in an intent; exceptions are only printed.
     */
    public static void startActionFoo(Context context, String packageName, String downloadUrl) {
        try {
            Aria.download(context).stopAllTask();
            Intent intent = new Intent(context, DownFileService.class);
            intent.setAction(ACTION_DOWN_THIRD);
            intent.putExtra(PACKAGE_NAME, packageName);
            intent.putExtra(DOWNLOAD_LINK, downloadUrl);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops every Aria task before stopping the service; any exception is printed and swallowed.
     */
    public static void finishService(Context context) {
        try {
            Aria.download(context).stopAllTask();
            Intent intent = new Intent(context, DownFileService.class);
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this instance with Aria so that the @Download callbacks below are delivered to
        // it.
        Aria.download(this).register();
    }

    /**
     * Runs on the IntentService worker thread one intent at a time, so calls to handleDown never
     * overlap.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWN_THIRD.equals(action)) {
                packageName = intent.getStringExtra(PACKAGE_NAME);
                downloadUrl = intent.getStringExtra(DOWNLOAD_LINK);

                if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(downloadUrl)) {
                    // The trimmed URL becomes the Aria task key, which is what the callbacks
                    // compare against task.getKey().
                    downloadUrl = downloadUrl.trim();
                    handleDown(packageName, downloadUrl);
                } else {
                    IBXToastUtil.showToast(getApplicationContext(), "下载地址出错");
                }

                // Runs whether or not the request was valid, on the first intent with the download
                // action.
                if (!isChecked) {  //检测后删除不需要的文件
                    isChecked = true;
                    Utils.delete(getApplicationContext());
                }
            }
        }
    }

    /**
     * Expects non-empty arguments. For example, a completed task for the same URL whose file is 0
     * bytes is cancelled and downloaded again, while one whose file exists with data is reported
     * complete at once.
     */
    private void handleDown(String packageName,String downloadUrl) {
        downPath = IBXAppUtils.getAppPath(getApplicationContext());
        File file = new File(downPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        //检测当前下载地址是否下载过
        List<DownloadEntity> downloadEntities = Aria.download(this).getAllCompleteTask();

        // Only completed tasks are searched; a match whose file is present but with no listener
        // set breaks out and still gets a fresh download.
        if (downloadEntities != null && downloadEntities.size() > 0) {
            for (DownloadEntity downloadEntity : downloadEntities) {
                if (downloadUrl.equals(downloadEntity.getUrl())) {
                    try {
                        String filePath = downloadEntity.getFilePath();
                        Log.d(TAG, "任务已完成，filePath " + filePath);
                        //文件不存在时删除任务信息并重新下载
                        File downFile = new File(filePath);
                        // Requires both existence and a non-zero length, so an empty file is not
                        // treated as complete.
                        if (downFile.exists() && downFile.length() > 0) {
                            Log.d(TAG, "任务已完成，文件存在，直接安装");
                            if (listener != null) {
                                listener.completed(packageName, filePath);
                                return;
                            }
                            break;
                        } else {
                            // Removes the stale completed task before a new one is created for the
                            // same URL.
                            Aria.download(this).load(downloadEntity.getId()).cancel(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //停止正在下载的任务
        List<DownloadEntity> downloadsRunning = Aria.download(this).getDRunningTask();
        // Stopping every running task leaves the new download as the only active one.
        if (downloadsRunning != null) {
            for (DownloadEntity downloadEntity : downloadsRunning) {
                Aria.download(this).load(downloadEntity.getId()).stop();
            }
        }

        //创建下载任务
        String fileName = MD5Util.md5(downloadUrl);
        // Stores the package name as the extend field and writes to downPath plus MD5Util.md5 of
        // the URL, so repeated requests for one URL use the same file; path-occupied and
        // permission checks are skipped.
        Aria.download(this)
                .load(downloadUrl)
                .setExtendField(packageName)
                .ignoreFilePathOccupy()
                .ignoreCheckPermissions()
                .setFilePath(downPath + File.separator + fileName)
                .create();
    }

    /**
     * Sends the percent to listener and the formatted speed to speedListener only for the task
     * whose key equals the current downloadUrl; events for other tasks are only logged.
     */
    @Download.onTaskRunning
    protected void running(DownloadTask task) {
        try {
            Log.d(TAG, "isRunning percent " + task.getPercent() + " speed is " + task.getConvertSpeed() + "  downloadEntity=" + task.getDownloadEntity());
            if (task.getKey().equals(downloadUrl)) {
                if (listener != null) {
                    listener.progress(packageName, task.getPercent());
                }
                if (speedListener != null) {
                    speedListener.speed(task.getConvertSpeed());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports failure for the current packageName with a null Throwable and does not compare the
     * task key.
     */
    @Download.onTaskFail
    public void onTaskFail(DownloadTask task) {
        try {
            if (listener != null) {
                listener.onFailed(packageName, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends progress 100 before completed, so the listener's progress reaches full even if the
     * last running event reported less.
     */
    @Download.onTaskComplete
    protected void taskComplete(DownloadTask task){
        try {
            Log.d(TAG, "taskDone=" + task.getTaskName() + " path=" + task.getFilePath());
            if (task.getKey().equals(downloadUrl)) {
                if (listener != null) {
                    listener.progress(packageName, 100);
                    listener.completed(packageName, task.getFilePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //下载进度监听器
    public interface onDownloadListener {
        void progress(String packageName, int progress);

        /**
         * When sent by this service, ex is always null.
         */
        void onFailed(String packageName, Throwable ex);

        void completed(String packageName, String path);
    }

    /**
     * Receives Aria's formatted speed string on each running event of the current download.
     */
    public interface DownloadSpeedListener {
        void speed(String speed);
    }
}
