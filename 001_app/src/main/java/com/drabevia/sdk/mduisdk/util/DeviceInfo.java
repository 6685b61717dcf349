package com.drabevia.sdk.mduisdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.drabevia.sdk.mduisdk.ConfigKeys;

/** The device's ids and maker. */
public final class DeviceInfo {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The oaid the app passed to init, or empty. */
    public static String getOaid(Context context) {
        return PrefsStore.getInstance(context).getString(ConfigKeys.OAID);
    }

    public static String getVendor() {
        return Build.MANUFACTURER;
    }
}
