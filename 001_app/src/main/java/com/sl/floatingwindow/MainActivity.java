/*
 * Exposes script methods that configure and control a floating button service, mostly by writing
 * that service's static fields. The setters store style, position and callbacks. buttonShow stores
 * title and colours, then calls openService. If overlay permission is missing, openService opens
 * the system settings screen and the flow resumes in onActivityResult. Once permitted, the service
 * is bound and started from the host Activity. buttonClose hides it, unbinds and stops it, and
 * destroy does the same when the module is torn down.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

/**
 * Serves as its own ServiceConnection; both callbacks are empty, so binding only keeps the service
 * tied to the Activity.
 */
public class MainActivity extends UniDestroyableModule implements ServiceConnection {
    /**
     * Counts gotoNativePage calls; only the first call sets the start position.
     */
    int index = 0;
    /**
     * Set just before the permission screen opens and cleared on its result, so other results with
     * request code 0 are ignored.
     */
    private boolean overlayRequested = false;

    @Override
    public void destroy() {
        buttonClose(true);
        Log.d("MainActivity", "destroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 0 || !overlayRequested) {
            return;
        }
        // Cleared before the check so a repeated result is not handled twice.
        overlayRequested = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mUniSDKInstance.getContext())) {
                Toast.makeText(
                        mUniSDKInstance.getContext(), "授权失败", Toast.LENGTH_SHORT
                ).show();
                return;
            }
        }
        // requestCode is 0 here, so openService starts the button service with auth false and
        // skips a second permission prompt.
        openService(requestCode, false);

    }

    /**
     * Does nothing unless the module's context is an Activity; only index 0 starts a service.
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
                    overlayRequested = true;
                    ((Activity) mUniSDKInstance.getContext()).startActivityForResult(intent, 0);
                    return;
                }

            }

            if (index == 0) {
                // The service is both bound with BIND_AUTO_CREATE and started, so it needs
                // unbindService and stopService together to end it.
                intentB = new Intent(mUniSDKInstance.getContext(), FloatingButtonService.class);
                ((Activity) mUniSDKInstance.getContext()).bindService(intentB, this, Context.BIND_AUTO_CREATE);
                ((Activity) mUniSDKInstance.getContext()).startService(intentB);
            }
        }
    }

    //设置显示样式 void
    @UniJSMethod(uiThread = true)
    public void showType(int zdy_v) {
        FloatingButtonService.zdy_v = zdy_v;
    }

    //设置布局 WindowManager.LayoutParams
    @UniJSMethod(uiThread = true)
    public void setLayout(WindowManager.LayoutParams layout) {
        // Stores the given object itself; later changes to it reach the service.
        FloatingButtonService.layoutParams = layout;
    }

    //添加自定义视图 void
    @UniJSMethod(uiThread = true)
    public void addView(View view) {
        FloatingButtonService.addView(view);
    }

    //重新设置视图 void
    @UniJSMethod(uiThread = true)
    public void reView(View view) {
        FloatingButtonService.reView(view);
    }

    //设置按钮文字边距 void
    @UniJSMethod(uiThread = true)
    public void setPadding(int left, int top, int right, int bottom) {
        FloatingButtonService.padding_x = left;
        FloatingButtonService.padding_y = top;
        FloatingButtonService.padding_x2 = right;
        FloatingButtonService.padding_y2 = bottom;
    }

    //设置圆角 void
    @UniJSMethod(uiThread = true)
    public void setRadius(float pxRadius) {
        FloatingButtonService.pxRadius = pxRadius;
    }

    //设置文字大小 void
    @UniJSMethod(uiThread = true)
    public void setSize(int size) {
        FloatingButtonService.size = size;
    }

    //坐标回调 void
    @UniJSMethod(uiThread = true)
    public void initBack(UniJSCallback callback) {
        FloatingButtonService.initBack = callback;
    }

    //获取坐标
    @UniJSMethod(uiThread = false)
    public JSONObject initSyncFunc() {
        // Runs off the UI thread and returns the last stored position at once.
        JSONObject r = new JSONObject();
        r.put("x", FloatingButtonService.x);
        r.put("y", FloatingButtonService.y);
        return r;
    }

    //设置坐标 void
    @UniJSMethod(uiThread = true)
    public void init(int x, int y) {
        FloatingButtonService.x = x;
        FloatingButtonService.y = y;
    }

    //全局点击回调
    @UniJSMethod(uiThread = true)
    public void buttonBack(UniJSCallback callback) {
        FloatingButtonService.callback = callback;
    }

    //关闭按钮
    @UniJSMethod(uiThread = true)
    public void buttonClose(boolean force) {
        // Acts only while the service reports started. intentB is nulled after stopService, so a
        // second close does not unbind again.
        if (FloatingButtonService.isStarted) {
            FloatingButtonService.hidd();
            if (intentB != null) {
                ((Activity) mUniSDKInstance.getContext()).unbindService(this);
                ((Activity) mUniSDKInstance.getContext()).stopService(intentB);
                intentB = null;
            }
        }
    }

    //关闭按钮
    @UniJSMethod(uiThread = true)
    public void buttonHide() {
        buttonClose(false);
    }

    //是否显示按钮
    @UniJSMethod(uiThread = false)
    public boolean buttonIsShow() {
        return FloatingButtonService.status;
    }

    //设置按钮文字
    @UniJSMethod(uiThread = true)
    public void buttonTitle(String name) {
        // Changing the title of a running button calls show to refresh it.
        FloatingButtonService.title = name;
        if (FloatingButtonService.isStarted) {
            FloatingButtonService.show();
        }
    }

    /**
     * Non-null from a start in openService until buttonClose.
     */
    Intent intentB;

    //显示按钮
    @UniJSMethod(uiThread = true)
    public void buttonShow(String name, String bg, String color) {
        FloatingButtonService.title = name;
        FloatingButtonService.bg = bg;
        FloatingButtonService.color = color;

        openService(0, true);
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
        // Demo action: applies a fixed style, shows a button whose title ends with the call count,
        // and toasts the stored position.
        String title = "2022-04-25 09:39:" + index;
        if (index == 0) {
            // Only the first call sets the position, so later calls keep where the button was
            // dragged.
            init(50, 100);
        }
        setPadding(5, 5, 5, 5);
        setRadius(40f);
        setSize(30);
        showToast("开始");
        buttonShow(title, "#e0333333", "#ffffff");
        index++;
        JSONObject r = new JSONObject();
        r.put("x", FloatingButtonService.x);
        r.put("y", FloatingButtonService.y);
        showToast("结束 " + r.toString());
    }
}
