package com.yj.zbsdk.core.utils;

import android.content.pm.ApplicationInfo;
import android.widget.Toast;

/** Toasts; toastInDebug shows only in a debuggable build. */
public class Toaster {

    private static final Toaster instance = new Toaster();

    public static Toaster getInstance() {
        return instance;
    }

    public void toastInDebug(String msg) {
        if ((Utils.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Toast.makeText(Utils.getApplication(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
