package com.yj.zbsdk.core.utils;

import android.app.Activity;

import com.yj.zbsdk.core.manager.ActivityStackManager;

/** The app's current activity and whether the app is on screen. */
public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    public static ActivityManager getInstance() {
        return instance;
    }

    public Activity currentActivity() {
        return ActivityStackManager.getLatestActivity();
    }

    public static boolean isInForeground() {
        return ActivityStackManager.isForeground();
    }
}
