/*
 * Dialog click handler for the file chooser. Choosing item 0 starts a permission request whose
 * callback opens the gallery. Every click then creates the cache image directory and points the
 * activity's tempImagePath at compress.jpg inside it.
 */
package com.syrivo.tsdk.ads;

import android.content.DialogInterface;

import com.torravio.app.task.jtrw.sobot.SobotMainActivity;

import java.io.File;

public class ChooserCameraClickListener implements DialogInterface.OnClickListener {
    public final SobotMainActivity activity;

    public ChooserCameraClickListener(SobotMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            PermissionManager.getInstance().request(activity, new CameraPermissionHandler(), new ImagePickPermissionCallback(activity));
        }
        activity.tempImagePath = activity.getExternalCacheDir() + "/cache/image/";
        File file = new File(activity.tempImagePath);
        file.mkdirs();
        // The directory is created before the file name is appended, so mkdirs makes folders only,
        // not a folder named compress.jpg.
        activity.tempImagePath = activity.tempImagePath + "compress.jpg";
    }
}
