/*
 * Shows a long toast of the key and message joined by a colon, and does nothing when the context
 * is null. GYSdk posts it to the main looper when an option check fails.
 */
package com.dorridor.gysdk;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final Context context;
    public final String key;
    public final String message;

    public ToastRunnable(Context context, String key, String message) {
        this.context = context;
        this.key = key;
        this.message = message;
    }

    @Override
    public final void run() {
        if (context != null) {
            Toast.makeText(context, key + ":" + message, Toast.LENGTH_LONG).show();
        }
    }
}
