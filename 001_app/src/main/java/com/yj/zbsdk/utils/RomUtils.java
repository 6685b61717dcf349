package com.yj.zbsdk.utils;

import android.os.Build;

public class RomUtils {

    /** The system's ROM: the build's display name. */
    public static String getName() {
        return Build.DISPLAY;
    }
}
