/*
 * Runs on the main thread after ConfigLoadTask. On success it makes the config current in memory
 * and on disk, then continues the home-page load unless the load was a retry.
 */
package app.sdk.home.task;

import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.obrevel.sdk.application.Config;
import com.obrevel.sdk.http.HttpResponseBean;
import com.google.gson.Gson;

import app.common.SdkContext;
import app.common.ToastHelper;

public class ConfigSaveTask implements Runnable {
    public final ConfigLoadTask task;
    public final HttpResponseBean bean;

    public ConfigSaveTask(ConfigLoadTask task, HttpResponseBean bean) {
        this.task = task;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (bean.success()) {
            Config config = (Config) bean.getDataBean();
            // Set in memory first, so readers of ToastHelper.config see it before the asynchronous
            // apply finishes writing.
            ToastHelper.config = config;
            SdkContext context = (SdkContext) ToastHelper.context;
            Editor editor = PreferenceManager.getDefaultSharedPreferences(context.application).edit();
            editor.putString("myapp_obrevel_c_data", new Gson().toJson(config));
            editor.apply();
            // Only a non-retry load goes on to load tasks, passing the original notify flag
            // through.
            if (!task.retry) {
                task.host.loadTasks(task.notify);
            }
        } else {
            if (!task.retry) {
                // A failed retry stays silent; only a first load shows the error screen.
                task.host.activity.showNetError();
            }
        }
    }
}
