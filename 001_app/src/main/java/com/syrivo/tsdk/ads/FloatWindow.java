package com.syrivo.tsdk.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torravio.app.task.jtrw.R;

/**
 * The floating window over other apps: a title, the seconds left, and a hint that takes the user
 * back to the app and ends the monitored task.
 */
public class FloatWindow {
    public static final String ACTION = "com.torravio.app.task.jtrw.mzqjtrw.activity.MzqMsgReceiver";
    public final Context context;
    public final WindowManager windowManager;
    public final View view;
    public final TextView titleView;
    public final TextView timeView;
    public final TextView hintView;
    public final WindowManager.LayoutParams params;
    public boolean timeUp;
    public boolean shown;

    public FloatWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        view = LayoutInflater.from(context).inflate(R.layout.mzq_task_float_window, null);
        titleView = view.findViewById(R.id.mzq_float_title);
        timeView = view.findViewById(R.id.mzq_float_time);
        hintView = view.findViewById(R.id.mzq_float_hint);
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = FloatWindow.this.context.getPackageManager().getLaunchIntentForPackage(FloatWindow.this.context.getPackageName());
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    FloatWindow.this.context.startActivity(intent);
                }
                // back in the app: the task page unbinds the monitor and hears the task is done
                LocalBroadcastManager.getInstance(FloatWindow.this.context).sendBroadcast(
                        new Intent(ACTION).putExtra("unBindService", true));
            }
        });
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        params.y = DeviceUtils2.dpToPx(context, 120);
    }

    public void show() {
        if (!shown) {
            windowManager.addView(view, params);
            shown = true;
        }
    }

    public void hide() {
        if (shown) {
            windowManager.removeView(view);
            shown = false;
        }
    }

    public boolean isShown() {
        return shown;
    }

    /** New title and time; null leaves that line as it is. */
    public void update(String title, String time) {
        if (title != null) {
            titleView.setText(title);
        }
        if (time != null) {
            timeView.setText(time);
        }
    }

    public void refresh() {
        if (shown) {
            windowManager.updateViewLayout(view, params);
        }
    }
}
