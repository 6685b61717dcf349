package com.valrinix.deviceinfo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

/**
 * 页面生命周期监听：前台页面数、切到后台次数和注册后的停留时长，最近注册的监听为准
 */
public class ActivityLifeCycle implements Application.ActivityLifecycleCallbacks {
    private static volatile ActivityLifeCycle current;

    private final long registeredAt = SystemClock.elapsedRealtime();
    private int started;
    private int backgroundCount;

    public ActivityLifeCycle() {
        current = this;
    }

    public static ActivityLifeCycle getCurrent() {
        return current;
    }

    public int getStarted() {
        return started;
    }

    public int getBackgroundCount() {
        return backgroundCount;
    }

    public long getStayTime() {
        return SystemClock.elapsedRealtime() - registeredAt;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
        if (started == 0) {
            backgroundCount++;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
