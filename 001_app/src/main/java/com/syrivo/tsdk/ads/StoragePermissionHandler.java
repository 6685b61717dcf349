/*
 * Permission handler for storage. initialize opens the app settings, and request and check use the
 * PERMISSIONS list with request code 124.
 */
package com.syrivo.tsdk.ads;

import android.app.Activity;
import android.content.Context;

public class StoragePermissionHandler implements PermissionHandler {

    public static final String[] PERMISSIONS = {
            ""
            ,""
    };

    @Override
    public void initialize(Context context) {
        DeviceUtils2.openAppSettings(context);
    }

    @Override
    public boolean requestPermission(Activity activity) {
        DeviceUtils2.requestPermissions(activity, 124, PERMISSIONS);
        // Always returns false, whatever the request does.
        return false;
    }

    @Override
    public boolean checkPermission(Context context) {
        return DeviceUtils2.hasPermissions(context, PERMISSIONS);
    }
}
