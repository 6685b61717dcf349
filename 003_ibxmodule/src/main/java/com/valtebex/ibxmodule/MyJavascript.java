/*
 * Connects a WebView page to native Android features: the page calls the ibx_ methods, and the
 * results go back as JavaScript calls. Each call back is a "javascript:" URL loaded into the same
 * WebView on the UI thread. The WebView, activity and fragment are held only weakly, and
 * contextNotNull() guards every call back, so a closed page gets nothing. One instance at a time
 * is the static DownFileService listener; its progress, failure and completion events come back as
 * setProgress calls and, on completion, an install. Some flows span several calls:
 * ibx_CheckInstall sets the package whose download events are reported, and usage and image
 * results arrive through onActivityResult.
 */
package com.valtebex.ibxmodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valtebex.ibxmodule.constants.Constants;
import com.valtebex.ibxmodule.listener.IOpenWXMiniProgramListener;
import com.valtebex.ibxmodule.service.DownFileService;
import com.valtebex.ibxmodule.service.GetAppRunningTimeService;
import com.valtebex.ibxmodule.utils.Base64;
import com.valtebex.ibxmodule.utils.IBXAppUtils;
import com.valtebex.ibxmodule.utils.IBXSdkUtil;
import com.valtebex.ibxmodule.utils.IBXToastUtil;
import com.valtebex.ibxmodule.utils.MarketUtils;
import com.valtebex.ibxmodule.utils.Utils;
import com.valrinix.deviceinfo.BaseInfo;
import com.valrinix.deviceinfo.BatteryInfo;
import com.valrinix.deviceinfo.NetInfo;
import com.valrinix.deviceinfo.util.AllInfo;
import com.valrinix.deviceinfo.util.DeviceUtil;
import com.valrinix.deviceinfo.util.NetWorkSpeedUtils;
import com.selvelin.iwalk.CesCore;
import com.donkingliang.imageselector.utils.ImageUtil;
import com.donkingliang.imageselector.utils.UriUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only the two-argument constructors register this object as the download listener. With the
 * Activity-only constructor the WebView reference stays null, so contextNotNull() is false and
 * every result call back is skipped.
 */
public class MyJavascript implements DownFileService.onDownloadListener {
    private static final String TAG = "MyJavascript";
    public static final String NAME_SPACE = "aibianxian";
    /**
     * Prefixed to script text so that loadUrl runs it in the current page instead of navigating
     * away.
     */
    public static final String JAVASCRIPT_PRE_TAG = "javascript:";
    private WeakReference<WebView> mWebView;
    private WeakReference<Activity> mContext;
    private WeakReference<Fragment> mFragment;
    private Activity activity;
    /**
     * The package last passed to ibx_CheckInstall. It is handed to the download service and
     * filters progress and failure events, so the page should check a package before installing
     * it.
     */
    public String packageName;
    public String appUsagePackageName;
    /**
     * Set by ibx_ObtainAppUsage. backAppUsageData does nothing until it is true, so a return from
     * the settings page alone reports nothing.
     */
    public boolean needCollectData = false;

    public MyJavascript(Activity activity) {
        this.activity = activity;
    }

    public MyJavascript(WebView webView, Activity activity) {
        mWebView = new WeakReference<>(webView);
        mContext = new WeakReference<>(activity);
        this.activity = activity;
        // The listener field is static, so the newest bridge replaces any earlier one and receives
        // every download event.
        DownFileService.listener = this;
    }

    public MyJavascript(WebView webView, Fragment context) {
        mWebView = new WeakReference<>(webView);
        mFragment = new WeakReference<>(context);
        // The fragment's activity is read once here. hostActivity() instead asks the fragment
        // again at call time.
        mContext = new WeakReference<>(context.getActivity());
        DownFileService.listener = this;
    }

    /**
     * Call this when the page goes away. Clearing the static listener stops download events from
     * reaching a dead WebView. After this call every contextNotNull() check fails, so later bridge
     * calls become no-ops.
     */
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.clear();
            mWebView = null;
        }

        if (mContext != null) {
            mContext.clear();
            mContext = null;
        }

        if (mFragment != null) {
            mFragment.clear();
            mFragment = null;
        }

        // This clears the listener even when a newer bridge has replaced this one.
        DownFileService.listener = null;
    }

    /**
     * 在Activity.onActivityResult()中调用
     *
     * @param requestCode 请求码
     * @param data        返回的数据
     */
    public void onActivityResult(int requestCode, Intent data) {
        try {
            if (!contextNotNull()) {
                return;
            }

            // Request code 1 matches the one ibx_ImagePick passes to openGallery. Only the first
            // selected path is used, and the bitmap is sent to the page as Base64 inside a quoted
            // string.
            if (requestCode == 1 && data != null) {//图片选择器回调
                List<String> mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    Uri uri = UriUtils.getImageContentUri(mContext.get(), mSelectPath.get(0));//图片地址转换成uri
                    Bitmap bitmap = ImageUtil.getBitmapFromUri(mContext.get(), uri);//uri换成bitmap
                    String bmBase64 = com.valtebex.ibxmodule.utils.ImageUtil.bitmapToBase64(bitmap);
                    //回调ibx_ImagePick方法
                    IBXAppUtils.runInUiThread(() -> {
                        // The check is repeated because the activity or WebView may have gone
                        // between posting this task and running it.
                        if (contextNotNull()) {
                            mWebView.get().loadUrl(JAVASCRIPT_PRE_TAG + "imagePicked('" + bmBase64 + "')");
                        }
                    });
                }
            } else if (requestCode == 2) {//跳转到应用使用权限设置页回调
                if (!ActUtil.checkAppHaveUsagePermission(mContext.get())) {//没有赋予应用使用权限
                    IBXToastUtil.showToast(mContext.get(), "请授予查看APP使用情况的权限");
                } else {
                    backAppUsageData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回应用使用情况的数据
     */
    public void backAppUsageData() {
        // Usage data is only reported on Lollipop and above. On older versions ibx_ObtainAppUsage
        // starts GetAppRunningTimeService instead and never reaches here.
        if (needCollectData && contextNotNull() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            IBXAppUtils.runInUiThread(() -> {
                if (contextNotNull()) {
                    JSONObject jsonObject = ActUtil.findUsage(mContext.get(), appUsagePackageName);
                    // Reports to appUsage(pkg, json), with the JSON object turned into text and
                    // wrapped in single quotes.
                    mWebView.get().loadUrl(JAVASCRIPT_PRE_TAG + "appUsage('" + appUsagePackageName + "','" + jsonObject + "')");
                }
            });
        }
    }

    //关闭当前页面
    @JavascriptInterface
    public void ibx_close() {
        try {
            // Inside a fragment this closes the fragment's current activity. If there is no host,
            // the null call is caught.
            hostActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //用浏览器打开链接
    @JavascriptInterface
    public void ibx_openUrl(String url) {
        try {
            ActUtil.openBrowser(hostActivity(), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开新的Web页面
     *
     * @param url  页面地址
     * @param type 页面类型
     */
    @JavascriptInterface
    public void ibx_push(String url, int type) {
        LogUtil.info("url", url, "type", type);
        try {
            // The page type is passed through unchanged to WebActivity.startWeb.
            WebActivity.startWeb(hostActivity(), type, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测是否安装过
     *
     * @param packName 应用包名
     */
    @JavascriptInterface
    public void ibx_CheckInstall(String packName) {
        // Stored before the check runs, so this package becomes the target of the next
        // ibx_InstallAPP and of the download callbacks.
        packageName = packName;
        LogUtil.info("检查是否安装某个应用=" + packName);
        IBXAppUtils.runInUiThread(() -> {
            if (contextNotNull()) {
                boolean installed = ActUtil.isAppInstalled(mContext.get(), packName);
                // Reports appInstalled(1) when the package is present and appInstalled(0) when it
                // is not.
                mWebView.get().loadUrl(JAVASCRIPT_PRE_TAG + "appInstalled(" + (installed ? "1)" : "0)"));
            }
        });
    }

    /**
     * 下载并安装应用
     *
     * @param url 应用的下载地址
     */
    @JavascriptInterface
    public void ibx_InstallAPP(final String url) {
        // The URL is checked in order: a live context, then a non-empty URL, then storage
        // permission, then the network. Each failure returns early, with a toast or dialog, before
        // any download starts.
        Log.e("----------------", "------" + url);
        try {
            if (!contextNotNull()) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                IBXToastUtil.showToast(mContext.get(), "下载地址出错");
                return;
            }
            //判断存储权限
            if (IBXAppUtils.verCodeInMQ() && IBXAppUtils.lacksPermissions(mContext.get(), Constants.STORAGE_PERMISSIONS)) {
                openAppDetails();
                return;
            }

            // Utils is set up with the SDK application before checkNet() is called.
            Utils.init(IBXSdk.getApplication());
            boolean isConnected = IBXAppUtils.checkNet();
            if (isConnected) {
                // The download is tagged with packageName from ibx_CheckInstall, not with anything
                // taken from the URL.
                DownFileService.startActionFoo(mContext.get(), packageName, url); //下载应用
            } else {
                IBXToastUtil.showToast(mContext.get(), "请检查网络");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用浏览器打开文件
     *
     * @param url 文件的http地址
     */
    @JavascriptInterface
    public void ibx_Browser(String url) {
        try {
            ActUtil.openBrowser(hostActivity(), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据包名打开应用
     *
     * @param packageName 包名
     */
    @JavascriptInterface
    public void ibx_OpenAPP(final String packageName) {
        try {
            if (contextNotNull()) {
                ActUtil.openApp(mContext.get(), packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开图库选择图片，结果在onActivityResult中回传
     */
    @JavascriptInterface
    public void ibx_ImagePick() {
        try {
            // Needs a fragment, so it only works for a bridge built with the Fragment constructor.
            // The result arrives later through onActivityResult with request code 1.
            if (contextNotNull() && mFragment != null && mFragment.get() != null) {
                ActUtil.openGallery(mFragment.get(), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取应用的使用情况
     *
     * @param packageName 应用的包名
     */
    @JavascriptInterface
    public void ibx_ObtainAppUsage(String packageName) {
        try {
            // The flag and package are stored first, so the later path through onActivityResult(2)
            // knows what to report.
            needCollectData = true;
            appUsagePackageName = packageName;
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                GetAppRunningTimeService.startService(mContext.get(), packageName);
            } else {
                boolean appHaveUsagePermission = ActUtil.checkAppHaveUsagePermission(mContext.get());
                if (!appHaveUsagePermission) {//是否赋予应用使用权限
                    // Without the permission, the user is sent to request it, and the data comes
                    // later through onActivityResult with code 2.
                    ActUtil.requestUsagePermission(mContext.get());
                } else {
                    backAppUsageData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查权限是否已授予，并把结果回传给H5
     *
     * @param permissionType 权限名称
     */
    @JavascriptInterface
    public void ibx_CheckPermission(String permissionType) {
        IBXAppUtils.runInUiThread(() -> {
            if (contextNotNull()) {
                // The usage-access settings action string works as a special permission name,
                // because that access is checked differently from runtime permissions.
                if (Settings.ACTION_USAGE_ACCESS_SETTINGS.equals(permissionType)) {
                    boolean appHaveUsagePermission = ActUtil.checkAppHaveUsagePermission(mContext.get());//是否赋予应用使用权限
                    mWebView.get().loadUrl(JAVASCRIPT_PRE_TAG + "permissionState('" +
                            (appHaveUsagePermission ? 1 : 0) + "')");
                } else {
                    boolean b = IBXAppUtils.lacksPermissions(mContext.get(), permissionType);
                    // lacksPermissions returns true when the permission is missing, so the value
                    // is inverted: 1 means granted and 0 means missing, the same as in the usage
                    // branch.
                    mWebView.get().loadUrl(JAVASCRIPT_PRE_TAG + "permissionState('" + (b ? 0 : 1) + "')");
                }
            }
        });
    }

    /**
     * 打开微信小程序
     *
     * @param userName 跳转小程序的id
     * @param url      小程序所需要的传递的参数
     */
    @JavascriptInterface
    public void ibx_OpenWXMiniProgram(String userName,String url) {
        IBXAppUtils.runInUiThread(() -> {
            // The host app must register the listener. Without one, the call is only logged and
            // the page is not told.
            IOpenWXMiniProgramListener listener = IBXSdk.getInstance().getOpenWXMiniProgramListener();
            if(listener!=null){
                listener.openMiniProgram(userName,url);
            }else {
                LogUtil.info("请先实现IOpenWXMiniProgramListener，使用IBXSdk.getInstance().setOpenWXMiniProgramListener()");
            }
        });
    }

    /**
     * 返回手机的数据
     */
    @JavascriptInterface
    public void ibx_ObtainDeviceInfo() {
        IBXAppUtils.runInUiThread(() -> {
            if (contextNotNull()) {
                // System info is placed inside a quoted string.
                mWebView.get().loadUrl(MyJavascript.JAVASCRIPT_PRE_TAG + "deviceInfo('" + DeviceUtil.obtainNewSystemInfo() + "')");
            }
        });
    }

    /**
     * 返回sdk的数据
     */
    @JavascriptInterface
    public void ibx_ObtainSDKInfo() {
        IBXAppUtils.runInUiThread(() -> {
            if (contextNotNull()) {
                mWebView.get().loadUrl(MyJavascript.JAVASCRIPT_PRE_TAG + "sdkInfo('" + IBXSdkUtil.getSDKInfo() + "')");
            }
        });
    }

    /**
     * 返回app的BaseInfo
     */
    @JavascriptInterface
    public String ibx_ObtainBaseInfo(String OaID) {
        // Works asynchronously even though it returns a String. The method always returns null,
        // and the page receives the data through baseInfo().
        if (contextNotNull()) {
            try {
                AllInfo.InfoBuilder builder = new AllInfo.InfoBuilder(mContext.get()).addClientId(OaID);
                List<BaseInfo> infos = builder.getAllInfo();
                for (BaseInfo info : infos) {
                    if (info instanceof NetInfo) {
                        float maxSpeed = NetWorkSpeedUtils.getMaxSpeed();
                        // The maximum network speed is divided by 1024 and added to the network
                        // info map. For example, a max speed of 2048 becomes 2.0.
                        info.getMap().put("downloadSpeed", 1.0f * maxSpeed / 1024);
                    }
                }
                BatteryInfo info = new BatteryInfo();
                info.buildParams();
                // The battery info is built separately and then appended to the list, so its
                // fields are merged together with the others.
                infos.add(info);
                builder.addInfo(info);
                Map<String, Object> params = new HashMap<>();
                for (BaseInfo info2 : infos) {
                    // All info maps are merged into one flat map. If two maps share a key, the
                    // later one wins, so the battery values override earlier duplicates.
                    params.putAll(info2.getMap());
                }
                IBXAppUtils.runInUiThread(() -> {
                    if (contextNotNull()) {
                        String jsonObject = new JSONObject(params).toString();
                        LogUtil.info("base Info = " + jsonObject);
                        // The JSON is Base64-encoded, so quotes in the values cannot break the
                        // single-quoted script argument.
                        mWebView.get().loadUrl(JAVASCRIPT_PRE_TAG + "baseInfo('" + Base64.getEncoder().encodeToString(jsonObject.getBytes()) + "')");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 根据应用的包名和应用市场的包名来打开应用商店
     */
    @JavascriptInterface
    public void ibx_OpenAppInMarket(String packName, String marketPkg) {
        try {
            if (contextNotNull()) {
                // Opens the listed package in the given market app through MarketUtils.
                MarketUtils.getTools().startMarket(mContext.get(), packName, marketPkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据应用市场的包名和关键字打开应用商店的搜索结果
     */
    @JavascriptInterface
    public void ibx_SearchAppInMarket(String packName, String keyword) {
        try {
            IBXAppUtils.startMarketForKeyName(mContext.get(), packName, keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取C端返回的数据
     */
    @JavascriptInterface
    public String ibx_ObtainCInfo(String url) {
        try {
            // Unlike most bridge methods, this one returns its result to the page directly on the
            // calling thread. On any exception it returns an empty string.
            return CesCore.getInstance(mContext.get()).Powork(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 提示获取存储权限，确定后跳转到权限设置页
     */
    private void openAppDetails() {
        IBXAppUtils.runInUiThread(() -> {
            if (contextNotNull()) {
                // The dialog needs a live activity context, so it is built on the UI thread after
                // the liveness check.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext.get());
                builder.setMessage("您还未获取存储权限，现在去获取？");
                builder.setPositiveButton("确定", (dialog, which) -> {
                    if (contextNotNull()) {
                        // The context is checked again when the button is pressed, since the user
                        // may tap it after the page has closed.
                        IBXAppUtils.jumpPermissionSetting(mContext.get());
                    }
                });
                // A null listener means Cancel just closes the dialog.
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
    }

    /**
     * The fragment's current activity comes first, because it can differ from the one captured in
     * the constructor. Otherwise the stored activity is used, and the result can be null, which
     * callers must handle.
     */
    private Activity hostActivity() {
        if (mFragment != null && mFragment.get() != null) {
            return mFragment.get().getActivity();
        }
        return mContext != null ? mContext.get() : null;
    }

    /**
     * 进度
     *
     * @param pkg      应用包名
     * @param progress 下载进度
     */
    @Override
    public void progress(String pkg, int progress) {
        // Events for packages other than the one last checked are ignored.
        if (TextUtils.equals(packageName, pkg)) {
            // Only values from 1 to 100 are forwarded. Zero or out-of-range values are dropped,
            // and -1 is kept for failure.
            if (progress > 0 && progress <= 100) {
                IBXAppUtils.runInUiThread(() -> {
                    if (contextNotNull()) {
                        //回调js
                        mWebView.get().loadUrl(JAVASCRIPT_PRE_TAG + "setProgress('" + pkg + "'," + progress + ")");
                    }
                });
            }
        }
    }

    /**
     * 失败
     *
     * @param pkg 应用包名
     * @param e   失败原因
     */
    @Override
    public void onFailed(String pkg, Throwable e) {
        // Reports -1 through setProgress, so the page uses the same callback for failures.
        if (TextUtils.equals(packageName, pkg)) {
            IBXAppUtils.runInUiThread(() -> {
                if (contextNotNull()) {
                    //回调js
                    mWebView.get().loadUrl(JAVASCRIPT_PRE_TAG + "setProgress('" + pkg + "'," + (-1) + ")");
                }
            });
            // The toast is shown on the callback's own thread.
            if (contextNotNull()) {
                IBXToastUtil.showToast(mContext.get(), "下载失败");
            }
        }
    }

    /**
     * 下载完成
     *
     * @param pkg  应用包名
     * @param path 安装包的路径
     */
    @Override
    public void completed(final String pkg, final String path) {
        // Unlike progress and onFailed, completion is not filtered by packageName. Any finished
        // download reports 100 and starts an install.
        IBXAppUtils.runInUiThread(() -> {
            if (contextNotNull()) {
                //回调js
                mWebView.get().loadUrl(JAVASCRIPT_PRE_TAG + "setProgress('" + pkg + "'," + 100 + ")");
            }
        });
        if (contextNotNull()) {
            try {
                // The installer is started with the downloaded file path.
                IBXAppUtils.installAPK(mContext.get(), new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断Context是不是还存活状态
     */
    private boolean contextNotNull() {
        // Needs both the context and the WebView, because nearly every caller goes on to load
        // script into that WebView.
        if (mContext != null && mContext.get() != null && mWebView != null && mWebView.get() != null) {
            return true;
        }
        return false;
    }

}
