package com.syrivo.tsdk.ads;

/**
 * Puts the current time into a floating window, on the main thread.
 */
public class TimeUpdateRunnable implements Runnable {
    public final FloatWindow floatWindow;
    public final String time;

    public TimeUpdateRunnable(FloatWindow floatWindow, String time) {
        this.floatWindow = floatWindow;
        this.time = time;
    }

    @Override
    public void run() {
        floatWindow.update(null, time);
        floatWindow.refresh();
    }
}
