package com.syrivo.tsdk.ads;

/**
 * What the app monitor's timer tells its service: each second left, and that time is up.
 */
public interface TaskCallback {
    void updateCountdown(int time);

    void showReturnHint();
}
