/*
 * Runs a Looper thread and publishes its Handler into the shared TaskPool. For each message, the
 * Handler takes one queued task and hands it to the pool's executor.
 */
package com.syrivo.tsdk.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;

public class LooperThread extends Thread {
    public final TaskPool taskPool;

    public LooperThread(TaskPool taskPool) {
        super();
        this.taskPool = taskPool;
    }

    @Override
    public void run() {
        Looper.prepare();
        // 每条消息从队列取出一个任务交给线程池执行
        taskPool.handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // Blocks this looper thread until TaskPool.permits has a permit, so later
                    // messages wait behind it.
                    taskPool.permits.acquire();
                } catch (InterruptedException ignored) {
                }
                ExecutorService executor = taskPool.executor;
                Runnable runnable;
                synchronized (taskPool.lock) {
                    // In LIFO mode it pops the newest task from the head, otherwise it polls the
                    // oldest. TaskDispatcher.execute inserts under the same lock.
                    runnable = taskPool.queueMode == TaskPool.QueueMode.LIFO
                            ? taskPool.queue.pop() : taskPool.queue.poll();
                }
                executor.execute(runnable);
            }
        };
        // Wakes TaskDispatcher.execute, which waits on handlerReady until handler is non-null.
        taskPool.handlerReady.release();
        Looper.loop();
    }
}
