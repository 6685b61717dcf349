/*
 * Saves a rendered bitmap asynchronously and, through OpenAppSaveListener, opens the app named by
 * appTarget once the save has succeeded.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.syrivo.tsdk.ads.DeviceUtils2;
import com.syrivo.tsdk.ads.TaskRequest;

import java.util.Objects;

public class OpenAppBitmapCallback implements TaskRequest.Listener {


    /**
     * Passed unchanged to MzqJavascriptInterface.openAPP after a successful save.
     */
    public final String appTarget;
    public final MzqJavascriptInterface javascriptInterface;

    public OpenAppBitmapCallback(MzqJavascriptInterface javascriptInterface, String appTarget) {

        this.javascriptInterface = javascriptInterface;
        this.appTarget = appTarget;


    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // No save starts if the activity is null or finishing, so the open step can never follow.
        if (javascriptInterface.activity == null || javascriptInterface.activity.isFinishing()) {
            return;
        }
        Context context = javascriptInterface.activity.getApplicationContext();
        Objects.toString(bitmap);
        DeviceUtils2.saveImageAsync(context, bitmap, new OpenAppSaveListener(this,context));
    }
}
