/*
 * Keeps a static millisecond count of how long a given package stays in the foreground, on devices
 * below Android 5.0 only. startService passes the package in an intent. onStartCommand restarts a
 * Handler loop that, every 3000 ms, reads the top task's package from ActivityManager and adds
 * 3000 to appRunningTime when it matches. The loop reschedules itself until onDestroy removes all
 * callbacks.
 */
package com.valtebex.ibxmodule.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

/**
 * 获取app 使用时间
 */
public class GetAppRunningTimeService extends Service {
    /**
     * Static and never reset here, and it grows in whole intervals: five matching polls add 15000.
     */
    public static long appRunningTime = 0;
    private static final int TIME_INTERNAL = 3000;

    public static final String PACKAGE_NAME = "packageName";
    private String packageName;

    public static void startService(Context context, String packageName) {
        //低于5.0才执行
        int versionCode = Build.VERSION.SDK_INT;
        // On 5.0 and above nothing starts, because getForegroundActivityName returns only an empty
        // string there.
        if (versionCode < Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(context, GetAppRunningTimeService.class);
            intent.putExtra(PACKAGE_NAME, packageName);
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Handler handler = new Handler();
    private Runnable r = new Runnable() {
        @Override
        public void run() {
            String foreginActivity = getForegroundActivityName(getApplicationContext());
            // The foreground name is never null, so a null packageName just never matches and adds
            // no time.
            if (foreginActivity.equals(packageName)) {
                appRunningTime = appRunningTime + TIME_INTERNAL;
            }
            handler.postDelayed(this, TIME_INTERNAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps a single loop running when the service receives repeated start
        // commands.
        handler.removeCallbacks(r);
        handler.postDelayed(r, TIME_INTERNAL);
        // A sticky restart may deliver a null intent, and packageName is then left unchanged.
        if (intent != null) {
            packageName = intent.getStringExtra(PACKAGE_NAME);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.e("AppService", "onDestroy");
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 5.0及以上返回空字符串
    @SuppressWarnings("deprecation")
    public static String getForegroundActivityName(Context context) {
        String currentActivityFather = "";

        int versionCode = Build.VERSION.SDK_INT;
        if (versionCode < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager tasks = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // Takes the package of the top activity in the most recent task; getRunningTasks is
            // deprecated, hence the suppression.
            currentActivityFather = tasks.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        return currentActivityFather;
    }
}
