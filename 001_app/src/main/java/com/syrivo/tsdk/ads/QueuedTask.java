package com.syrivo.tsdk.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads one queued image on the pool and gives it to its listener on the main thread.
 */
public class QueuedTask implements Runnable {
    public final TaskPool pool;
    public final TaskRequest request;
    public final Context context;

    public QueuedTask(TaskPool pool, TaskRequest request, Context context) {
        this.pool = pool;
        this.request = request;
        this.context = context;
    }

    @Override
    public void run() {
        final Bitmap bitmap;
        try {
            bitmap = request.load();
        } finally {
            pool.permits.release();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                request.listener.onBitmapReady(bitmap);
            }
        });
    }
}
