/*
 * Takes a bitmap that TaskRequest has rendered and hands it to DeviceUtils2 for an asynchronous
 * save. WebSaveImageListener then reports the outcome back through the shared
 * MzqJavascriptInterface, using callbackName to reach the page.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.syrivo.tsdk.ads.DeviceUtils2;
import com.syrivo.tsdk.ads.TaskRequest;

import java.util.Objects;

public class BitmapSaveCallback implements TaskRequest.Listener {

    public  final String callbackName;

    public  final MzqJavascriptInterface javascriptInterface;

    public BitmapSaveCallback(MzqJavascriptInterface javascriptInterface, String callbackName) {
        this.javascriptInterface = javascriptInterface;
        this.callbackName = callbackName;

    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // The save is skipped once the host activity is gone or closing, so no listener later
        // reaches into a dead page.
        if (javascriptInterface.activity == null || javascriptInterface.activity.isFinishing()) {
            return;
        }
        Context context = javascriptInterface.activity.getApplicationContext();
        Objects.toString(bitmap);
        DeviceUtils2.saveImageAsync(context, bitmap, new WebSaveImageListener(this,context));


    }
}
