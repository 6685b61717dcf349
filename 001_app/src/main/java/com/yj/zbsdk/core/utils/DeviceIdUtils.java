package com.yj.zbsdk.core.utils;

import android.provider.Settings;
import android.text.TextUtils;

import com.yj.ut.device.UTDevice;

/** The device number the platform knows the device by. */
public class DeviceIdUtils {

    public static String getAndroidId() {
        return Settings.Secure.getString(Utils.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The Android id, or the app's own device id where the system gives none. */
    public static String getDeviceId() {
        String id = getAndroidId();
        return TextUtils.isEmpty(id) ? UTDevice.getUtdid(Utils.getAppContext()) : id;
    }
}
