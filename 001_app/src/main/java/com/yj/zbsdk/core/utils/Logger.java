package com.yj.zbsdk.core.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "zbsdk";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
