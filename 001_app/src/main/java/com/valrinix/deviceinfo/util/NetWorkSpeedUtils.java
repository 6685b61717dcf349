package com.valrinix.deviceinfo.util;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 每秒统计本应用的下行网速，记录最大值（字节/秒）
 */
public class NetWorkSpeedUtils {
    private static final long PERIOD = 1000;
    private static volatile float maxSpeed;

    private final int uid;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastBytes;
    private long lastTime;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            long bytes = rxBytes();
            long now = SystemClock.elapsedRealtime();
            if (now > lastTime) {
                float speed = (bytes - lastBytes) * 1000f / (now - lastTime);
                if (speed > maxSpeed) {
                    maxSpeed = speed;
                }
            }
            lastBytes = bytes;
            lastTime = now;
            handler.postDelayed(this, PERIOD);
        }
    };

    public NetWorkSpeedUtils(Context context) {
        uid = context.getApplicationInfo().uid;
    }

    public static float getMaxSpeed() {
        return maxSpeed;
    }

    public void startShowNetSpeed() {
        lastBytes = rxBytes();
        lastTime = SystemClock.elapsedRealtime();
        handler.postDelayed(task, PERIOD);
    }

    public void stop() {
        handler.removeCallbacks(task);
    }

    private long rxBytes() {
        long bytes = TrafficStats.getUidRxBytes(uid);
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }
}
