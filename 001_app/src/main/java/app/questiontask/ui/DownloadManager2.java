package app.questiontask.ui;

import com.obrevel.sdk.download.DownloadTaskBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Seam until app.download.manager (issue 6) is in the build: the members of
 * app.download.manager.DownloadManager2 that the item views call. Delete this file, DownloadTask2
 * and DownloadClickListener here, and import app.download.manager.* in the two item views.
 */
public class DownloadManager2 {
    public static DownloadManager2 instance;
    public Map<String, TaskCallback> listeners = new HashMap<>();

    public interface TaskCallback {
        void onTaskUpdate(DownloadTask2 task);
    }

    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    public static DownloadTask2 obtainTask(DownloadTaskBean taskBean, String from) {
        DownloadTask2 task = new DownloadTask2();
        task.bean = taskBean;
        return task;
    }

    public void addListener(String name, TaskCallback callback) {
        listeners.put(name, callback);
    }

    public void removeListener(String name) {
        listeners.remove(name);
    }
}
