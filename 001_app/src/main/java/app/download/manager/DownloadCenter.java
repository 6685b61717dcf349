package app.download.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * Keeps the download tasks (by package name) across starts, in the app's preferences, and names
 * the folder their APKs go to.
 */
public class DownloadCenter {
    public static DownloadCenter instance;
    public final Map<String, DownloadTask2> tasks = new LinkedHashMap<>();

    public static synchronized DownloadCenter getInstance() {
        if (instance == null) {
            instance = new DownloadCenter();
        }
        return instance;
    }

    public DownloadCenter() {
        String json = prefs().getString("tasks", null);
        if (json != null) {
            List<DownloadTask2> list = new Gson().fromJson(json, new TypeToken<List<DownloadTask2>>() {
            }.getType());
            for (DownloadTask2 task : list) {
                tasks.put(task.packageName, task);
            }
        }
    }

    public static Context context() {
        return ((SdkContext) ToastHelper.context).application;
    }

    public SharedPreferences prefs() {
        return context().getSharedPreferences("obrevel_downloads", Context.MODE_PRIVATE);
    }

    public static File getApkFile(DownloadTask2 task) {
        File dir = new File(context().getExternalFilesDir(null), "download");
        dir.mkdirs();
        return new File(dir, task.packageName + ".apk");
    }

    public synchronized List<DownloadTask2> getAllTasks() {
        return new ArrayList<>(tasks.values());
    }

    public synchronized void save(DownloadTask2 task) {
        tasks.put(task.packageName, task);
        commit();
    }

    public synchronized void remove(DownloadTask2 task) {
        tasks.remove(task.packageName);
        commit();
    }

    public void commit() {
        prefs().edit().putString("tasks", new Gson().toJson(new ArrayList<>(tasks.values()))).apply();
    }
}
