/*
 * Runs a timed task for another app. onBind reads the task parameters from the intent, asks
 * DefaultTaskMarker for time already recorded, starts the marker's countdown and shows a
 * FloatWindow when allowed. The service hands itself to DefaultTaskMarker at creation.
 * updateCountdown and showReturnHint redraw the window by posting to a main-looper handler.
 * onCreate tries to go foreground, and onDestroy hides the window and stops the marker.
 */
package com.torravio.app.task.jtrw.mzqjtrw.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.torravio.app.task.jtrw.user.UserInfo;
import com.syrivo.tsdk.ads.AppUtils2;
import com.syrivo.tsdk.ads.DefaultTaskMarker;
import com.syrivo.tsdk.ads.FloatPermissionRequest;
import com.syrivo.tsdk.ads.FloatWindow;
import com.syrivo.tsdk.ads.PermissionManager;
import com.syrivo.tsdk.ads.TaskCallback;
import com.syrivo.tsdk.ads.TaskMarker;

/**
 * Background service for task tracking.
 * Responsibilities:
 *  - Start foreground notification
 *  - Show floating countdown / hint window (SYSTEM_ALERT_WINDOW)
 *  - Drive the task timing through DefaultTaskMarker
 */
public class AppMonitorService extends Service implements TaskCallback {
    /**
     * Created in onBind only when showFloat is true and overlay permission is granted; otherwise
     * it stays null and both update methods return early.
     */
    public FloatWindow floatWindow;
    /**
     * Main-looper handler, created on first use, so that window changes always run on the main
     * thread.
     */
    public Handler handler;
    public TaskMarker taskController;

    /** Business-level parameters */
    public String title;
    public String taskId;
    public String finishTitle;
    /**
     * Read from the "tryReocde" extra (default true) and passed to every DefaultTaskMarker lookup
     * and to recordOnline.
     */
    public boolean tryRecode;
    public long timeOut;
    /**
     * Comes from the "showFloat" extra (default true); false stops onBind from creating or showing
     * the window.
     */
    public boolean showFloat;
    public Context context;

    /** Binder returned from onBind */
    public LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
    }

    // ==================== Foreground Notification ====================

    public final void startForegroundNotification() {
        // Going foreground is a per-user setting; when it is off, the service runs without a
        // notification.
        if (!UserInfo.getInstance().getEnabledForegroundService()) {
            return;
        }
        String appName = AppUtils2.getAppName(this);
        Intent nfIntent = new Intent();
        nfIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        nfIntent.setData(Uri.fromParts("package", getPackageName(), null));
        // Uses the "mzq_task_helper" channel id; on Android 8 and later that channel must already
        // exist for the notification to post.
        NotificationCompat.Builder builder = new
                NotificationCompat.Builder(this, "mzq_task_helper")
                .setContentTitle(appName)
                .setContentText(appName + "正在运行");
        int icon = 0;
        // The app's launcher icon is looked up to serve as the small icon; icon stays 0 if the
        // lookup throws.
        try {
            icon = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        builder.setSmallIcon(icon);
        Notification notification = builder.build();
        // The id is fixed at 1; startForeground rejects 0, so it must stay non-zero.
        startForeground(1, notification);
    }

    // ==================== Return-to-app Hint ====================

    /**
     * Replaces the countdown in the floating window with a "return to app" hint.
     */
    public void showReturnHint() {
        if (floatWindow == null) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                String appName = AppUtils2.getAppName(context);
                // App names of up to three characters are embedded after the prefix, for example a
                // two-character name gives prefix plus name; longer names get the generic app
                // label.
                String hint = appName.length() <= 3 ? "点击返回" + appName : "点击返回app";
                if (!AppUtils2.isNotEmpty(hint)) {
                    floatWindow.update(hint, "去领赏金");
                } else {
                    // A non-empty finishTitle replaces the hint and adds a return label; without
                    // one, the hint is shown with null as the second value.
                    if (AppUtils2.isNotEmpty(finishTitle)) {
                        floatWindow.update(finishTitle, "返回APP");
                    } else {
                        floatWindow.update(hint, null);
                    }
                }
                floatWindow.hintView.setVisibility(View.VISIBLE);
            }
        });
    }

    // ==================== Binding ====================

    @Override
    public IBinder onBind(Intent intent) {
        // context is assigned here, before floatWindow can exist, so the posted runnables that
        // read it find it already set.
        this.context = this;

        // Initialize task marker
        taskController = new DefaultTaskMarker(this);
        ((DefaultTaskMarker) taskController).setContext(this.context);

        // Extract parameters from intent
        if (intent != null) {
            String packagename = intent.getStringExtra("packagename");
            taskId = intent.getStringExtra("taskid");
            tryRecode = intent.getBooleanExtra("tryReocde", true);
            // Task length, 10 when the caller omitted "time". It is the base value handed to
            // getRecordedTaskTime.
            int time = intent.getIntExtra("time", 10);

            // Check for time recorded within the last hour for the same task
            int addTime = ((DefaultTaskMarker)taskController).getRecordedTaskTime(taskId, tryRecode, time);
            int tryTime = ((DefaultTaskMarker)taskController).getRecordedTotalTime(taskId, tryRecode);

            title = intent.getStringExtra("title");
            finishTitle = intent.getStringExtra("finishTitle");
            timeOut = intent.getLongExtra("timeOut", 0);
            showFloat = intent.getBooleanExtra("showFloat", true);

            // Mark as online and begin countdown
            ((DefaultTaskMarker)taskController).recordOnline(
                    addTime, tryTime, taskId, packagename, timeOut, tryRecode);

            // The window appears only when showFloat is on and overlay permission is granted; an
            // already shown window is reused rather than shown twice.
            if (showFloat && PermissionManager.getInstance().checkFloatPermission(context, new FloatPermissionRequest())) {
                if (floatWindow == null) {
                    floatWindow = new FloatWindow(this);
                }
                if (!floatWindow.isShown()) {
                    floatWindow.show();
                }
            }

            // Initialize hint window
            if (floatWindow != null) {
                if (AppUtils2.isNotEmpty(title)) {
                    // The initial text shows the remaining time with an S suffix, under either the
                    // title or the default caption; for example, addTime 25 gives "25S".
                    floatWindow.update(title, addTime + "S");
                } else {
                    floatWindow.update("离领赏金还剩", addTime + "S");
                }
                floatWindow.refresh();
            }
        }
        return binder;
    }

    /**
     * Update floating window countdown display.
     */
    public void updateCountdown(final int time) {
        if (floatWindow == null) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!AppUtils2.isNotEmpty(title)) {
                    floatWindow.update("离领赏金还剩", time + "S");
                } else {
                    floatWindow.update(title, time + "S");
                }
                floatWindow.refresh();
                // A count of zero or below marks the window as timed out after the final redraw;
                // for example, time 0 shows "0S" and sets timeUp.
                if(time <=0){
                    floatWindow.timeUp = true;
                }
            }
        });
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // A failure to go foreground is logged and swallowed, so the service is still created.
        try {
            startForegroundNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatWindow != null && floatWindow.isShown()) {
            floatWindow.hide();
        }
        if (taskController != null) {
            ((DefaultTaskMarker) taskController).stop();
        }
    }
}
