/*
 * Shows a save-failure toast on the listener's context. Appending an empty string turns a null
 * message into the text "null" instead of failing.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import com.syrivo.tsdk.ads.DeviceUtils2;

public class SaveFailureRunnable implements Runnable {
    public final WebSaveImageListener listener;
    public final String message;

    public SaveFailureRunnable(WebSaveImageListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        DeviceUtils2.showToast(listener.context, message + "");
    }
}
