/*
 * Runnable that saves a bitmap to the cache through DeviceUtils2 and reports the outcome to an
 * optional listener. It passes the saved path on success or a failure message otherwise.
 */
package com.syrivo.tsdk.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.torravio.app.task.jtrw.impl.OnSaveImageListener;

public final class SaveImageTask implements Runnable {
    public final Context context;
    public final Bitmap bitmap;
    public final OnSaveImageListener listener;

    public SaveImageTask(Context context, Bitmap bitmap, OnSaveImageListener listener) {
        this.context = context;
        this.bitmap = bitmap;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String savedPath = DeviceUtils2.saveBitmapToCache(context, bitmap);
            // An empty or null path counts as a failure and is reported as "path=null".
            if (!TextUtils.isEmpty(savedPath) && listener != null) {
                listener.onSaveSuccess(savedPath);
            } else if (listener != null) {
                listener.onSaveFailure("path=null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                // Appending an empty string turns a null exception message into the text "null".
                listener.onSaveFailure(e.getMessage() + "");
            }
        }
    }
}
