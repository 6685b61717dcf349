/*
 * Holds one GYMainActivity reference, fixed at construction.
 */
package com.dorridor.gysdk.ui.activity;

public final class MainActivityHolder {
    public final GYMainActivity activity;

    public MainActivityHolder(GYMainActivity activity) {
        this.activity = activity;
    }
}
