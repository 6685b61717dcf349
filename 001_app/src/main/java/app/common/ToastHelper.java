package app.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrevel.sdk.ObrevelSdkManager;
import com.obrevel.sdk.application.Config;
import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.user.UserInfo;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's shared state and helpers: the SdkContext made by init (held as an SdkComponent and cast
 * back by its users), the platform's configuration, toasts, the loading dialog, logging and the
 * requests to the task platform, whose replies are {code, msg, data}.
 */
public class ToastHelper {

    public static SdkComponent context;
    public static Config config;
    public static ProgressDialog loading;

    public static boolean isConfigReady() {
        return config != null && config.getBaseUrl() != null && !config.getBaseUrl().isEmpty();
    }

    public static Config getConfig() {
        return config;
    }

    /** With a configuration in hand the tasks load at once and the configuration refreshes behind. */
    public static boolean getRefreshOption() {
        return isConfigReady();
    }

    /** Restores the configuration saved by an earlier run. */
    public static void restoreConfig() {
        String json = PreferenceManager.getDefaultSharedPreferences(((SdkContext) context).application).getString("myapp_obrevel_c_data", null);
        if (json != null) {
            config = new Gson().fromJson(json, Config.class);
        }
    }

    public static OkHttpClient buildHttpClient() {
        return new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    }

    /** The API host without its trailing slash. */
    public static String getBaseUrl() {
        String url = ((SdkContext) context).getBaseUrl2();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * Posts params (and the app, user and device ids) to path and reads the reply; data is read as
     * dataClass when one is given. A failed connection or an unreadable reply gives code -1.
     */
    public static HttpResponseBean request(String path, Map params, Class dataClass) {
        HttpResponseBean bean = new HttpResponseBean();
        SdkContext sdkContext = (SdkContext) context;
        try {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Object key : params.keySet()) {
                    Object value = params.get(key);
                    form.add(String.valueOf(key), value == null ? "" : String.valueOf(value));
                }
            }
            form.add("app_id", nonNull(sdkContext.getAppId()));
            form.add("user_id", nonNull(UserInfo.getInstance().getUser_id()));
            form.add("oaid", nonNull(sdkContext.getOaid()));
            form.add("token", nonNull(sdkContext.getToken()));
            Request request = new Request.Builder().url(getBaseUrl() + path).post(form.build()).build();
            try (Response response = sdkContext.getHttpClient().newCall(request).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                log(path + " -> " + body);
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                bean.code = json.has("code") ? json.get("code").getAsInt() : -1;
                bean.msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
                JsonElement data = json.get("data");
                if (data != null && !data.isJsonNull()) {
                    bean.data = data.toString();
                    if (dataClass != null) {
                        bean.dataBean = new Gson().fromJson(data, dataClass);
                    }
                }
            }
        } catch (Exception e) {
            logError(path, e);
            bean.code = -1;
            bean.msg = "网络异常，请稍后重试";
        }
        return bean;
    }

    /** Runs the task's action after its delay in seconds, replacing a task of the same name. */
    public static void scheduleTask(core.lib.sdk.task.DelayedTask task) {
        cancelTask(task.name);
        SdkContext.mainHandler.postAtTime(task.action, task.name, android.os.SystemClock.uptimeMillis() + task.delay * 1000);
    }

    public static void cancelTask(String name) {
        SdkContext.mainHandler.removeCallbacksAndMessages(name);
    }

    /** Tells the platform, off the main thread, that a task's app download started. */
    public static void trackDownloadStart(String taskId, String from, String type) {
        final Map<String, String> params = new java.util.HashMap<>();
        params.put("task_id", taskId);
        params.put("from", from);
        params.put("type", type);
        SdkContext.executor.execute(new Runnable() {
            @Override
            public void run() {
                request("/app/task/downloadStart", params, null);
            }
        });
    }

    /**
     * Whether a list entry is left out: another app's task whose app is already on the device.
     */
    public static boolean isHidden(boolean mine, String packageName) {
        if (mine || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            ((SdkContext) context).application.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showToast(String msg) {
        if (context == null || msg == null || msg.isEmpty()) {
            return;
        }
        Toast.makeText(((SdkContext) context).application, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLoading(Activity activity) {
        hideLoading();
        loading = new ProgressDialog(activity);
        loading.setCancelable(false);
        loading.show();
    }

    public static void hideLoading() {
        if (loading != null) {
            if (loading.isShowing()) {
                try {
                    loading.dismiss();
                } catch (Exception ignored) {
                }
            }
            loading = null;
        }
    }

    public static void log(String msg) {
        if (ObrevelSdkManager.debug || Log.isLoggable("ObrevelSdk", Log.DEBUG)) {
            Log.d("ObrevelSdk", msg);
        }
    }

    public static void logError(String msg, Throwable e) {
        Log.w("ObrevelSdk", msg, e);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
