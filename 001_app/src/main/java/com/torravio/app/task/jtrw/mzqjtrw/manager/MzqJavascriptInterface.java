package com.torravio.app.task.jtrw.mzqjtrw.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.syrivo.tsdk.ads.AuthCallback;
import com.syrivo.tsdk.ads.DefaultTaskMarker;
import com.syrivo.tsdk.ads.DeviceInfo;
import com.syrivo.tsdk.ads.DeviceUtils2;
import com.syrivo.tsdk.ads.TaskDispatcher;
import com.torravio.app.task.jtrw.bean.AliPayInfoH5;
import com.torravio.app.task.jtrw.impl.IWebView;
import com.torravio.app.task.jtrw.impl.PayResultCallback;
import com.torravio.app.task.jtrw.manager.AliPayHelper;
import com.torravio.app.task.jtrw.mzqjtrw.bean.TaskStatusBean;
import com.torravio.app.task.jtrw.mzqjtrw.service.AppMonitorService;
import com.torravio.app.task.jtrw.mzqjtrw.service.ScreenShotHelperService;
import com.torravio.app.task.jtrw.sobot.SobotMainActivity;
import com.torravio.app.task.jtrw.utils.JsonUtils;

import org.json.JSONObject;

/**
 * The task pages' JS bridge "actionlistner". The page calls its @JavascriptInterface methods;
 * answers go back into the page by name (callBack2H5) or as a message (postToH5Msg).
 */
public class MzqJavascriptInterface {
    /** Device identity given to the pages, gathered once until the config changes. */
    public static DeviceInfo deviceInfo;

    public Activity activity;
    public IWebView iWebView;
    public String url;
    /** Image choosing: 1 documents, 2 the gallery, else by the page's accept type. */
    public int selectImageType;
    public boolean isCompress;
    /** Largest image to upload, in MB. */
    public int maxImageSize = 10;
    public String permissionFun;
    public String permissionName;
    public Handler handler;
    public ServiceConnection monitorConnection;
    public int monitorTime;
    public String monitorTaskId;

    public MzqJavascriptInterface(Context context, IWebView iWebView) {
        this.activity = (Activity) context;
        this.iWebView = iWebView;
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    // ---- native to page ----

    /** Calls the page's function fun with value as its one string argument. */
    public void callBack2H5(final String fun, final String value) {
        if (fun == null || fun.isEmpty()) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (iWebView != null) {
                    iWebView.evaluateJavascript("javascript:" + fun + "(" + JSONObject.quote(value) + ")");
                }
            }
        });
    }

    /** Hands the page a JSON message through its postToH5Msg function. */
    public void postToH5Msg(String jsonObjectData) {
        callBack2H5("postToH5Msg", jsonObjectData);
    }

    public void dealPermissonStatus(String permissionKey, boolean granted) {
        try {
            JSONObject result = new JSONObject();
            result.put("permission", permissionKey);
            result.put("status", granted ? "1" : "0");
            callBack2H5(permissionFun, result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openAPP(final String packageName) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                launch(packageName);
            }
        });
    }

    private void launch(String packageName) {
        if (activity == null) {
            return;
        }
        Intent intent = packageName == null ? null : activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            DeviceUtils2.showToast(activity, "未安装该应用");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** Opens WeChat, where the saved code image is scanned from the album. */
    public void openWeiXinEwm() {
        openAPP("com.tencent.mm");
    }

    // ---- page to native ----

    @JavascriptInterface
    public String getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(activity.getApplicationContext());
        }
        return JsonUtils.objToJson(deviceInfo);
    }

    @JavascriptInterface
    public void setSelectImage(int type, boolean compress, int maxSizeMb) {
        selectImageType = type;
        isCompress = compress;
        maxImageSize = maxSizeMb;
    }

    /** Saves an image (data url or http url) to the album and answers fun with "1" or the error. */
    @JavascriptInterface
    public void saveImage(String imageUrl, String fun) {
        TaskDispatcher.getInstance().execute(activity.getApplicationContext(), imageUrl, new BitmapSaveCallback(this, fun));
    }

    /** Saves an image, then opens the app. */
    @JavascriptInterface
    public void saveImageOpenApp(String imageUrl, String packageName) {
        TaskDispatcher.getInstance().execute(activity.getApplicationContext(), imageUrl, new OpenAppBitmapCallback(this, packageName));
    }

    /** Saves a code image, then opens WeChat's scanner and answers fun. */
    @JavascriptInterface
    public void saveImageOpenWeixin(String imageUrl, String fun) {
        TaskDispatcher.getInstance().execute(activity.getApplicationContext(), imageUrl, new OpenWeixinBitmapCallback(this, fun));
    }

    @JavascriptInterface
    public void openApp(String packageName) {
        openAPP(packageName);
    }

    /** Asks for permissions ("a,b"); fun gets {"permission": key, "status": "1"|"0"}. */
    @JavascriptInterface
    public void requestPermission(String permissions, String permissionKey, String fun) {
        permissionFun = fun;
        permissionName = permissions;
        activity.runOnUiThread(new PermissionRunnable(this, permissions, permissionKey));
    }

    /**
     * Starts the app-usage monitor for a task: {"packagename","taskid","time","title",
     * "finishTitle","timeOut","showFloat","tryReocde"}; opens the app when packagename is given.
     */
    @JavascriptInterface
    public void startAppMonitor(String json) {
        try {
            final JSONObject p = new JSONObject(json);
            final Intent intent = new Intent(activity, AppMonitorService.class);
            intent.putExtra("packagename", p.optString("packagename"));
            intent.putExtra("taskid", p.optString("taskid"));
            intent.putExtra("time", p.optInt("time", 10));
            intent.putExtra("title", p.optString("title"));
            intent.putExtra("finishTitle", p.optString("finishTitle"));
            intent.putExtra("timeOut", p.optLong("timeOut", 0));
            intent.putExtra("showFloat", p.optBoolean("showFloat", true));
            intent.putExtra("tryReocde", p.optBoolean("tryReocde", true));
            monitorTime = p.optInt("time", 10);
            monitorTaskId = p.optString("taskid");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    unBindService();
                    monitorConnection = new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                        }
                    };
                    activity.bindService(intent, monitorConnection, Context.BIND_AUTO_CREATE);
                    String packageName = p.optString("packagename");
                    if (!packageName.isEmpty()) {
                        openAPP(packageName);
                    }
                }
            });
        } catch (Exception e) {
            DeviceUtils2.reportError(activity.getApplicationContext(), "10005", "startAppMonitor-" + e.getMessage());
        }
    }

    @JavascriptInterface
    public void stopAppMonitor() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                unBindService();
            }
        });
    }

    @JavascriptInterface
    public void startScreenShotHelper(String title) {
        Intent intent = new Intent(activity, ScreenShotHelperService.class);
        intent.putExtra("title", title);
        activity.startService(intent);
    }

    @JavascriptInterface
    public void stopScreenShotHelper() {
        activity.stopService(new Intent(activity, ScreenShotHelperService.class));
    }

    /** Opens the customer-service page at url. */
    @JavascriptInterface
    public void openCustomerService(String url) {
        Intent intent = new Intent(activity, SobotMainActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /** Pays with the payment SDK; fun gets {"payStatus": "start"|"finish"|"error", "msg", "errorCode"}. */
    @JavascriptInterface
    public void aliPay(String payInfo, final String fun) {
        AliPayHelper.doPay(activity, payInfo, new PayResultCallback() {
            @Override
            public void postPayStart() {
                payStatus(fun, "start", null, null);
            }

            @Override
            public void postPayError(String code, String msg) {
                payStatus(fun, "error", code, msg);
            }

            @Override
            public void postPayFinish() {
                payStatus(fun, "finish", null, null);
            }
        });
    }

    public void payStatus(String fun, String status, String code, String msg) {
        AliPayInfoH5 info = new AliPayInfoH5();
        info.setPayStatus(status);
        info.setMsg(msg);
        info.errorCode = code;
        callBack2H5(fun, JsonUtils.objToJson(info));
    }

    /** Authorizes with the payment SDK; fun gets the result as JSON. */
    @JavascriptInterface
    public void aliAuth(String authInfo, final String fun) {
        AliPayHelper.doAuth(activity, authInfo, new AuthCallback() {
            @Override
            public void callBack2H5(String json) {
                MzqJavascriptInterface.this.callBack2H5(fun, json);
            }
        });
    }

    @JavascriptInterface
    public void closePage() {
        activity.finish();
    }

    // ---- page life, from the web view wrapper ----

    public void onCreate(String url) {
        this.url = url;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onPageStarted(String url) {
    }

    public void onPageFinished(String url) {
    }

    public void shouldOverrideUrlLoading(String url) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** True when the page goes back itself. */
    public boolean onBackPressed() {
        return iWebView != null && iWebView.canGoBack() && goBack();
    }

    private boolean goBack() {
        iWebView.goBack();
        return true;
    }

    /**
     * Unbinds the app monitor, if bound, and tells the page how far the task got: serviceStatus 2
     * when its time ran out, 1 when seconds are left (taskTime is the seconds spent).
     */
    public void unBindService() {
        if (monitorConnection == null) {
            return;
        }
        try {
            activity.unbindService(monitorConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        monitorConnection = null;
        int left = activity.getSharedPreferences(DefaultTaskMarker.PREFS, Context.MODE_PRIVATE).getInt(monitorTaskId + "_left", 0);
        TaskStatusBean status = new TaskStatusBean();
        status.serviceStatus = left > 0 ? 1 : 2;
        status.taskTime = monitorTime - left;
        status.totalTime = monitorTime;
        status.msg = monitorTaskId;
        postToH5Msg(JsonUtils.objToJson(status));
    }

    public void release() {
        unBindService();
        stopScreenShotHelper();
        activity = null;
        iWebView = null;
    }
}
