package ddsdk.points.lib.internal.util;

import android.util.Log;

/** Logs the points pages' steps when the config asks for debug output. */
public final class Logger2 {

    public static void log(String msg) {
        if (ConfigManager2.getInstance().isDebug()) {
            Log.d("DDSdk", msg);
        }
    }
}
