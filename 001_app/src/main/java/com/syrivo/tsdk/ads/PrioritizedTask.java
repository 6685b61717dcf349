/*
 * Wraps a PriorityCallable as a FutureTask that compares by its priority field, so sorted queues
 * can order it.
 */
package com.syrivo.tsdk.ads;

import java.util.concurrent.FutureTask;

public class PrioritizedTask extends FutureTask<PriorityCallable> implements Comparable {
    public final PriorityCallable task;

    public PrioritizedTask(PriorityCallable callable) {
        super(callable, null);
        this.task = callable;
    }

    @Override
    public int compareTo(Object o) {
        PrioritizedTask another = (PrioritizedTask) o;
        // Ascending order: a lower value sorts first, e.g. priority 2 against 5 gives -3.
        return this.task.priority - another.task.priority;
    }
}
