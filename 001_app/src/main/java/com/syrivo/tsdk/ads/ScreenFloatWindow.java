package com.syrivo.tsdk.ads;

import android.content.Context;

/**
 * The screenshot helper's floating window: its title and the time, ticking.
 */
public class ScreenFloatWindow extends FloatWindow {
    public ScreenFloatWindow(Context context, String title) {
        super(context);
        update(title, null);
    }
}
