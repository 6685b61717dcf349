/*
 * Android service that shows an image in a draggable overlay window inflated from the
 * image_display layout. Callers set the static image source, size, type, position and callbacks
 * before starting it. Each start removes the current view, inflates a new one and attaches it
 * through show. Drags move the window and report x and y via initBack, and taps call callback. A
 * Handler on the main looper re-posts a message every 2 seconds that advances imageIndex.
 */
package com.sl.floatingwindow;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.File;

public class FloatingImageDisplayService extends Service {
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;
    /**
     * Static so that the static show and hide can reach it. It stays null until showFloatingWindow
     * inflates it, so show cannot run before that.
     */
    static View displayView;
    private static ImageView imageView;
    // 当前显示图片的索引
    private int imageIndex = 0;

    //图片显示组件是否显示
    public static boolean status;
    //图片显示组件是否已经开始执行
    public static boolean isStarted;
    public static int x;
    public static int y;
    public static String img = "";
    /**
     * type, w and h are passed unchanged to ImageViewLoadAndSetSizeAndCircle for images that are
     * not local files.
     */
    public static int type;
    public static int w;
    public static int h;
    /**
     * initBack receives {x, y} after each drag step, and callback receives null on each tap.
     */
    public static UniJSCallback initBack;
    public static UniJSCallback callback;


    private class FloatingOnTouchListener implements View.OnTouchListener {

        private long downTime;
        private float startX;
        private float startY;
        private final static int MOVE_THRESHOLD = 12;// 允许的滑动像素
        private final static long CLICK_DELAY = 200;
        /**
         * Timestamp of the latest drag step, used to suppress a click right after a drag.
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

                    // A move becomes a drag past 12 px on either axis, or once the press has
                    // lasted over 200 ms. For example, a 20 px move at 50 ms already drags.
                    if (movedX > MOVE_THRESHOLD || movedY > MOVE_THRESHOLD || System.currentTimeMillis() - downTime > CLICK_DELAY) {
                        isClick = System.currentTimeMillis();
                        view.setPressed(false);
                        // The window moves by the offset since the last handled point. x and y are
                        // saved so the next start places the view there.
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
                        // Resetting the reference point keeps each step incremental. The up-event
                        // check then measures from this point, not from the down point.
                        startX = nowX;
                        startY = nowY;
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    float endX = event.getRawX();
                    float endY = event.getRawY();
                    // A click fires only for presses under 500 ms that come more than 200 ms after
                    // any drag step and end within 12 px.
                    if (System.currentTimeMillis() - downTime < 500 && isClick + CLICK_DELAY < System.currentTimeMillis() && Math.abs(endX - startX) < MOVE_THRESHOLD && Math.abs(endY - startY) < MOVE_THRESHOLD) {
                        view.performClick();
                    }
                    view.setPressed(false);
                    return true;
            }
            return false;
        }

    }


    // 切换显示图片 Handler
    private Handler changeImageHandler;
    /**
     * Re-posts itself every 2000 ms once started, cycling imageIndex through 0 to 4. It never
     * updates the view itself; the messages are removed when the service is destroyed.
     */
    private Handler.Callback changeImageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 切换图片
                case 0:
                    // 切换图片时图片索引+1
                    imageIndex++;
                    // 索引达到5时重新至0
                    if (imageIndex >= 5) {
                        imageIndex = 0;
                    }
                    View view = displayView;
                    // 发送延迟信息,达到切换效果

                    changeImageHandler.sendEmptyMessageDelayed(0, 2000);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    };
    // 图片显示数据
    private int[] images;

    @Override
    public void onCreate() {
        super.onCreate();
        isStarted = true;
        // 获取系统级的 WindowManager
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // 实例化 WindowManager.LayoutParams
        layoutParams = new WindowManager.LayoutParams();

        // 安卓8.0及以上使用新的悬浮窗类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // TYPE_APPLICATION_OVERLAY is required from API 26; older versions use TYPE_PHONE.
            layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The window is neither focusable nor touch-modal, so keys and outside touches go to other
        // windows.
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 悬浮窗默认显示以左上角为起始坐标
        // 悬浮窗口长宽
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // 图片显示数据设置空
        images = new int[0];
        // 实例化 changeImageHandler
        changeImageHandler = new Handler(getMainLooper(), changeImageCallback);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops the 2-second loop once the service is destroyed.
        changeImageHandler.removeCallbacksAndMessages(null);
        hide();
        isStarted = false;
        stopSelf();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showFloatingWindow();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 显示悬浮窗
     */
    private void showFloatingWindow() {
        // Clears the current view first so a repeated start does not stack windows.
        hide();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查是否有显示悬浮窗口的权限,如果有就显示,没有就退出
            if (!Settings.canDrawOverlays(FloatingImageDisplayService.this)) {
                return;
            }
        }
        layoutParams.x = x;
        layoutParams.y = y;
        // A fresh view is inflated on each start with no parent, because addView on the window
        // manager attaches it.
        displayView = LayoutInflater.from(this).inflate(R.layout.image_display, null);
        imageView = (ImageView) displayView.findViewById(R.id.image_display_imageview);
        // The click listener is set only if callback exists at this moment.
        if (callback != null) {
            displayView.setOnClickListener((v) -> {
                callback.invokeAndKeepAlive(null);
            });
        }
        // The touch listener consumes ACTION_DOWN, so the click listener runs only through
        // performClick after a tap.
        displayView.setOnTouchListener(new FloatingOnTouchListener());
        show();
        // Starts the 2-second loop that advances the image index.
        changeImageHandler.sendEmptyMessageDelayed(0, 2000);
    }


    static void show() {
        if (img.indexOf("file://") == 0 || img.indexOf("/") == 0) {
            // 本地文件路径去掉 file:// 前缀
            String path = img.indexOf("file://") == 0 ? img.substring("file://".length()) : img;
            File file = new File(path);
            imageView.setImageURI(Uri.fromFile(file));
        } else {
            new ImageViewLoadAndSetSizeAndCircle().setImage(imageView, img, w, h, type);
        }
        // Attaches the view only on the first call. Later calls just swap the image in place.
        if (!status) {
            windowManager.addView(displayView, layoutParams);
            status = true;
        }

    }

    /**
     * Removes the view only while it is attached, so calling hide twice is harmless.
     */
    static void hide() {
        if (status) {
            windowManager.removeView(displayView);
            status = false;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
