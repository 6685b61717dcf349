/*
 * Completes the plain save flow of BitmapSaveCallback. Each outcome shows a toast on the
 * activity's UI thread and then reports to the page callback, with "1" for success and the message
 * for failure.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import android.content.Context;

import com.torravio.app.task.jtrw.impl.OnSaveImageListener;

public class WebSaveImageListener implements OnSaveImageListener {

    public final BitmapSaveCallback callback;
    public final Context context;

    public WebSaveImageListener(BitmapSaveCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onSaveFailure(String msg) {
        this.callback.javascriptInterface.activity.runOnUiThread(new SaveFailureRunnable(this, msg));
        // Concatenating with an empty string sends "null" rather than a null value when no message
        // arrived.
        this.callback.javascriptInterface.callBack2H5(this.callback.callbackName, "" + msg);
    }

    @Override
    public void onSaveSuccess(String filePath) {
        if (callback.javascriptInterface.activity == null
                || callback.javascriptInterface.activity.isFinishing()) {
            return;
        }
        callback.javascriptInterface.activity.runOnUiThread(new SaveSuccessRunnable(this));
        this.callback.javascriptInterface.callBack2H5(this.callback.callbackName, "1");
    }
}
