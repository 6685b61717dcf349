package com.syrivo.tsdk.ads;

import android.content.Context;
import android.widget.Toast;

/**
 * Wraps a toast made on the main thread so that callers show it through {@link #toast}.
 */
public class ToastHelper {
    public Toast toast;

    public static ToastHelper makeText(Context context, CharSequence text, int duration) {
        ToastHelper helper = new ToastHelper();
        helper.toast = Toast.makeText(context, text, duration);
        return helper;
    }
}
