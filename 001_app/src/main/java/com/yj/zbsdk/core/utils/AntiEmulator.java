package com.yj.zbsdk.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

/** Signs that tell a phone from a virtual device. */
public class AntiEmulator {

    public static class VirtualUtils {

        /** Whether something on the device can place a call. */
        public static boolean getCanCallPhone(Context context) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456"));
            return intent.resolveActivity(context.getPackageManager()) != null;
        }

        public static boolean notHasBasebandVersion() {
            return TextUtils.isEmpty(Build.getRadioVersion());
        }

        /** Total memory in bytes. */
        public static long getTotalRam() {
            ActivityManager am = (ActivityManager) Utils.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return info.totalMem;
        }

        /** Total internal storage in bytes. */
        public static long getTotalRom() {
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            return fs.getTotalBytes();
        }

        /** WIFI, MOBILE or UNKNOWN. */
        public static String getNetType() {
            ConnectivityManager cm = (ConnectivityManager) Utils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "UNKNOWN";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI"
                    : info.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : "UNKNOWN";
        }
    }
}
