package app.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import app.download.executor.ImageLoader;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrevel.sdk.ObrevelSdkManager;
import com.obrevel.sdk.application.Config;
import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.user.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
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
        try {
            String body = post(getBaseUrl() + path, params);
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
        } catch (Exception e) {
            logError(path, e);
            bean.code = -1;
            bean.msg = "网络异常，请稍后重试";
        }
        return bean;
    }

    /** Posts params (and the ids) to a full URL and reads the reply as JSON; null when that fails. */
    public static JSONObject postJson(String url, Map params) {
        try {
            String body = post(url, params);
            log(url + " -> " + body);
            return new JSONObject(body);
        } catch (Exception e) {
            logError(url, e);
            return null;
        }
    }

    /** Each picture (key -> path) made into a JPEG of at most 1280 px in the cache, for uploadForm. */
    public static Map<String, String> prepareUploadFiles(Map<String, String> files) {
        Map<String, String> prepared = new LinkedHashMap<>();
        for (Map.Entry<String, String> file : files.entrySet()) {
            Bitmap bitmap = ImageLoader.decodeBitmap(file.getValue(), 1280, 1280, false);
            if (bitmap == null) {
                continue;
            }
            File out = new File(((SdkContext) context).application.getCacheDir(), "upload_" + file.getKey() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                prepared.put(file.getKey(), out.getPath());
            } catch (Exception e) {
                logError(out.getPath(), e);
            }
        }
        return prepared;
    }

    public static void releaseUploadFiles(Map<String, String> files) {
        for (String path : files.values()) {
            new File(path).delete();
        }
    }

    /** Posts params, the ids and the files (form name -> path) as multipart; the reply as JSON, null when that fails. */
    public static JSONObject uploadForm(String url, Map<String, String> params, Map<String, String> files) {
        SdkContext sdkContext = (SdkContext) context;
        try {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.addFormDataPart(param.getKey(), nonNull(param.getValue()));
            }
            form.addFormDataPart("app_id", nonNull(sdkContext.getAppId()));
            form.addFormDataPart("user_id", nonNull(UserInfo.getInstance().getUser_id()));
            form.addFormDataPart("oaid", nonNull(sdkContext.getOaid()));
            form.addFormDataPart("token", nonNull(sdkContext.getToken()));
            for (Map.Entry<String, String> file : files.entrySet()) {
                File f = new File(file.getValue());
                form.addFormDataPart(file.getKey(), f.getName(), RequestBody.create(MediaType.parse("image/jpeg"), f));
            }
            Request request = new Request.Builder().url(url).post(form.build()).build();
            try (Response response = sdkContext.getHttpClient().newCall(request).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                log(url + " -> " + body);
                return new JSONObject(body);
            }
        } catch (Exception e) {
            logError(url, e);
            return null;
        }
    }

    private static String post(String url, Map params) throws Exception {
        SdkContext sdkContext = (SdkContext) context;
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
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try (Response response = sdkContext.getHttpClient().newCall(request).execute()) {
            return response.body() == null ? "" : response.body().string();
        }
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

    public static android.content.SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(((SdkContext) context).application);
    }

    /**
     * Grabs a task (blocking): ISSUCCESS holds the reply's code ("200" taken, "401"/"402" sold
     * out, "407" timed out, ...), MSG its message.
     */
    public static android.os.Bundle queryTask(String taskId) {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("task_id", taskId);
        HttpResponseBean resp = request("/app/question/grab", params, null);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("ISSUCCESS", String.valueOf(resp.code));
        bundle.putString("MSG", resp.msg);
        return bundle;
    }

    /** The task's reward and its stages, one line each. */
    public static void showRewardDetail(Activity activity, String reward, java.util.List stages) {
        StringBuilder text = new StringBuilder();
        if (stages != null) {
            for (Object stage : stages) {
                text.append(stage).append("<br/>");
            }
        }
        app.dialog.CommonDialog dialog = new app.dialog.CommonDialog(activity);
        dialog.setTitleText("任务总奖励" + nonNull(reward));
        dialog.subTitleView.setText(android.text.Html.fromHtml(text.toString()));
        dialog.setConfirmButton("知道了", null).show();
    }

    /** The button's click goes to listener. */
    public static void bindClick(android.view.View button, android.view.View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    /** The view carries the task it acts for. */
    public static void bindTaskItem(android.view.View view, Object task) {
        view.setTag(task);
    }

    public static void bindDownloadButton(android.view.View button, AppInfo info) {
        button.setTag(info);
    }

    /** The app a download button acts for. */
    public interface AppInfo {
        String getPackageName();

        String getTaskId();

        String getName();

        String getType();
    }
}
