package com.syrivo.tsdk.ads;

import android.app.Activity;
import android.content.Context;

/**
 * One kind of permission: how to check it, how to ask for it, and where to send the user to
 * turn it on by hand.
 */
public interface PermissionHandler {
    void initialize(Context context);

    boolean requestPermission(Activity activity);

    boolean checkPermission(Context context);
}
