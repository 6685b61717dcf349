package com.syrivo.tsdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The overlay (floating window) permission, granted on its settings page.
 */
public class FloatPermissionRequest implements PermissionHandler {

    @Override
    public void initialize(Context context) {
        DeviceUtils2.openAppSettings(context);
    }

    @Override
    public boolean requestPermission(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
        return false;
    }

    @Override
    public boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
