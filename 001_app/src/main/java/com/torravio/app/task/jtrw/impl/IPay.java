/*
 * Payment abstraction taking an activity and payment info, reporting through PayResultCallback.
 */
package com.torravio.app.task.jtrw.impl;

import android.app.Activity;

public interface IPay {
    void doPay(Activity activity, String payInfo , PayResultCallback callback);
}
