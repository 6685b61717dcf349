/*
 * Builds the executors used for tasks: a priority thread pool, a single-thread executor that runs
 * work in order, and an executor for the main thread.
 */
package com.syrivo.tsdk.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 执行器工厂类
 * 用于创建和管理不同类型的执行器
 */
public class TaskExecutors implements Marker {

    public static final int POOL_SIZE;
    public final PriorityThreadPool priorityPool;
    public final Executor ioExecutor;
    public final Executor mainExecutor;

    static {
        // For example, four processors give a pool of nine threads.
        POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;
    }

    public TaskExecutors() {
        PriorityThreadFactory threadFactory = new PriorityThreadFactory(10);
        priorityPool = new PriorityThreadPool(POOL_SIZE, threadFactory);
        ioExecutor = Executors.newSingleThreadExecutor();
        mainExecutor = new MainThreadExecutor();
    }
}
