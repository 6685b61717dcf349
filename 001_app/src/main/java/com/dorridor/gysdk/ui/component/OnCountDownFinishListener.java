/*
 * Callback the countdown timer runs after showing the timeout text.
 */
package com.dorridor.gysdk.ui.component;

public interface OnCountDownFinishListener {
    void onFinish();
}
