package com.yj.zbsdk.core.utils;

import java.io.File;

public class RootUtils {
    private static final String[] SU = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};

    /** Whether an su binary is on the device. */
    public static boolean isRoot() {
        for (String path : SU) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
