package com.meltara.speech.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

public class StatusBarUtil {

    /** 白色状态栏 */
    public static void applyStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
