package com.obrevel.sdk.customer_view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import app.dialog.CountDownCallback;

/**
 * A text view that counts down: start(count, interval, callback) reports count, count - 1, ... one
 * interval apart, then onFinish. reset stops a running count.
 */
public class CountDownTextView extends TextView {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public boolean running;
    public long count;
    public long interval;
    public CountDownCallback callback;
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count--;
            if (count <= 0) {
                running = false;
                callback.onFinish();
            } else {
                callback.onTick((int) count);
                handler.postDelayed(this, interval);
            }
        }
    };

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long count, long interval, CountDownCallback callback) {
        reset();
        this.count = count;
        this.interval = interval;
        this.callback = callback;
        running = true;
        callback.onTick((int) count);
        handler.postDelayed(tick, interval);
    }

    public void reset() {
        handler.removeCallbacks(tick);
        running = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        reset();
        super.onDetachedFromWindow();
    }
}
