/*
 * Writes messages only after IBXSdk.showLog has turned logging on, joining the non-null arguments
 * with a trailing space each and logging at error level under one tag; for example, info("a",
 * null, 3) logs "a 3 ".
 */
package com.valtebex.ibxmodule;

import android.util.Log;

/**
 * 日志打印类
 */
public class LogUtil {

    private static final String TAG = "ibx_sdk_log";

    /**
     * 打印日志，仅在开启日志时输出
     *
     * @param msg 信息
     */
    public static void info(Object... msg) {
        if (!IBXSdk.ibxShowLog) return;
        if (msg == null) return;
        try {
            StringBuilder sb = new StringBuilder();
            for (Object obj : msg) {
                if (obj == null) continue;
                sb.append(obj.toString()).append(" ");
            }
            Log.e(TAG, sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
