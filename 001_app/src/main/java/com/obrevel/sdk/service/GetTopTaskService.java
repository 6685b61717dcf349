package com.obrevel.sdk.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.common.SdkContext;
import app.common.ToastHelper;
import core.lib.sdk.webview.ScreenshotTaskCallback;

/**
 * Times a task's app while it is on top (read from the usage events, once a second); after
 * need_run_time seconds the task is signed on the platform (/app/screenshot/signByOpenApp) and its
 * screen is told, and the service stops.
 */
public class GetTopTaskService extends Service {
    public String packageName;
    public String taskId;
    public int needRunTime;
    public int runTime;
    private String lastTop;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (packageName.equals(getTopPackage())) {
                runTime++;
            }
            if (runTime >= needRunTime) {
                ScreenshotTaskCallback.sign(GetTopTaskService.this, taskId, null, "/app/screenshot/signByOpenApp");
                stopSelf();
            } else {
                SdkContext.mainHandler.postDelayed(this, 1000);
            }
        }
    };

    public static Intent createIntent(Context context, String packageName, String appName, String taskId, String from, int needRunTime, String request) {
        Intent intent = new Intent(context, GetTopTaskService.class);
        intent.putExtra("package_name", packageName);
        intent.putExtra("app_name", appName);
        intent.putExtra("task_id", taskId);
        intent.putExtra("from", from);
        intent.putExtra("need_run_time", needRunTime);
        intent.putExtra("request", request);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        packageName = intent.getStringExtra("package_name");
        taskId = intent.getStringExtra("task_id");
        needRunTime = intent.getIntExtra("need_run_time", 0);
        runTime = 0;
        ToastHelper.showToast("请在" + intent.getStringExtra("app_name") + "中" + intent.getStringExtra("request"));
        SdkContext.mainHandler.removeCallbacks(tick);
        SdkContext.mainHandler.postDelayed(tick, 1000);
        return START_NOT_STICKY;
    }

    /** The app last brought on top, or null if none has been seen yet. */
    public String getTopPackage() {
        UsageStatsManager manager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - 60 * 1000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String top = lastTop;
        while (events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                top = event.getPackageName();
            }
        }
        lastTop = top;
        return top;
    }

    @Override
    public void onDestroy() {
        SdkContext.mainHandler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
