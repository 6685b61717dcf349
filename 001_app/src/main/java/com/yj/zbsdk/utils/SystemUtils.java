package com.yj.zbsdk.utils;

import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

public class SystemUtils {

    /** Whether the device was started less than ten minutes ago. */
    public static boolean getBootTimeStatus() {
        return SystemClock.elapsedRealtime() < 10 * 60 * 1000L;
    }

    public static boolean isUSBDebugSetting(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }

    public static boolean isOpenDevelopmentSetting(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
    }
}
