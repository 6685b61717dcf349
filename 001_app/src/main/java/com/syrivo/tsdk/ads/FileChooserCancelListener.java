/*
 * Dialog click handler that cancels a pending file choice. It dismisses the dialog and answers
 * whichever upload callbacks the activity holds with an empty result.
 */
package com.syrivo.tsdk.ads;

import android.content.DialogInterface;
import android.net.Uri;

import com.torravio.app.task.jtrw.sobot.SobotMainActivity;

public class FileChooserCancelListener implements DialogInterface.OnClickListener {
    public final SobotMainActivity activity;

    public FileChooserCancelListener(SobotMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            if (activity.uploadMessage != null) {
                activity.uploadMessage.onReceiveValue(Uri.EMPTY);
            }
            if (activity.uploadMessageArray != null) {
                activity.uploadMessageArray.onReceiveValue(new Uri[0]);
            }
            // Only uploadMessage is reset here; uploadMessageArray keeps its reference.
            activity.uploadMessage = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
