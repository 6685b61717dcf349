package com.syrivo.tsdk.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * The permission the SDK init needs: storage from API 29, phone state below it.
 */
public class PermissionRationale implements PermissionHandler {
    public static String[] permissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}
                : new String[]{"android.permission.READ_PHONE_STATE"};
    }

    @Override
    public void initialize(Context context) {
        DeviceUtils2.openAppSettings(context);
    }

    @Override
    public boolean requestPermission(Activity activity) {
        DeviceUtils2.requestPermissions(activity, 125, permissions());
        return false;
    }

    @Override
    public boolean checkPermission(Context context) {
        return DeviceUtils2.hasPermissions(context, permissions());
    }
}
