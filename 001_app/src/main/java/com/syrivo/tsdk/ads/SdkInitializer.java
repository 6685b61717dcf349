/*
 * Starts an SDK init run. startInit marks the main or sub flag as running and queues a
 * ConfigFetchTask on ThreadPoolHolder's executor. That task's callback later sets the flag from
 * the result and notifies listener.
 */
package com.syrivo.tsdk.ads;

import android.content.Context;

import java.util.concurrent.ThreadPoolExecutor;

public class SdkInitializer implements InitMarker {
    public SdkInitListener listener;
    public StringBuilder logs = new StringBuilder();
    /**
     * These flags are static and shared by all instances. initType 1 sets the main flag, and any
     * other value sets the sub flag.
     */
    public static boolean mainInitRunning = false;
    public static boolean subInitRunning = false;

    public SdkInitializer(SdkInitListener listener) {
        this.listener = listener;
    }

    public final void startInit(Context context, String taskId, int initType, boolean notify) {
        if (initType == 1) {
            mainInitRunning = true;
        } else {
            subInitRunning = true;
        }
        ConfigFetchTask fetchTask = new ConfigFetchTask(this, context, context, notify, taskId, initType);
        // With no executor the fetch is skipped, and the flag stays as set above.
        ThreadPoolExecutor executor = ThreadPoolHolder.executor;
        if (executor != null) {
            executor.execute(fetchTask);
        }
    }
}
