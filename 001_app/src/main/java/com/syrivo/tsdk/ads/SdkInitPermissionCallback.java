/*
 * Permission callback that starts SDK initialization once permissions are granted, passing on the
 * task id, init type and notify flag it was built with. On denial it only shows a toast.
 */
package com.syrivo.tsdk.ads;

import android.content.Context;

import java.util.List;

public class SdkInitPermissionCallback implements PermissionCallback {
    public final SdkInitializer sdkInitializer;
    public final Context context;
    public final String taskId;
    public final int initType;
    public final boolean notifyResult;

    public SdkInitPermissionCallback(SdkInitializer sdkInitializer, Context context, String taskId, int initType, boolean notifyResult) {
        this.sdkInitializer = sdkInitializer;
        this.context = context;
        this.taskId = taskId;
        this.initType = initType;
        this.notifyResult = notifyResult;
    }

    @Override
    public void onPermissionGranted(List<String> granted) {
        // Without a context there is nothing to start from, so the grant is ignored.
        Context context = this.context;
        if (context == null) {
            return;
        }
        // The application context is passed on, so the background fetch keeps that context and not
        // this one.
        sdkInitializer.startInit(context.getApplicationContext(), taskId, initType, notifyResult);
    }

    @Override
    public void onPermissionDenied(List<String> denied) {
        DeviceUtils2.showToast(context, "");
    }
}
