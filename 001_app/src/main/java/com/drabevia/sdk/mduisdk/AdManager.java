package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.drabevia.sdk.mduisdk.url.UrlBuilder;
import com.drabevia.sdk.mduisdk.util.Logger2;
import com.drabevia.sdk.mduisdk.util.PrefsStore;
import com.drabevia.sdk.mduisdk.webview.TaskActivity;
import com.tencent.smtt.sdk.QbSdk;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;

/**
 * The H5 task SDK: keeps the app's ids, initialises X5, asks the platform's appinit for the page
 * URLs and opens the task pages in TaskActivity with the configured title and colours. A page
 * asked for while appinit is still running opens when it answers.
 */
public class AdManager {
    public static String sdkVersion = "1.0.0";
    public static boolean isX5Success;
    public static boolean isTestEnv;
    public static int posId;

    private static AdManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean initializing;
    private Runnable pendingOpen;
    public String taskTitle = "每日任务";
    public int backgroundColor = Color.WHITE;
    public int titleTextColor = Color.BLACK;
    public boolean titleBarGone;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void init(Context context, String mediaID, String appKey, String appID, String userID, String oaid,
            final CommonCallBack callBack) {
        final Context app = context.getApplicationContext();
        isTestEnv = HostConfig.load();
        PrefsStore prefs = PrefsStore.getInstance(app);
        prefs.putString(ConfigKeys.CID, mediaID);
        prefs.putString(ConfigKeys.CUID, userID);
        prefs.putString(ConfigKeys.APP_ID, appID);
        prefs.putString(ConfigKeys.OAID, oaid);

        QbSdk.initX5Environment(app, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean success) {
                isX5Success = success;
            }
        });

        Map<String, String> params = UrlBuilder.buildCommonParams(app);
        params.put("appid", appID);
        params.put("sign", md5(mediaID + appID + userID + appKey));
        final String url = UrlBuilder.appendParams(UrlBuilder.getAppInitUrl(), params);
        initializing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String msg;
                try {
                    JSONObject answer = new JSONObject(get(url));
                    msg = answer.optString("msg");
                    if (answer.optInt("code") == 1) {
                        JSONObject data = answer.getJSONObject("data");
                        PrefsStore prefs = PrefsStore.getInstance(app);
                        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            if (key.endsWith("_url") || key.startsWith(ConfigKeys.PAGE_URL_PREFIX)) {
                                prefs.putString(key, data.getString(key));
                            }
                        }
                        posId = data.optInt("pos_id", posId);
                        ok = true;
                    }
                } catch (Exception e) {
                    Logger2.error("AdManager", "appinit: " + e);
                    msg = String.valueOf(e.getMessage());
                }
                final boolean success = ok;
                final String message = msg;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        initializing = false;
                        if (callBack != null) {
                            if (success) {
                                callBack.onSuccess(message);
                            } else {
                                callBack.onFailure(message);
                            }
                        }
                        Runnable open = pendingOpen;
                        pendingOpen = null;
                        if (open != null && success) {
                            open.run();
                        }
                    }
                });
            }
        }).start();
    }

    /** Tells the platform the app exits, which ends the user's task session there. */
    public void onAppExit() {
        Map<String, String> params = UrlBuilder.buildCommonParams(context);
        params.put("type", "exit");
        final String url = UrlBuilder.appendParams(UrlBuilder.getMonitorUrl(), params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    get(url);
                } catch (Exception e) {
                    Logger2.error("AdManager", "exit: " + e);
                }
            }
        }).start();
    }

    public void setCommonTaskTitle(String title) {
        taskTitle = title;
    }

    public void setBackGroundColor(String color) {
        backgroundColor = parse(color, backgroundColor);
    }

    public void setTitleTextColor(String color) {
        titleTextColor = parse(color, titleTextColor);
    }

    public void setTitleBarGone(boolean gone) {
        titleBarGone = gone;
    }

    public void openH5Task(final Activity activity, final int orientation) {
        open(activity, ConfigKeys.CONFIG_URL, orientation);
    }

    public void openCommonTaskList(final Activity activity) {
        open(activity, ConfigKeys.CONFIGURED_URL, -1);
    }

    private void open(final Activity activity, final String page, final int orientation) {
        if (initializing) {
            pendingOpen = new Runnable() {
                @Override
                public void run() {
                    open(activity, page, orientation);
                }
            };
            return;
        }
        String url = ConfigKeys.CONFIG_URL.equals(page) ? UrlBuilder.buildConfigUrl(activity)
                : UrlBuilder.getConfiguredUrl(activity);
        Intent intent = new Intent(activity, TaskActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("orientation", orientation);
        activity.startActivity(intent);
    }

    private static int parse(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String md5(String text) {
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return hex.toString();
    }
}
