/*
 * Timer task that, while the service has a float window, formats the current time and posts a
 * TimeUpdateRunnable carrying that text to the main looper.
 */
package com.syrivo.tsdk.ads;

import android.os.Handler;
import android.os.Looper;

import com.torravio.app.task.jtrw.mzqjtrw.service.ScreenShotHelperService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

public class TimeTickTask extends TimerTask {
    public final ScreenShotHelperService service;

    public TimeTickTask(ScreenShotHelperService service) {
        this.service = service;
    }

    @Override
    public void run() {
        FloatWindow floatWindow = service.floatWindow;
        if (floatWindow != null) {
            String timeStr = "";
            try {
                // If formatting fails, timeStr stays empty and the update is still posted.
                timeStr = new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));
            } catch (Exception e) {
                // 格式化失败时使用空字符串
            }
            // The timer runs on its own thread, so the update is handed to the main thread's
            // looper.
            new Handler(Looper.getMainLooper()).post(new TimeUpdateRunnable(floatWindow, timeStr));
        }
    }
}
