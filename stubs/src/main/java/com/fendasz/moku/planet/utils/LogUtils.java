// Stand-in for the Moku task SDK (com.fendasz.moku.planet, not served): its log, on android.util.Log.
package com.fendasz.moku.planet.utils;

import android.util.Log;

public class LogUtils {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
