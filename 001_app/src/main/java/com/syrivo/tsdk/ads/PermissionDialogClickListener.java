package com.syrivo.tsdk.ads;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The "permission needed" dialog's button: opens the app's settings page.
 */
public class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public PermissionDialogClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DeviceUtils2.openAppSettings(context);
    }
}
