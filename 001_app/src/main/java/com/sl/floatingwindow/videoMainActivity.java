/*
 * Shows a floating video overlay for uni-app JavaScript. The settings go into static fields of
 * FloatingVideoService, and the host Activity then starts and binds that service. On API 23 and
 * later, openService first checks overlay permission. If permission is missing, it opens the
 * system overlay settings page, and onActivityResult later re-enters openService without checking
 * again. init, initBack, clickBack and setButton only store callbacks and settings, while
 * videoShow stores the source and size and then (re)starts the service. The query methods read
 * static service state, and videoClose, videoHide and destroy tear the service down only when it
 * reports isStarted.
 */
package com.sl.floatingwindow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

public class videoMainActivity  extends UniDestroyableModule implements ServiceConnection {
    /**
     * Holds the intent built by the most recent openService(2, ...); videoClose reuses it for
     * stopService.
     */
    Intent intentV;

    @Override
    public void destroy() {
        // Drops the static JavaScript callback reference stored by init, so the service no longer
        // holds it once this module goes away.
        FloatingVideoService.callback = null;

        videoClose(true);
        Log.d("MainActivity","destroy");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mUniSDKInstance.getContext())) {
                Toast.makeText(mUniSDKInstance.getContext(), "授权失败", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        openService(requestCode, false);
    }

    /**
     * 绑定service
     */
    public void openService(int type, boolean isCheck) {
        // An Activity context is required because startActivityForResult, bindService and
        // startService go through the Activity cast; with any other context the call does nothing.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // On API 23+, with isCheck true and no overlay permission, the user is sent to this
            // package's overlay settings page and starting is deferred to onActivityResult.
            if (isCheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mUniSDKInstance.getContext())) {
                Toast.makeText(mUniSDKInstance.getContext(), "当前无权限，请授权", Toast.LENGTH_SHORT).show();
                ((Activity) mUniSDKInstance.getContext()).startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri
                        .parse("package:" + mUniSDKInstance.getContext().getPackageName())), type);
                return;
            }
            // Only type 2 starts the video service; any other type falls through and does nothing.
            switch (type) {
                case 2:
                    FloatingVideoService.con = mUniSDKInstance.getContext();
                    // The service is both bound (BIND_AUTO_CREATE) and started, and videoClose
                    // undoes both with unbindService and stopService.
                    intentV = new Intent(mUniSDKInstance.getContext(), FloatingVideoService.class);
                    ((Activity) mUniSDKInstance.getContext()).bindService(intentV, this, Context.BIND_AUTO_CREATE);
                    ((Activity) mUniSDKInstance.getContext()).startService(intentV);
                    break;
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void init(int x, int y, UniJSCallback initBack) {
        FloatingVideoService.x = x;
        FloatingVideoService.y = y;
        FloatingVideoService.callback = initBack;
    }


    @UniJSMethod(uiThread = false)
    public JSONObject initSyncFunc() {
        JSONObject o = new JSONObject();
        o.put("x", FloatingVideoService.x);
        o.put("y", FloatingVideoService.y);
        return o;
    }


    @UniJSMethod(uiThread = true)
    public void initBack(UniJSCallback initBack) {
        FloatingVideoService.initBack = initBack;
    }

    @UniJSMethod(uiThread = true)
    public void clickBack(UniJSCallback clickBack) {
        FloatingVideoService.clickBack = clickBack;
    }

    @UniJSMethod(uiThread = true)
    public void setButton(int codeButton) {
        FloatingVideoService.codeButton = codeButton;
    }

    /**
     * currentTime
     */
    @UniJSMethod(uiThread = false)
    public int videoPosition() {
        if (FloatingVideoService.isStarted) {
            return FloatingVideoService.getCurrentPosition();
        }
        return 0;
    }

    @UniJSMethod(uiThread = false)
    public boolean videoIsShow() {
        return FloatingVideoService.status;
    }


    @UniJSMethod(uiThread = true)
    public void videoClose(boolean event) {
        if (FloatingVideoService.isStarted) {
            FloatingVideoService.hide();
            ((Activity) mUniSDKInstance.getContext()).unbindService(this);
            ((Activity) mUniSDKInstance.getContext()).stopService(intentV);

        }
    }

    @UniJSMethod(uiThread = true)
    public void videoHide() {
        videoClose(false);
    }

    @UniJSMethod(uiThread = true)
    public void stop() {
        if (FloatingVideoService.isStarted) {
            FloatingVideoService.stop();
        }
    }

    @UniJSMethod(uiThread = true)
    public void release() {
        if (FloatingVideoService.isStarted) {
            FloatingVideoService.release();
        }
    }

    /**
     * 显示视频浮层
     *
     * @param url
     */
    @UniJSMethod(uiThread = true)
    public void videoShow(String url, int mWidth, int mHeight, int scale) {
        FloatingVideoService.src = url;
        FloatingVideoService.w = mWidth;
        FloatingVideoService.h = mHeight;
        FloatingVideoService.percent = scale;
        //当前状态为显示状态
        if (FloatingVideoService.status) {
            videoClose(true);
        }
        openService(2, true);
    }

    /**
     * Counts gotoNativePage calls; only the first call (index 0) sets position 50,100 through
     * init.
     */
    int index = 0;
    /**
     * 消息提示
     */
    private void showToast(String msg) {
        Toast.makeText(mUniSDKInstance.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
    @UniJSMethod(uiThread = true)
    public void gotoNativePage() {
        setButton(1);
        if (index == 0) {
            init(50, 100, null);
        }
        showToast("开始");
        videoShow("https://videos.example/store/Treasure.mp4",
                500, 300, 5);
        index++;
        JSONObject o = new JSONObject();
        o.put("x", FloatingVideoService.x);
        o.put("y", FloatingVideoService.y);
        showToast("结束 " + o.toString());
    }

    /**
     * Both connection callbacks are empty; this module reaches the service through its static
     * members, not through the binder.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }
}
