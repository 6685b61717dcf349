package com.valtebex.ibxmodule.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具，可在任意线程调用
 */
public class IBXToastUtil {

    public static void showToast(Context context, String msg) {
        Context app = context.getApplicationContext();
        IBXAppUtils.runInUiThread(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
    }
}
