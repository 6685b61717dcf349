/*
 * Handles the answer to the control-parameter request made by ConfigFetchTask. On success it
 * stores the raw obj string in preferences, copies six URL and flag fields into UserInfo and, when
 * notifyResult is set, tells the initializer's listener. The running flag for the task's initType
 * (1 is main, any other value is sub) ends true after a success and false after a parse error,
 * failure or exception. Each of those error paths also reports error text through DeviceUtils2.
 */
package com.syrivo.tsdk.ads;

import com.torravio.app.task.jtrw.user.UserInfo;

import org.json.JSONObject;

public class ConfigFetchCallback extends ResultCallback {
    public final ConfigFetchTask task;

    public ConfigFetchCallback(ConfigFetchTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(int code, String body) {
        // Returning here leaves the running flag as startInit set it, which is true.
        if (task.initializer.listener == null) return;
        try {
            JSONObject root = new JSONObject(body);
            String objStr = root.optString("obj");
            // The raw obj string is saved before it is parsed, so a malformed obj is still stored
            // even though the catch below then reports failure.
            PrefsHelper.putString(task.context, "mzq_task_info", objStr);
            JSONObject obj = new JSONObject(objStr);
            // optString returns an empty string for a missing key, so absent fields are saved as
            // empty instead of throwing.
            String doTaskUrl = obj.optString("sdkTaskUrl");
            String publicTaskUrl = obj.optString("sdkMissionUrl");
            String myOrderUrl = obj.optString("sdkMyOrderUrl");
            String myMissionUrl = obj.optString("SdkMyMissionUrl");
            String pluginPortUrl = obj.optString("sdkPluginUrl");
            String enabledJsError = obj.optString("sdkOpenJsError");
            UserInfo.getInstance().setDoTaskUrl(task.context, doTaskUrl);
            UserInfo.getInstance().setPublicTaskUrl(task.context, publicTaskUrl);
            UserInfo.getInstance().setMyOrderUrl(task.context, myOrderUrl);
            UserInfo.getInstance().setMyMissionUrl(task.context, myMissionUrl);
            UserInfo.getInstance().setPluginPortUrl(task.context, pluginPortUrl);
            UserInfo.getInstance().setEnabledJsError(task.context, enabledJsError);
            if (task.notifyResult) {
                task.initializer.listener.onInitSuccess(task.taskId);
            }
            // On success the flag stays true. initType 1 selects the main flag, and every other
            // value selects the sub flag.
            if (task.initType == 1) {
                SdkInitializer.mainInitRunning = true;
            } else {
                SdkInitializer.subInitRunning = true;
            }
        } catch (Exception e) {
            // Any JSON error lands here, including one thrown by the second parse after the
            // preference write.
            e.printStackTrace();
            e.getLocalizedMessage();
            if (task.notifyResult) {
                task.initializer.listener.onInitFail(e, "");
            }
            if (task.initType == 1) {
                SdkInitializer.mainInitRunning = false;
            } else {
                SdkInitializer.subInitRunning = false;
            }
            // The report joins the exception message directly to the whole response body.
            DeviceUtils2.reportError(task.context, "", e.getMessage() + "" + body);
        }
    }

    @Override
    public void onFailure(int code, String msg, String body) {
        if (task.notifyResult) {
            task.initializer.listener.onInitError(code, msg, body);
        }
        if (task.initType == 1) {
            SdkInitializer.mainInitRunning = false;
        } else {
            SdkInitializer.subInitRunning = false;
        }
        // The report is code, message and body joined with no separator. For example, 500, "err"
        // and "{}" give "500err{}".
        DeviceUtils2.reportError(task.context, "", code + "" + msg + "" + body);
    }

    @Override
    public void onException(int code, String msg, String body, Exception e) {
        if (task.notifyResult) {
            // The reason joins code and message with a dash. For example, 404 and "Not Found" give
            // "404-Not Found".
            task.initializer.listener.onInitFail(e, code + "-" + msg);
        }
        if (task.initType == 1) {
            SdkInitializer.mainInitRunning = false;
        } else {
            SdkInitializer.subInitRunning = false;
        }
        DeviceUtils2.reportError(task.context, "", "" + code + "" + msg + "" + body);
    }
}
