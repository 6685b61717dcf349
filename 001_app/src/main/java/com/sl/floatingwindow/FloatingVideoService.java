/*
 * Plays a video source in a draggable overlay window drawn over other apps, with static state that
 * the plugin modules and the service's own callbacks share. onCreate builds the overlay
 * LayoutParams and a player, and onStartCommand calls showFloatingWindow. showFloatingWindow
 * inflates the layout, wires the seek bar, surface and player listeners, prepares src and adds the
 * view. The static show and hide then re-add or remove that same view: show reuses the player when
 * src is unchanged and prepares it again otherwise. Playback events and drag positions go back to
 * script through the static callbacks, and a polling thread copies the player position onto the
 * seek bar.
 */
package com.sl.floatingwindow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.IOException;

/**
 * Almost all state is static, so static methods reach the window and player without a service
 * reference. They need onCreate to have set windowManager and layoutParams first.
 */
public class FloatingVideoService extends Service {

    // 覆盖显示的所需要的LayoutPrams对象，这是WindowManager特有
    private static WindowManager.LayoutParams layoutParams;
    // WindowManager对象
    private static WindowManager windowManager;

    /**
     * The inflated overlay root, replaced on every showFloatingWindow; hide and show remove and
     * re-add whichever one is current.
     */
    private static View displayView;
    private static MediaPlayer mediaPlayer;
    /**
     * Set in onCreate and cleared in close; the polling thread loops only while it is true.
     */
    public static boolean isStarted = false;   //服务是否开始

    /**
     * True while displayView is attached to the window manager; hide and show check it so the view
     * is not removed or added twice.
     */
    public static boolean status = false; //悬浮窗是否显示
    /**
     * Receives {"code": ...} objects from invoke for onPrepared, pause and onCompletion.
     */
    public static UniJSCallback callback;   //全局回调对象
    /**
     * Receives {"x", "y"} after each drag step.
     */
    public static UniJSCallback initBack;   //全局回调对象
    /**
     * Invoked with no argument by cButton.
     */
    public static UniJSCallback clickBack;   //全局回调对象

    //init函数必须的参数
    public static int x = 0; //初始坐标
    /**
     * Copied into layoutParams before each new window and updated while dragging, so a rebuilt
     * window opens where the last one was left.
     */
    public static int y = 0;

    /**
     * Start offset passed to seekTo when the player is prepared or shown again; 0 or less means no
     * seek.
     */
    public static int percent = 0; //毫秒
    /**
     * Assigned only while null, so after a later restart it still holds the first instance; the
     * static show uses it for the data source and toasts.
     */
    static Context con; //服务调用对象
    private SeekBar seekBar = null;
    

    /**
     * show compares src with curr_src to choose between resuming the player and preparing a new
     * source; curr_src changes only after prepareAsync was issued without an IOException.
     */
    public static String src = "";  //视频播放地址
    private static String curr_src = "";  //当前播放地址

    /**
     * Overlay size in pixels, applied to layoutParams on each show.
     */
    public static int w = 300;  //宽度
    public static int h = 200;//高度

    /**
     * 1 makes setButton show the extra click button; any other value hides it.
     */
    public static int codeButton = 0;//是否显示按钮

    //定义浮动窗口布局
    @Override
    public void onCreate() {
        super.onCreate();
        isStarted = true;
        Log.d("onCreate", "onCreate");
        if (null == con) {
            Log.d("onCreate", "con null");
            con = FloatingVideoService.this;
        }

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;

        // Top-left gravity makes layoutParams.x and y offsets from the screen's top-left corner,
        // which the drag listener adds deltas to. The flags below let key input and touches
        // outside the overlay reach the app beneath it.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 设置Window flag
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // showFloatingWindow resets this player before giving it a source.
        mediaPlayer = new MediaPlayer();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients get no interface; callers control the service through its static members.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        close();
    }

    /**
     * hide runs first so the view is removed and playback paused while the player still exists.
     * The player is then stopped, reset and released, and stopSelf comes last.
     */
    private void close() {
        hide();
        isStarted = false;
        stop();
        release();  //释放资源
        stopSelf();
    }

    static void stop() {
        if (null != mediaPlayer) {
            mediaPlayer.stop();
        }
    }

    static void release() {
        if (null != mediaPlayer) {
            // The static is set to null after release, so the other methods treat the player as
            // gone and showFloatingWindow creates a new one.
            mediaPlayer.reset();
            mediaPlayer.release();  //释放资源
            mediaPlayer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("Myservice", "onStartCommand");
        // Each start command rebuilds the window from the current static settings.
        showFloatingWindow();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Needs displayView inflated; showFloatingWindow calls it after inflation, with codeButton.
     */
    public static void setButton(int code) {
        ImageButton im = (ImageButton) displayView.findViewById(R.id.clickButton);
        if (1 == code) {
            im.setVisibility(View.VISIBLE);
        } else {
            im.setVisibility(View.GONE);
        }
    }

    //点击按钮
    public void cButton(View v) throws IOException {
        if (null != clickBack) {
            // Keep-alive lets the same callback fire on every click.
            clickBack.invokeAndKeepAlive(null);
        }
    }

    //点击播放按钮
    public void play(View v) throws IOException {
        // There are three cases. With no player, the whole window is rebuilt and src prepared
        // again. While playing, it pauses and reports "pause". Otherwise it resumes and reports
        // "onPrepared".
        ImageButton imageButton = (ImageButton) v;
        if (null == mediaPlayer) {
            showFloatingWindow();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            invoke("pause");
            imageButton.setImageResource(android.R.drawable.ic_media_play); //显示为播放样式

        } else {
            if (mediaPlayer.isLooping()) {
                mediaPlayer.seekTo(0);
            }
            mediaPlayer.start();
            invoke("onPrepared");
            imageButton.setImageResource(android.R.drawable.ic_media_pause); //显示为暂停样式

        }
    }

    /**
     * Sends {"code": code} to callback; keep-alive lets that callback receive every later event,
     * and with none registered only the log line remains.
     */
    private static void invoke(String code) {
        Log.d("invoke", code);
        if (null != callback) {
            JSONObject r = new JSONObject();
            r.put("code", code);
            callback.invokeAndKeepAlive(r);
        }
    }

    // 开启悬浮窗
    private void showFloatingWindow() {
        // Detaches any attached view first, because displayView is replaced below and only the
        // current one can be removed later.
        hide();
        // 如果版本号>=23就要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without overlay permission nothing is shown and status stays false.
            if (!Settings.canDrawOverlays(FloatingVideoService.this)) {
                return;
            }
        }

        // close may have released and nulled the player; a fresh one is created then.
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
            Log.d("mediaPlayer", "new");
        }
        // reset returns the player to idle so setDataSource can be called again.
        mediaPlayer.reset();

        layoutParams.x = FloatingVideoService.x;
        layoutParams.y = FloatingVideoService.y;

        displayView = LayoutInflater.from(this).inflate(R.layout.video_display, null);


        // seekBar is bound to each newly inflated view, whose bar the thread then follows.
        seekBar = displayView.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the finger lifts, not on every progress change, because the polling
            // thread also moves the progress.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (null == mediaPlayer) {
                    return; // a released player has nothing to seek until play prepares it again
                }
                // On 8.0 and later SEEK_CLOSEST seeks to the exact position rather than to a
                // nearby sync frame.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
                    mediaPlayer.seekTo(progress, MediaPlayer.SEEK_CLOSEST);
                } else {
                    mediaPlayer.seekTo(progress);
                }

            }
        });

        FloatingOnTouchListener floatingOnTouchListener = new FloatingOnTouchListener();

        displayView.setOnTouchListener(floatingOnTouchListener);

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        SurfaceView surfaceView = displayView.findViewById(R.id.video_display_surfaceview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // The player can only render after the surface exists, so setDisplay waits for
        // surfaceCreated.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            // surface创建后绑定到播放器
            public void surfaceCreated(SurfaceHolder arg0) {
                mediaPlayer.setDisplay(surfaceHolder);
            }

            public void surfaceDestroyed(SurfaceHolder arg0) {
            }

            public void surfaceChanged(SurfaceHolder arg0, int arg1,
                                       int arg2, int arg3) {
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer arg0) {
                invoke("onCompletion");
            }
        });
        // Runs once prepareAsync finishes: seek to percent, start, show the pause icon, and size
        // the seek bar in milliseconds. For example, a 90-second clip gives max 90000, so progress
        // equals the position.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                invoke("onPrepared");
                if (percent > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
                        mediaPlayer.seekTo(percent, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        mediaPlayer.seekTo(percent);
                    }
                }
                mediaPlayer.start();

                // Looked up from the current displayView, because each rebuild inflates a new
                // button.
                ImageButton imageButton = displayView.findViewById(R.id.imageButton);
                imageButton.setImageResource(android.R.drawable.ic_media_pause); //显示为暂停样式

                int duration = mediaPlayer.getDuration();
                seekBar.setMax(duration);//进度条设为最大值
                // A Thread can be started only once: the one started on the first prepare keeps
                // following the player through later prepares.
                if (null == thread) {
                    thread = new MyThread();
                    thread.start();
                }
            }
        });

        layoutParams.width = FloatingVideoService.w;
        layoutParams.height = FloatingVideoService.h;


        // prepareAsync returns at once and playback begins in onPrepared; on IOException curr_src
        // keeps its old value but the window is still added.
        try {
            mediaPlayer.setDataSource(this, Uri.parse(FloatingVideoService.src));
            mediaPlayer.prepareAsync();
            curr_src = FloatingVideoService.src;
        } catch (IOException e) {
            Toast.makeText(this, "无法打开视频源", Toast.LENGTH_LONG).show();
        }

        // Set before addView so a later hide finds the view attached.
        status = true;
        setButton(codeButton);
        windowManager.addView(displayView, layoutParams);
    }

    /**
     * Re-shows the existing displayView without inflating, so it needs an earlier
     * showFloatingWindow. With src unchanged and percent 5000 it seeks to 5 s and resumes; with a
     * new src it resets and prepares, and onPrepared starts playback.
     */
    static void show() {
        layoutParams.width = FloatingVideoService.w;
        layoutParams.height = FloatingVideoService.h;

        if (FloatingVideoService.src.equals(curr_src)) {
            //播放源相等
            try {
                if (percent > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
                        mediaPlayer.seekTo(percent, MediaPlayer.SEEK_CLOSEST);
                    } else {
                        mediaPlayer.seekTo(percent);
                    }
                }
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
            } catch (IllegalStateException e) {
                // A player in the wrong state for seek or start only produces a toast with the
                // exception message.
                Toast.makeText(con, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(con, Uri.parse(FloatingVideoService.src));
                mediaPlayer.prepareAsync();
                curr_src = FloatingVideoService.src;
            } catch (IOException e) {
                Toast.makeText(con, "无法打开视频源", Toast.LENGTH_LONG).show();
            }
        }
        // Only adds the view when it is not attached yet, so calling show while visible just
        // updates playback.
        if (!status) {
            windowManager.addView(displayView, layoutParams);
            status = true;
        }
    }

    /**
     * Pauses playback with the window, so hiding never leaves sound playing with no view; a
     * released player has nothing to pause.
     */
    static void hide() {
        if (status) {
            if (null != mediaPlayer) {
                mediaPlayer.pause();
            }
            windowManager.removeView(displayView);
            // Cleared after removal so a second hide does nothing.
            status = false;
        }
    }

    /**
     * Polls the player in a busy loop and copies its position into the seek bar while the window
     * shows and playback runs; it stops when progress exceeds max or the service closes.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            //拖动条不断刷新

            while (isStarted) {
                SeekBar bar = seekBar; // bound anew with each window, its max set once prepared
                if (bar.getProgress() > bar.getMax()) break; //超过最大值
                MediaPlayer player = mediaPlayer; // null once released
                // Reads the position only while attached and playing; otherwise the loop spins
                // without touching the bar.
                if (status && null != player && player.isPlaying()) {

                    int current = player.getCurrentPosition();
                    bar.setProgress(current);
                }
            }
        }
    }

    static int getCurrentPosition() {
        // 0 once the player is released, otherwise its position in milliseconds.
        return null == mediaPlayer ? 0 : mediaPlayer.getCurrentPosition();
    }

    /**
     * Instance field, so each service instance starts its own thread on its first prepare.
     */
    Thread thread = null;

    /**
     * 浮动窗口触摸监听
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {

        /**
         * The last raw screen point seen, so each MOVE adds only the delta since the previous
         * event.
         */
        private int c_x;    //浮动窗口跟随手指
        private int c_y;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    c_x = (int) event.getRawX();
                    c_y = (int) event.getRawY();
                    break;
                //拖动事件
                case MotionEvent.ACTION_MOVE:
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    // For example, a finger moving from raw (100, 200) to (130, 190) shifts the
                    // window by (+30, -10), and (130, 190) becomes the new base.
                    int mX = x - c_x;
                    int mY = y - c_y;
                    c_x = x;
                    c_y = y;

                    layoutParams.x = layoutParams.x + mX;
                    layoutParams.y = layoutParams.y + mY;
                    // Kept in the statics so the next window opens where dragging left it.
                    FloatingVideoService.x = layoutParams.x;
                    FloatingVideoService.y = layoutParams.y;

                    windowManager.updateViewLayout(v, layoutParams);
                    if (null != initBack) {
                        JSONObject r = new JSONObject();
                        r.put("x", FloatingVideoService.x);
                        r.put("y", FloatingVideoService.y);
                        initBack.invokeAndKeepAlive(r);
                    }

                    break;
            }
            // Returning true consumes every touch, so the view's own touch handling is skipped.
            return true;
        }
    }
}
