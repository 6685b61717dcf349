package com.drabevia.sdk.mduisdk.util;

import android.util.Log;

import com.drabevia.sdk.mduisdk.url.UrlBuilder;

/** The SDK's log; debug lines only in debug mode. */
public final class Logger2 {
    public static void debug(String tag, String msg) {
        if (UrlBuilder.debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
