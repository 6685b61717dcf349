package com.yj.zbsdk.utils;

import android.util.DisplayMetrics;

import com.yj.zbsdk.core.utils.Utils;

public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return Utils.getAppContext().getResources().getDisplayMetrics();
    }

    public static int getScreenHeight1() {
        return metrics().heightPixels;
    }

    public static int getScreenWidth1() {
        return metrics().widthPixels;
    }
}
