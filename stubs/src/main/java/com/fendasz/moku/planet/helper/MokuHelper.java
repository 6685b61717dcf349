// Stand-in for the Moku task SDK (com.fendasz.moku.planet, not served): the SDK's entry. It keeps the
// start options and the started state (every call that needs the SDK throws MokuException before
// startSdk), asks for the permissions it needs, and opens the task screens of this stand-in
// (MokuTaskActivity, TaskDialog) or another app (WeChat for a mini program, a task's app).
package com.fendasz.moku.planet.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.entity.TaskDetail;
import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.interf.functions.Consumer;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData;
import com.fendasz.moku.planet.ui.activity.MokuTaskActivity;
import com.fendasz.moku.planet.ui.dialog.TaskDialog;
import com.fendasz.moku.planet.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MokuHelper {
    private static final String TAG = "MokuHelper";
    public static final int REQUEST_PERMISSIONS = 0x4d4b;
    private static final String WECHAT = "com.tencent.mm";
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    private static MokuOptions startedOptions;
    private static String oaid;

    public static void initSdk(Activity activity) {
        LogUtils.log(TAG, "initSdk in " + activity.getClass().getName());
    }

    public static void initOaid(String value) {
        oaid = value;
    }

    /** The OAID the app handed over, or null. */
    public static String getOaid() {
        return oaid;
    }

    public static void requestPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String p : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    public static void startSdk(Context context, String userId, String appId, String appSecret) throws MokuException {
        MokuOptions options = new MokuOptions();
        options.putString(MokuOptions.USER_ID, userId);
        options.putString(MokuOptions.APP_ID, appId);
        options.putString(MokuOptions.APP_SECRET, appSecret);
        startSdk(context, options);
    }

    /** A start that fails leaves the SDK not started. */
    public static void startSdk(Context context, MokuOptions options) throws MokuException {
        startedOptions = null;
        if (options == null) {
            throw new MokuException("MokuOptions is null");
        }
        for (String key : new String[] {MokuOptions.APP_ID, MokuOptions.APP_SECRET, MokuOptions.USER_ID}) {
            if (TextUtils.isEmpty(options.getString(key))) {
                throw new MokuException("MokuOptions has no " + key);
            }
        }
        startedOptions = options;
        LogUtils.log(TAG, "started with " + options.values());
    }

    static void checkStarted() throws MokuException {
        if (startedOptions == null) {
            throw new MokuException("Moku SDK is not started, call startSdk first");
        }
    }

    public static void startMokuMainActivity(Context context) throws MokuException {
        checkStarted();
        start(context, MokuTaskActivity.intent(context, MokuTaskActivity.MODE_MAIN, null));
    }

    public static void getMokuTaskDialog(Context context, Consumer<TaskDialog> consumer) throws MokuException {
        checkStarted();
        if (!(context instanceof Activity)) {
            throw new MokuException("the task dialog needs an Activity");
        }
        try {
            consumer.accept(new TaskDialog((Activity) context));
        } catch (Exception e) {
            throw new MokuException("task dialog consumer failed: " + e);
        }
    }

    public static void startMokuDetailActivity(Context context, TaskDetail taskDetail) throws MokuException {
        checkStarted();
        knownTask(taskDetail.getTaskDataId());
        start(context, MokuTaskActivity.intent(context, MokuTaskActivity.MODE_DETAIL, taskDetail.toBundle()));
    }

    public static void startMokuCPLDetailActivity(Context context, int taskDataId, Integer applyRecordStatus) throws MokuException {
        checkStarted();
        ClientSampleTaskData task = knownTask(taskDataId);
        if (task.getCpl() == null || task.getCpl() != 1) {
            throw new MokuException("task " + taskDataId + " is no CPL task");
        }
        TaskDetail detail = new TaskDetail.Builder(taskDataId).cpl(task.getCpl()).applyRecordStatus(applyRecordStatus).builder();
        start(context, MokuTaskActivity.intent(context, MokuTaskActivity.MODE_CPL, detail.toBundle()));
    }

    public static void toMiniProgram(Context context, String miniId, int taskDataId, int type, String url) throws MokuException {
        checkStarted();
        knownTask(taskDataId);
        if (TextUtils.isEmpty(miniId)) {
            throw new MokuException("no mini program id");
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT);
        if (intent == null) {
            throw new MokuException("WeChat is not installed");
        }
        start(context, intent.putExtra("miniId", miniId).putExtra("path", url).putExtra("miniProgramType", type));
    }

    public static void atformapiartapp(Context context, int taskDataId, String packageName) throws MokuException {
        checkStarted();
        knownTask(taskDataId);
        Intent intent = TextUtils.isEmpty(packageName) ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            throw new MokuException("app " + packageName + " is not installed");
        }
        start(context, intent);
    }

    private static ClientSampleTaskData knownTask(int taskDataId) throws MokuException {
        ClientSampleTaskData task = ApiDataHelper.task(taskDataId);
        if (task == null) {
            throw new MokuException("no task " + taskDataId);
        }
        return task;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
