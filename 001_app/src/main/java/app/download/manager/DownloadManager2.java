/*
 * Tracks app download tasks in maps keyed by package name, one map per state, and starts waiting
 * downloads on a cached thread pool. The constructor loads saved tasks from DownloadCenter and
 * sorts them by status string. addTask saves a task, tells listeners and calls scheduleNext, which
 * moves the oldest waiting task into downloadingTasks and starts a DownloadRunner while fewer than
 * 10 are downloading. retryTask moves a task to retryTasks and calls scheduleNext(null) to fill
 * the freed slot, and named callbacks hear of task updates and status strings.
 */
package app.download.manager;

import app.common.SdkContext;
import app.common.ToastHelper;
import com.obrevel.sdk.download.DownloadTaskBean;
import app.sdk.home.util.AppUtils2;
import app.sdk.core.util.DownloadObserver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理类
 */
public class DownloadManager2 implements DownloadObserver {

    public static DownloadManager2 instance;

    /**
     * Static, and replaced with a new cached pool each time the constructor runs.
     */
    public static ExecutorService executor;

    public Map<String, TaskCallback> listeners = new HashMap<>();

    public interface TaskCallback {
        void onTaskUpdate(DownloadTask2 task);
    }

    public interface StatusCallback {
        void onStatus(String id, String status);
    }

    /**
     * A LinkedHashMap keeps insertion order, so scheduleNext starts the earliest-queued waiting
     * task first.
     */
    public LinkedHashMap<String, DownloadTask2> waitingTasks;

    public HashMap<String, DownloadTask2> downloadingTasks;

    public HashMap<String, DownloadTask2> retryTasks;

    public HashMap<String, DownloadTask2> installedTasks;

    public HashMap<String, DownloadTask2> pausedTasks;

    public Map<String, StatusCallback> statusCallbacks = new HashMap();


    /**
     * 单例
     *
     * @return
     */
    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }


    public interface Marker {
    }

    public DownloadManager2() {
        executor = Executors.newCachedThreadPool();
        // On a new instance these fields are still null, so the saved tasks are always loaded
        // here.
        if (waitingTasks == null || downloadingTasks == null || retryTasks == null) {
            List<DownloadTask2> tasks = DownloadCenter.getInstance().getAllTasks();
            waitingTasks = new LinkedHashMap<>();
            downloadingTasks = new HashMap<>();
            retryTasks = new HashMap<>();
            installedTasks = new HashMap<>();
            pausedTasks = new HashMap<>();
            for (DownloadTask2 task : tasks) {
                String status = task.status;
                // Every saved task needs a non-null status. A status matching none of these
                // branches puts the task in no map, and so does a "连接中" or "下载中" task of this
                // app's own package.
                if (status.equals("等待")) {
                    waitingTasks.put(task.packageName, task);
                } else if (status.equals("连接中") || status.equals("下载中")) {
                    //正在下载的除了自己应用其它的改为暂停
                    if (!((SdkContext) ToastHelper.context).application.getPackageName().equals(task.packageName)) {
                        // The status is changed on the object only; nothing is saved back to
                        // DownloadCenter here.
                        task.status = "暂停";
                        pausedTasks.put(task.packageName, task);
                    }
                } else if (status.equals("重试")) {
                    retryTasks.put(task.packageName, task);
                } else if (status.equals("安装赚钱")) {
                    installedTasks.put(task.packageName, task);
                } else if (status.equals("暂停")) {
                    pausedTasks.put(task.packageName, task);
                }
            }
        }
    }

    public void removeListener(String name) {
        listeners.remove(name);
    }

    /**
     * Takes a screen's listener and status callback out under this name, but only while they are
     * still that screen's: a newer screen may have registered under the same name.
     */
    public void removeScreen(String name, StatusCallback screen) {
        // Compared by reference, so a callback registered later under the same name is left in
        // place.
        if (statusCallbacks.get(name) == screen) {
            listeners.remove(name);
            statusCallbacks.remove(name);
        }
    }

    public synchronized void stopTask(String id) {
        DownloadTask2 task = downloadingTasks.get(id);
        if (task != null) {
            // The task stays in downloadingTasks; only its cancel is called.
            task.cancel();
        }
    }

    /** Tells the screens in statusCallbacks of a task's new status, as a grab sets it. */
    public void notifyStatus(String id, String status) {
        for (StatusCallback callback : statusCallbacks.values()) {
            callback.onStatus(id, status);
        }
    }

    public void notifyListeners(DownloadTask2 task) {
        for (Map.Entry<String, TaskCallback> entry : listeners.entrySet()) {
            TaskCallback callback = entry.getValue();
            callback.onTaskUpdate(task);
        }
    }

    /**
     * 添加下载任务
     *
     * @param task
     */
    public synchronized void addTask(DownloadTask2 task, final String from) {
        // An empty package name is rejected before any tracking or saving, since the package name
        // is the map key.
        if (AppUtils2.isEmptyPackage(task.packageName)) {
            ToastHelper.showToast("包名不能为空");
            return;
        }

        final String appId = task.taskId;
        final String appName = task.appName;
        ToastHelper.trackDownloadStart(appId, from, "0");
        this.enqueueTask(task, true);
        this.scheduleNext(task);
    }

    /**
     * 排队任务
     *
     * @param task
     * @param addToDatabase
     */
    public synchronized void enqueueTask(DownloadTask2 task, boolean addToDatabase) {
        // Listeners are told of the task before DownloadCenter saves it.
        notifyListeners(task);
        DownloadCenter db = DownloadCenter.getInstance();
        db.save(task);
    }

    /**
     * 任务调度
     *
     * @param newTask
     */
    public void scheduleNext(DownloadTask2 newTask) {
        if (null != newTask) {
            // A package already waiting is reported by toast and not queued again.
            if (waitingTasks.get(newTask.packageName) != null) {
                ToastHelper.showToast("已在等待列表");
                return;
            }
            waitingTasks.put(newTask.packageName, newTask);
        }

        //判断正在下载的总数
        if (downloadingTasks.size() < 10) {
            if (waitingTasks.size() > 0) {
                //下载链表中获取Task
                Set set = waitingTasks.entrySet();
                Iterator iterator = set.iterator();
                // The started task is the first entry, not necessarily newTask: if A was waiting
                // and B is added, A starts and B waits.
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                DownloadTask2 task = (DownloadTask2) mapEntry.getValue();
                waitingTasks.remove(task.packageName);
                //下载中添加Task
                downloadingTasks.put(task.packageName, task);

                //获取TaskHandle
                TaskHandle handle = new TaskHandle(this, task);
                // A task already downloading stays in downloadingTasks but gets no new runner.
                if (task.isDownloading()) {
                    ToastHelper.showToast("已在下载中...");
                } else {
                    task.status = "下载中";
                    DownloadManager2.getInstance().notifyListeners(task);
                    task.handle = handle;

                    // Any earlier runner is cancelled before a new one replaces it.
                    if (task.runner != null) {
                        task.runner.cancel();
                    }
                    task.runner = task.new DownloadRunner();
                    executor.execute(task.runner);
                }
            }
        }
    }


    public DownloadTask2 getTask(String taskId) {
        // The argument is matched against package-name keys, as obtainTask passes. Maps are
        // checked in the order downloading, waiting, installed, paused, retry, and the first hit
        // wins.
        if (downloadingTasks.get(taskId) != null) {
            return downloadingTasks.get(taskId);
        } else if (waitingTasks.get(taskId) != null) {
            return waitingTasks.get(taskId);
        } else if (installedTasks.get(taskId) != null) {
            return installedTasks.get(taskId);
        } else if (pausedTasks.get(taskId) != null) {
            return pausedTasks.get(taskId);
        } else if (retryTasks.get(taskId) != null) {
            return retryTasks.get(taskId);
        }
        return null;
    }

    public static DownloadTask2 obtainTask(DownloadTaskBean taskBean, String userName) {
        DownloadTask2 task = DownloadManager2.getInstance().getTask(taskBean.package_name);
        // An existing task object is reused and its fields are overwritten, so the maps and
        // anything holding it see the new data. The install-hint flag is set only on newly built
        // tasks.
        if (task == null) {
            task = new DownloadTask2(taskBean.task_id, taskBean.package_name, taskBean.app_name, taskBean.app_logo, taskBean.app_url, userName, taskBean.need_run_time);
            if (taskBean.showInstallHintDialog) {
                task.setShowInstallHintDialog(true);
            }
        } else { //更新任务的数据
            task.taskId = taskBean.task_id;
            task.packageName = taskBean.package_name;
            task.appName = taskBean.app_name;
            task.from = userName;
            task.appLogo = taskBean.app_logo;
            task.needRunTime = taskBean.need_run_time;
            task.appUrl = taskBean.app_url;
        }
        return task;
    }

    public void addListener(String name, TaskCallback taskCallback) {
        // A second listener under the same name replaces the first.
        listeners.put(name, taskCallback);
    }

    /**
     * 下载重试
     *
     * @param task
     * @param from
     * @param dialogHasShowed
     */
    public void retryTask(final DownloadTask2 task, String from, boolean dialogHasShowed) {
        // A "暂停" task is left untouched. Otherwise the task is dropped from DownloadCenter and
        // moved from downloadingTasks to retryTasks, and its slot goes to the next waiting task
        // before listeners are told.
        if (task.status.equals("暂停")) {
            return;
        }
        task.status = "重试";
        final String packageName = task.packageName;
        DownloadCenter downloadCenter = DownloadCenter.getInstance();
        downloadCenter.remove(task);
        retryTasks.put(packageName, task);
        downloadingTasks.remove(packageName);
        scheduleNext(null);
        notifyListeners(task);
        AppUtils2.cancelNotification(from);
    }

}
