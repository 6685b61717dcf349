/*
 * Started service that shows a ScreenFloatWindow with the title from the start intent. While that
 * window is shown, a Timer runs a TimeTickTask once a second; onDestroy hides the window and
 * cancels the timer.
 */
package com.torravio.app.task.jtrw.mzqjtrw.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.syrivo.tsdk.ads.FloatPermissionRequest;
import com.syrivo.tsdk.ads.PermissionManager;
import com.syrivo.tsdk.ads.ScreenFloatWindow;
import com.syrivo.tsdk.ads.TimeTickTask;

import java.util.Timer;

public class ScreenShotHelperService extends Service {
    public ScreenFloatWindow floatWindow;
    public Timer timer;
    public String title;
    public Context context;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and works only through startService.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatWindow != null && floatWindow.isShown()) {
            floatWindow.hide();
        }
       if (timer != null) {
           timer.cancel();
           // Nulling the timer lets a later start schedule a fresh one, since a cancelled Timer
           // cannot accept new tasks.
           timer = null;
       }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        if (intent !=null){
            title = intent.getStringExtra("title");
            if (PermissionManager.getInstance().checkFloatPermission(context, new FloatPermissionRequest())) {
                if (floatWindow == null) {
                    // The window keeps the title from the first start; later starts reuse it.
                    floatWindow = new ScreenFloatWindow(this,title);
                }
                if (!floatWindow.isShown()) {
                    floatWindow.show();
                    if (timer == null) {
                        timer = new Timer();
                        // The first tick runs at once, then every 1000 ms.
                        timer.schedule(new TimeTickTask(this), 0,
                                1000);
                    }


                }
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }


}
