package com.syrivo.tsdk.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * The app monitor's timer. It counts the task's seconds down once a second, keeps what is left
 * for an hour so that a retried task goes on where it stopped, and at zero shows the return hint.
 */
public class DefaultTaskMarker implements TaskMarker {
    public static final long RECORD_KEEP_MS = 60 * 60 * 1000L;
    public static final String PREFS = "mzq_task_monitor";

    public final TaskCallback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Context context;
    public String taskId;
    public String packageName;
    public long timeOut;
    public boolean tryRecode;
    public int remaining;
    public int totalTime;
    public boolean running;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remaining--;
            totalTime++;
            callback.updateCountdown(Math.max(remaining, 0));
            if (remaining > 0) {
                save();
                handler.postDelayed(this, 1000);
            } else {
                running = false;
                clear();
                callback.showReturnHint();
            }
        }
    };

    public DefaultTaskMarker(TaskCallback callback) {
        this.callback = callback;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean recent(String taskId) {
        return System.currentTimeMillis() - prefs().getLong(taskId + "_at", 0) < RECORD_KEEP_MS;
    }

    /** The seconds left from the last hour's try of this task, else the task's time. */
    public int getRecordedTaskTime(String taskId, boolean tryRecode, int time) {
        if (tryRecode && taskId != null && recent(taskId)) {
            int left = prefs().getInt(taskId + "_left", 0);
            if (left > 0) {
                return left;
            }
        }
        return time;
    }

    /** The seconds already spent on this task within the last hour. */
    public int getRecordedTotalTime(String taskId, boolean tryRecode) {
        if (tryRecode && taskId != null && recent(taskId)) {
            return prefs().getInt(taskId + "_total", 0);
        }
        return 0;
    }

    public void recordOnline(int addTime, int tryTime, String taskId, String packageName, long timeOut, boolean tryRecode) {
        this.remaining = addTime;
        this.totalTime = tryTime;
        this.taskId = taskId;
        this.packageName = packageName;
        this.timeOut = timeOut;
        this.tryRecode = tryRecode;
        running = true;
        save();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void save() {
        if (taskId != null) {
            prefs().edit().putInt(taskId + "_left", remaining).putInt(taskId + "_total", totalTime)
                    .putLong(taskId + "_at", System.currentTimeMillis()).apply();
        }
    }

    public void clear() {
        if (taskId != null) {
            prefs().edit().remove(taskId + "_left").remove(taskId + "_total").remove(taskId + "_at").apply();
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
