package com.syrivo.tsdk.ads;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes worker threads running at the given process priority.
 */
public class PriorityThreadFactory implements ThreadFactory {
    public final int priority;

    public PriorityThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Process.setThreadPriority(priority);
                } catch (Throwable ignored) {
                }
                runnable.run();
            }
        });
    }
}
