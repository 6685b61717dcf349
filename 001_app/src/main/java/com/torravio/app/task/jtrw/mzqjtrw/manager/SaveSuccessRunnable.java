/*
 * Shows the fixed success toast using the owning WebSaveImageListener's context. That listener
 * runs it on the UI thread.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import com.syrivo.tsdk.ads.DeviceUtils2;

public class SaveSuccessRunnable implements Runnable {
    public final WebSaveImageListener listener;

    public SaveSuccessRunnable(WebSaveImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        DeviceUtils2.showToast(listener.context, "图片已保存至相册");
    }
}
