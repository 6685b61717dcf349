/*
 * Android service that draws a text button as a draggable overlay window above other apps. Callers
 * fill the public static fields, such as position, title, padding, colors and callbacks, and then
 * start the service. Each start removes the current button and builds a new one from those values.
 * onCreate must run before the static helpers, because it creates the WindowManager and
 * LayoutParams they use. Drags move the window and report x and y through initBack, while taps go
 * to callback.
 */
package com.sl.floatingwindow;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class FloatingButtonService extends Service {
    /**
     * Set in onCreate, so the static helpers throw NullPointerException if they are called before
     * the service exists.
     */
    private static WindowManager windowManager;
    public static WindowManager.LayoutParams layoutParams;

    /**
     * True while a view is attached through this class. show and hidd read it so they never add a
     * view twice or remove one that is detached.
     */
    public static boolean status;
    public static boolean isStarted;
    public static int x;
    public static int y;
    /**
     * Any positive value makes showFloatingWindow skip building the button.
     */
    public static int zdy_v;
    public static int size;
    public static String title = "";
    /**
     * Passed to setPadding as left padding_x, top padding_y, right padding_x2 and bottom
     * padding_y2.
     */
    public static int padding_x2 = 8;
    public static int padding_y2;
    public static int padding_x = 8;
    public static int padding_y;
    public static float pxRadius;// 圆角半径
    /**
     * Both colors go through Color.parseColor, so they need the #RRGGBB or #AARRGGBB form. Any
     * other string throws IllegalArgumentException.
     */
    public static String bg = "#e0333333";
    public static String color = "#ffffff";
    /**
     * initBack gets an {x, y} object after each drag step, and callback gets null on each tap.
     * invokeAndKeepAlive lets both fire more than once.
     */
    public static UniJSCallback initBack;
    public static UniJSCallback callback;
    private static Button button;

    private class FloatingOnTouchListener implements View.OnTouchListener {

        private long downTime;
        private float startX;
        private float startY;

        private final static int MOVE_THRESHOLD = 12;// 允许的滑动像素
        private final static long CLICK_DELAY = 200;

        /**
         * Time of the latest drag step. A tap that ends within 200 ms of it is not treated as a
         * click.
         */
        private long isClick = 0;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startX = event.getRawX();
                    startY = event.getRawY();
                    downTime = System.currentTimeMillis();
                    view.setPressed(true);
                    return true;

                case MotionEvent.ACTION_MOVE:
                    float nowX = event.getRawX();
                    float nowY = event.getRawY();
                    float movedX = Math.abs(nowX - startX);
                    float movedY = Math.abs(nowY - startY);

                    // A move counts as a drag once the finger is more than 12 px from the last
                    // point on either axis, or has been down longer than 200 ms. For example, a 5
                    // px move after 250 ms already moves the window.
                    if (movedX > MOVE_THRESHOLD || movedY > MOVE_THRESHOLD || System.currentTimeMillis() - downTime > CLICK_DELAY) {
                        isClick = System.currentTimeMillis();
                        view.setPressed(false);
                        // Deltas are taken from the last handled point, so each step moves the
                        // window only by the new distance. If start is 100 and now is 130, x
                        // shifts by 30 and start becomes 130.
                        layoutParams.x += (int) (nowX - startX);
                        layoutParams.y += (int) (nowY - startY);
                        windowManager.updateViewLayout(view, layoutParams);
                        x = layoutParams.x;
                        y = layoutParams.y;
                        if (initBack != null) {
                            JSONObject json = new JSONObject();
                            json.put("x", x);
                            json.put("y", y);
                            initBack.invokeAndKeepAlive(json);
                        }
                        startX = nowX;
                        startY = nowY;
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    float endX = event.getRawX();
                    float endY = event.getRawY();
                    // A tap needs a press under 500 ms, no drag step in the last 200 ms, and an
                    // end point within 12 px of the last recorded point. It then runs the click
                    // listener.
                    if (System.currentTimeMillis() - downTime < 500 && isClick + CLICK_DELAY < System.currentTimeMillis() && Math.abs(endX - startX) < MOVE_THRESHOLD && Math.abs(endY - startY) < MOVE_THRESHOLD) {
                        view.performClick();
                    }
                    view.setPressed(false);
                    return true;
            }
            return false;
        }

    }

    public FloatingButtonService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("Myservice", "onBind");
        // Returns no binder, so the service works through start commands.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("Myservice", "onCreate");
        isStarted = true;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // 安卓8.0及以上使用新的悬浮窗类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // TYPE_APPLICATION_OVERLAY is required from API 26; older versions use TYPE_PHONE.
            layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = LayoutParams.TYPE_PHONE;
        }
        // RGBA_8888 keeps an alpha channel, so the rounded background's corners stay transparent.
        layoutParams.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes x and y offsets from the top-left corner of the screen.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The overlay never takes focus, and touches outside it pass to the windows behind.
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Myservice", "onDestory");
        hidd();
        isStarted = false;
        stopSelf();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showFloatingWindow();
        Log.d("Myservice", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    private void showFloatingWindow() {
        // Removing the current button first keeps a repeated start from leaving two overlays on
        // screen.
        hidd();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查是否有显示悬浮窗口的权限,如果有就显示,没有就退出
            if (!Settings.canDrawOverlays(FloatingButtonService.this)) {
                return;
            }
        }
        // Drags write back into x and y, so a rebuilt button reappears where it was last dropped.
        layoutParams.x = x;
        layoutParams.y = y;
        if (!(zdy_v > 0)) {
            button = new Button(getApplicationContext());
            // The click listener is attached only if callback is set when the button is built. A
            // callback set later needs another start.
            if (callback != null) {
                button.setOnClickListener((v) -> {
                    callback.invokeAndKeepAlive(null);
                });
            }
            // Clearing the default padding and minimum heights lets the button wrap its text
            // tightly. The configured padding is applied afterwards.
            button.setPaddingRelative(0, 0, 0, 0);
            button.setMinHeight(0);
            button.setMinimumHeight(0);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(pxRadius);
            gd.setColor(Color.parseColor(bg));
            button.setBackground(gd);

            button.setPadding(padding_x, padding_y, padding_x2, padding_y2);
            if (size > 0) {
                button.setTextSize(COMPLEX_UNIT_SP, size);
            }
            button.setTextColor(Color.parseColor(color));
            show();
            button.setOnTouchListener(new FloatingButtonService.FloatingOnTouchListener());
        }
    }

    static void addView(View view) {
        windowManager.addView(view, layoutParams);
        status = true;
    }

    static void reView(View view) {
        windowManager.removeView(view);
        status = false;
    }

    static void reButton() {
        if (button != null) {
            windowManager.removeView(button);
            button = null;
        }
    }

    /**
     * Sets the text from title on every call, but adds the button only while status is false.
     * Calling it again therefore just refreshes the title.
     */
    static void show() {
        if (button != null) {

            button.setText(title);

            if (status == false) {
                windowManager.addView(button, layoutParams);
                status = true;
            }
        }

    }

    /**
     * Does nothing unless status is true. Otherwise it removes the button and drops the reference.
     */
    static void hidd() {
        if (status) {
            reButton();
            status = false;
        }
    }


}
