package com.syrivo.tsdk.ads;

import android.os.Handler;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * A queue of image tasks with its own looper thread that hands them, a few at a time, to a pool.
 */
public class TaskPool {
    public enum QueueMode { FIFO, LIFO }

    public static final int THREADS = 3;

    public final QueueMode queueMode;
    public final LinkedList<Runnable> queue = new LinkedList<>();
    public final Object lock = new Object();
    public final Semaphore permits = new Semaphore(THREADS);
    public final Semaphore handlerReady = new Semaphore(0);
    public final ExecutorService executor = Executors.newFixedThreadPool(THREADS);
    public volatile Handler handler;

    public TaskPool(QueueMode queueMode) {
        this.queueMode = queueMode;
        new LooperThread(this).start();
    }
}
