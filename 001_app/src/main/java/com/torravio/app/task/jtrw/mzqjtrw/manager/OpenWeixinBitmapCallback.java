/*
 * Saves a rendered bitmap asynchronously and passes the result to OpenWeixinSaveListener. On
 * success that listener calls openWeiXinEwm, and in either case it reports to the page function
 * named callbackName.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.syrivo.tsdk.ads.DeviceUtils2;
import com.syrivo.tsdk.ads.TaskRequest;

import java.util.Objects;

public class OpenWeixinBitmapCallback implements TaskRequest.Listener {

    /**
     * Page-side function that receives the outcome: "1" on success, or the save error message on
     * failure.
     */
    public  final String callbackName;

    public  final MzqJavascriptInterface javascriptInterface;

    public OpenWeixinBitmapCallback(MzqJavascriptInterface javascriptInterface,String callbackName) {
        this.javascriptInterface = javascriptInterface;
        this.callbackName = callbackName;

    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (javascriptInterface.activity == null || javascriptInterface.activity.isFinishing()) {
            return;
        }
        Context context = javascriptInterface.activity.getApplicationContext();
        Objects.toString(bitmap);
        DeviceUtils2.saveImageAsync(context, bitmap, new OpenWeixinSaveListener(this));

    }
}
