/*
 * Controls a floating image service the same way, through that service's static fields. Script
 * methods store the image, size, type, position and callbacks, and imageShow calls openService
 * with index 1 to start it. If overlay permission is missing, the settings screen opens with the
 * index as request code. onActivityResult then calls openService again with that code once
 * permission is granted. imageClose hides the image, unbinds and stops the service, and destroy
 * calls it when the module is torn down.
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

public class imgMainActivity extends UniDestroyableModule implements ServiceConnection {

    /**
     * Counts gotoNativePage calls; its parity picks the demo image and only the first call sets
     * the position.
     */
    int index = 0;

    @Override
    public void destroy() {
        imageClose(true);
        Log.d("MainActivity", "destroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result reaching this module is handled; without permission it only shows a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mUniSDKInstance.getContext())) {
                Toast.makeText(
                        mUniSDKInstance.getContext(), "授权失败", Toast.LENGTH_SHORT
                ).show();
                return;
            }
        }
        // The settings request carries the index as its code, so granting permission starts the
        // image service.
        openService(requestCode, false);

    }

    /**
     * Does nothing unless the module's context is an Activity; only index 1 starts the image
     * service, and any other index only checks permission.
     */
    public void openService(int index, boolean auth) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            if (auth && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(mUniSDKInstance.getContext())) {
                    Toast.makeText(
                            mUniSDKInstance.getContext(), "当前无权限，请授权", Toast.LENGTH_SHORT
                    ).show();
                    Intent intent = new Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + mUniSDKInstance.getContext().getPackageName())
                    );
                    ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, index);
                    return;
                }

            }

            if (index == 1) {
                // The service is bound with BIND_AUTO_CREATE and also started, so closing it needs
                // unbindService and stopService together.
                intentImg = new Intent(mUniSDKInstance.getContext(), FloatingImageDisplayService.class);
                ((Activity) mUniSDKInstance.getContext()).bindService(intentImg, this, Context.BIND_AUTO_CREATE);
                ((Activity) mUniSDKInstance.getContext()).startService(intentImg);
            }
        }
    }

    //设置坐标 void
    @UniJSMethod(uiThread = true)
    public void init(int x, int y) {
        FloatingImageDisplayService.x = x;
        FloatingImageDisplayService.y = y;
    }

    //获取坐标
    @UniJSMethod(uiThread = false)
    public JSONObject initSyncFunc() {
        JSONObject r = new JSONObject();
        r.put("x", FloatingImageDisplayService.x);
        r.put("y", FloatingImageDisplayService.y);
        return r;
    }

    //坐标回调 void
    @UniJSMethod(uiThread = false)
    public void initBack(UniJSCallback callback) {
        FloatingImageDisplayService.initBack = callback;
    }

    //全局点击回调
    @UniJSMethod(uiThread = true)
    public void imageBack(UniJSCallback callback) {
        FloatingImageDisplayService.callback = callback;
    }

    //关闭图片
    @UniJSMethod(uiThread = true)
    public void imageClose(boolean force) {
        // Acts only while the service reports started; it unbinds and stops using intentImg, which
        // an earlier openService in this module must have set.
        if (FloatingImageDisplayService.isStarted) {
            FloatingImageDisplayService.hide();
            ((Activity) mUniSDKInstance.getContext()).unbindService(this);
            ((Activity) mUniSDKInstance.getContext()).stopService(intentImg);
        }
    }

    //关闭图片
    @UniJSMethod(uiThread = true)
    public void imageHide() {
        imageClose(false);
    }

    //是否显示图片
    @UniJSMethod(uiThread = false)
    public boolean imageIsShow() {
        return FloatingImageDisplayService.status;
    }

    /**
     * Set by each start in openService and kept after close.
     */
    Intent intentImg;

    //显示图片
    @UniJSMethod(uiThread = true)
    public void imageShow(String image, int w, int h, int type) {
        // Only stored here; the service reads these values once openService starts it.
        FloatingImageDisplayService.img = image;
        FloatingImageDisplayService.w = w;
        FloatingImageDisplayService.h = h;
        FloatingImageDisplayService.type = type;

        openService(1, true);
    }


    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(
                mUniSDKInstance.getContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    @UniJSMethod(uiThread = true)
    public void gotoNativePage() {
        String image = "https://www.baidu.com/img/PCtm_d9c8750bed0b3c7d089fa7d55720d6cf.png";
        // Even call counts use the first image and odd ones the second, so repeated calls
        // alternate between the two.
        if (index % 2 == 1) {
            image = "https://www.sogou.com/web/img/logo115_50.png";
        }
        if (index == 0) {
            init(50, 600);
        }

        showToast("开始");
        // Fixed 540 × 258 size with type 0.
        imageShow(image, 540, 258, 0);
        index++;
        JSONObject r = new JSONObject();
        r.put("x", FloatingImageDisplayService.x);
        r.put("y", FloatingImageDisplayService.y);
        showToast("结束 " + r.toString());
    }
}
