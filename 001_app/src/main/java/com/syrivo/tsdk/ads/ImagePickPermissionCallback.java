/*
 * Permission callback for choosing an image in the activity. On grant it deletes the file at
 * tempImagePath and opens the system gallery for a result with request code 2. On denial it
 * answers the pending upload callbacks with an empty result.
 */
package com.syrivo.tsdk.ads;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.torravio.app.task.jtrw.sobot.SobotMainActivity;

import java.util.List;

public class ImagePickPermissionCallback implements PermissionCallback {
    public final SobotMainActivity activity;

    public ImagePickPermissionCallback(SobotMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(List<String> granted) {
        // This removes any file left at tempImagePath before the new pick starts.
        DeviceUtils2.deleteFile(activity.tempImagePath);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The activity has to match request code 2 in its result handling to receive the chosen
        // image.
        activity.startActivityForResult(intent, 2);
    }

    @Override
    public void onPermissionDenied(List<String> denied) {
        try {
            if (activity.uploadMessage != null) {
                activity.uploadMessage.onReceiveValue(Uri.EMPTY);
            }
            if (activity.uploadMessageArray != null) {
                activity.uploadMessageArray.onReceiveValue(new Uri[0]);
            }
            // As in the cancel listener, only uploadMessage is reset.
            activity.uploadMessage = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
