/*
 * A singleton that wraps a URL and listener in a TaskRequest, queues it in a LIFO TaskPool, and
 * wakes that pool's looper thread to run it. Each execute call adds exactly one QueuedTask and
 * sends exactly one empty message, keeping tasks and messages one-to-one, so every message finds a
 * task to take.
 */
package com.syrivo.tsdk.ads;

import android.content.Context;
import android.os.Handler;

public class TaskDispatcher {
    public TaskPool pool;
    public static TaskDispatcher instance;

    public TaskDispatcher() {
        initPools();
    }

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (TaskPool.class) {
                instance = new TaskDispatcher();
            }
        }
        return instance;
    }

    public final void initPools() {
        new TaskPool(TaskPool.QueueMode.FIFO);
        pool = new TaskPool(TaskPool.QueueMode.LIFO);
    }

    public void execute(Context context, String jsonDataURL, TaskRequest.Listener listener) {
        TaskPool taskPool = pool;
        TaskRequest request = new TaskRequest(jsonDataURL, listener);
        QueuedTask task = new QueuedTask(taskPool, request, context);
        synchronized (taskPool.lock) {
            // In LIFO mode, push puts the task at the head, where LooperThread pops it, so the
            // newest request runs first.
            if (taskPool.queueMode == TaskPool.QueueMode.LIFO) {
                taskPool.queue.push(task);
            } else {
                taskPool.queue.add(task);
            }
        }
        // 等待轮询线程创建好Handler
        Handler handler;
        // Rechecks handler after each wake. Once the looper thread has set it, no permit is taken
        // and the message is sent straight away.
        while (true) {
            handler = taskPool.handler;
            if (handler != null) {
                break;
            }
            try {
                taskPool.handlerReady.acquire();
            } catch (InterruptedException ignored) {
            }
        }
        handler.sendEmptyMessage(0);
    }


}
