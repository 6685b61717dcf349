package com.syrivo.tsdk.ads;

import android.content.Context;

/**
 * Answer of a platform request. Made with a context it keeps the answer (the plugin port's);
 * subclasses read the answer themselves.
 */
public class ResultCallback {
    public Context context;

    public ResultCallback() {
    }

    public ResultCallback(Context context) {
        this.context = context;
    }

    /** HTTP 200 with its body. */
    public void onSuccess(int code, String body) {
        if (context != null) {
            PrefsHelper.putString(context, "mzq_plugin_info", body);
        }
    }

    /** Any other HTTP status. */
    public void onFailure(int code, String msg, String body) {
    }

    public void onFailure(int code, String msg, String body, Exception e) {
    }

    /** The request could not be made or read. */
    public void onException(int code, String msg, String body, Exception e) {
        onFailure(code, msg, body, e);
    }
}
