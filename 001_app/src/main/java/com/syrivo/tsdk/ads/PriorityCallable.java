package com.syrivo.tsdk.ads;

/**
 * A task with a priority for the PriorityThreadPool; lower runs first.
 */
public class PriorityCallable implements Runnable {
    public final int priority;
    public final Runnable task;

    public PriorityCallable(int priority, Runnable task) {
        this.priority = priority;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
