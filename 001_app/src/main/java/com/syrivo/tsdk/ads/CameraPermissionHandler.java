/*
 * Permission handler for the camera flow. initialize opens the app settings, and both request and
 * check pass an empty permission list, with request code 123.
 */
package com.syrivo.tsdk.ads;

import android.app.Activity;
import android.content.Context;

public class CameraPermissionHandler implements PermissionHandler {

    @Override
    public void initialize(Context context) {
        DeviceUtils2.openAppSettings(context);
    }

    @Override
    public boolean requestPermission(Activity activity) {
        DeviceUtils2.requestPermissions(activity, 123, new String[]{});
        // Always returns false, whatever the request does.
        return false;
    }

    @Override
    public boolean checkPermission(Context context) {
        return DeviceUtils2.hasPermissions(context, new String[]{});
    }
}
