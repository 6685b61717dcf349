/*
 * Fixed-size thread pool backed by a PriorityBlockingQueue, so waiting tasks run in priority order
 * rather than submission order. submit wraps each runnable in a PrioritizedTask before queueing
 * it.
 */
package com.syrivo.tsdk.ads;

import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 优先级线程池
 * 继承自ThreadPoolExecutor，支持基于优先级的任务调度
 */
public class PriorityThreadPool extends ThreadPoolExecutor {

    /**
     * 构造优先级线程池
     *
     * @param poolSize 线程池大小
     * @param factory  线程工厂
     */
    public PriorityThreadPool(int poolSize, ThreadFactory factory) {
        // Core and maximum sizes are equal and the queue is unbounded, so the pool never grows
        // past poolSize.
        super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), factory);
    }

    /**
     * 提交可运行任务
     * 将任务转换为优先级可调用任务
     *
     * @param runnable 可运行任务
     * @return Future对象
     */
    @SuppressWarnings("unchecked")
    @Override
    public Future<?> submit(Runnable runnable) {
        // Because of the cast, submit accepts only PriorityCallable runnables; any other type
        // throws ClassCastException.
        PrioritizedTask task = new PrioritizedTask((PriorityCallable) runnable);
        execute(task);
        return task;
    }
}
