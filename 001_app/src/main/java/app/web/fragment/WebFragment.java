/*
 * Hosts a WebView page for an app-offer list and bridges it to native actions that install, open
 * and uninstall apps. When the fragment becomes visible, loadInitialPage builds a signed URL from
 * the configured app id, user id, device id, timestamp and secret key, and loads it until one load
 * has completed. The page then calls the methods exposed under the name "android" to check,
 * download, install, open or remove apps. Those calls store the last package name and download key
 * in fields that installApk, the download listener and onResume read later. Results go back to the
 * page by running JavaScript callbacks such as CheckInstall_Return and DownloadProgress_Return.
 */
package app.web.fragment;

import ddsdk.points.lib.internal.download.DownloadListener2;
import ddsdk.points.lib.internal.util.AppInstaller;
import ddsdk.points.lib.internal.util.ConfigManager2;
import ddsdk.points.lib.internal.util.Logger2;
import ddsdk.points.lib.internal.util.Md5Util;
import ddsdk.points.lib.internal.util.PermissionHelper;
import ddsdk.points.lib.internal.util.Prefs;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ls.points.lib.R;
import com.ls.points.lib.view.AppWebView;

import java.io.File;

public class WebFragment extends Fragment {

    /**
     * Set in initWebView from the inflated layout and null before onActivityCreated, which is why
     * the loaders and JS callbacks check it.
     */
    public AppWebView webView;
    /**
     * Last URL handed to the WebView by loadPage, including any added title parameter; the
     * pull-to-refresh handler reloads only when this is non-empty.
     */
    public String currentUrl;
    public SwipeRefreshLayout refreshLayout;
    public String packageName; //CheckInstall、OpenApp 传递过来的包名
    /**
     * Every download listener callback except onFileReady forwards progress only when its key
     * equals this value.
     */
    public String downloadKey; //CurrentPagerApp、InstallApp 传递过来的下载地址
    public String userId; //用户ID
    /**
     * Holds "1" or "0" from the constructor and is sent as is_fragment in the page URL.
     */
    public String fragmentFlag = "";
    /**
     * Set on every UnInstallApp call, even one with an empty name, and cleared in onResume only
     * after the page has been told UnInstall_Return(1).
     */
    public boolean uninstallPending; //待卸载标志
    /**
     * True while onProgressChanged reports less than 100; the refresh listener ignores swipes
     * while it is true.
     */
    public boolean loading = false; // 正在加载
    public String appKey;

    /**
     * Becomes true the first time progress reaches 100, after which loadInitialPage does nothing,
     * so later visibility changes do not reload the page.
     */
    public boolean pageLoaded; //当前页面是否加载过

    public WebFragment() {
    }

    /**
     * Saves the user id in Prefs and copies all three values into the arguments bundle so they
     * survive the system rebuilding the fragment through the no-argument constructor; passing true
     * stores fragmentFlag "1".
     */
    public WebFragment(String userid,String appKey,boolean fragmentFlag) {
        Prefs.getInstance().putString("userid", userid);
        this.userId = userid;
        this.appKey = appKey;
        this.fragmentFlag = fragmentFlag ? "1" : "0";
        Bundle args = new Bundle();
        args.putString("userid", userid);
        args.putString("appKey", appKey);
        args.putString("fragmentFlag", this.fragmentFlag);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cpl, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment the system made again (rotation, restore) has only its arguments.
        if (getArguments() != null) {
            userId = getArguments().getString("userid");
            appKey = getArguments().getString("appKey");
            fragmentFlag = getArguments().getString("fragmentFlag");
        }
        // initWebView needs getView(), which exists here because onCreateView has already
        // returned.
        initWebView();

        // Loads now only if already visible; otherwise setUserVisibleHint starts the first load
        // later, when a pager shows this page.
        if (getUserVisibleHint()) {
            loadInitialPage();
        }
    }

    /**
     * Lets sendProgressToJs skip JavaScript calls once the host activity is detached or finishing.
     */
    public final boolean isActivityGone() {
        return getActivity() == null || getActivity().isFinishing();
    }


    /**
     * APP下载缓存的地址
     */
    public final String getCachePath() {

        // External storage is used only when the write permission is both declared and granted and
        // storage is mounted; otherwise a Downloads folder under the app's internal files dir is
        // returned.
        if (PermissionHelper.getInstance().isDeclared(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionHelper.getInstance().isGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) //判断是否有储存卡
        ) {
            File path;
            // From API 30 (R) the app-specific external files dir is used; below that the path is
            // built as external root, then package name, then the Download folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                path = getActivity().getExternalFilesDir(null);
            } else {
                path = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + getContext().getPackageName() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator);
            }
            // The path is returned whether or not mkdirs succeeds.
            if (!path.exists()) {
                path.mkdirs();
            }
            Logger2.log("getCachePath-->path:" + Build.VERSION.SDK_INT + ",path:" + path.getAbsolutePath());
            return path.getAbsolutePath();
        } else {
            //内置存储路径
            File cacheDir = new File(getActivity().getFilesDir().getAbsolutePath() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            return cacheDir.getAbsolutePath();
        }
    }

    /**
     * 安装apk
     */
    public final void installApk(File file) {
        // Tries in order: install the given file; open packageName if it is already installed;
        // install an earlier finished download for downloadKey; otherwise start downloading it.
        if (file != null && file.exists()) {
            AppInstaller.getInstance().installApk(getContext(), file);
        } else if (AppInstaller.getInstance().isInstalled(getContext(), packageName)) {
            //已经安装
            //此时打开app
            AppInstaller.getInstance().openApp(getContext(), packageName);
        } else {

            // Without a download key nothing can be fetched, so it stops after a toast.
            if (TextUtils.isEmpty(downloadKey)) {
                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                return;
            }
            if (AppInstaller.getInstance().isDownloaded(getContext(), downloadKey)) {
                //已经下载
                File f = AppInstaller.getInstance().getDownloadFile(downloadKey);
                // The recursive call with the cached file takes the first branch when that file
                // exists.
                installApk(new File(f.getAbsolutePath()));
            } else {
                startDownload(downloadKey);
            }
        }
    }

    /**
     * JavascriptInterface methods run off the UI thread, so their WebView work is posted here; if
     * the fragment is detached the runnable is dropped.
     */
    public final void postToUi(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * 打开远程url
     */
    public final void loadPage(String url) {
        // Points AppInstaller at the cache folder and this fragment's listener before each load,
        // so downloads the page starts land there and report back here.
        AppInstaller.getInstance().setDownloadDir(getCachePath()).setDownloadListener(downloadListener);

        // When the config asks for a title, "&title=1" is appended, e.g. a URL ending
        // "&is_fragment=0" then ends "&is_fragment=0&title=1".
        currentUrl = (ConfigManager2.getInstance().isShowTitle()) ? url + "&title=1" : url;
        Logger2.log("url:" + currentUrl);
        if (webView != null) {
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * Returns early before the activity or WebView exists; onActivityCreated calls it again once
     * they do.
     */
    public final void loadInitialPage() {
        if (!pageLoaded) {
            if (getActivity() == null || webView == null) {
                return;
            }
            if (!TextUtils.isEmpty(appKey)) {
                ConfigManager2.getInstance().setAdType(appKey);
            }
            //设备ID
            String deviceID = PermissionHelper.getInstance().getDeviceId(getContext());

            // The device id is kept in ConfigManager2 and also signed into the URL.
            ConfigManager2.getInstance().setDeviceId(deviceID);
            loadSignedUrl(deviceID);
        }
    }

    /**
     * Falls back to the id saved in Prefs by the constructor when the field is empty, and caches
     * it in the field.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = Prefs.getInstance().getString("userid", "");
        }
        return userId;
    }

    /**
     * The MD5 signature covers app id, user id when present, device id, timestamp and secret key
     * concatenated in that order; the secret key itself is not placed in the URL.
     */
    public final void loadSignedUrl(String deviceID) {
        long timestamp = System.currentTimeMillis();
        String imeis = PermissionHelper.getInstance().getImeis(getContext());
        String url;
        // With no user id the userid and androidosv parameters are left out of both the signature
        // and the URL.
        if (TextUtils.isEmpty(getUserId())) {
            String par = ConfigManager2.getInstance().getAppId() + deviceID + timestamp + ConfigManager2.getInstance().getSecretKey();
            String signStr = Md5Util.md5(par);
            url = "" + ConfigManager2.getInstance().getAppId() + "&deviceid=" + deviceID + "&timestamp=" + timestamp + "" + signStr + "&sdk_version=1.7.7&imeis=" + imeis + "&is_fragment=" + fragmentFlag;
        } else {
            String par = ConfigManager2.getInstance().getAppId() + getUserId() + deviceID + timestamp + ConfigManager2.getInstance().getSecretKey();
            String signStr = Md5Util.md5(par);
            url = "" + ConfigManager2.getInstance().getAppId() + "&userid=" + getUserId() + "&deviceid=" + deviceID + "&timestamp=" + timestamp + "&androidosv=" + Build.VERSION.SDK_INT + "" + signStr + "&sdk_version=1.7.7&imeis=" + imeis + "&is_fragment=" + fragmentFlag;
        }
        loadPage(url);
    }

    /**
     * Returns null before onCreateView or after the view is destroyed; the cast to T is unchecked.
     */
    public final <T extends View> T findView(@IdRes int id) {
        if (getView() != null) {
            return getView().findViewById(id);
        }
        return null;
    }

    public final void initWebView() {
        webView = (AppWebView) findView(R.id.web_view);
        //添加js交互
        webView.addJavascriptInterface(this, "android");
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swiper_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    if (webView != null && !TextUtils.isEmpty(currentUrl)) {
                        webView.reload();
                    }
                }
            }
        });
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (refreshLayout != null) {
                    if (newProgress < 100) {
                        loading = true;
                        refreshLayout.setRefreshing(true);
                    } else {
                        loading = false;
                        pageLoaded = true;
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    public final void startDownload(String appUrl) {
        downloadTo(appUrl);
    }

    public final void downloadTo(String appUrl) {

        // Callers store the same URL in downloadKey, and listener callbacks are matched against
        // that field.
        AppInstaller.getInstance().download(appUrl, getCachePath());
    }


    /**
     * Stores the package name for later OpenApp, installApk and onResume use, then answers with
     * CheckInstall_Return(1) if installed or (0) otherwise, on the UI thread.
     */
    @JavascriptInterface
    public void CheckInstall(String pkgName) {
        //判断是否有安装
        Logger2.log("CheckInstall:"+pkgName);
        if (TextUtils.isEmpty(pkgName)) {
            return;

        }

        if (webView == null) {
            return;
        }
        packageName = pkgName;
        postToUi(new Runnable() {
            @Override
            public void run() {
                boolean installed = AppInstaller.getInstance().isInstalled(getContext(), packageName);
                Logger2.log("CheckInstall:"+installed);
                webView.loadUrl("javascript:CheckInstall_Return(" + (installed ? 1 : 0) + ")");
            }
        });
    }

    @JavascriptInterface
    public void SdkClose() {
    }
    /**
     * Only records the download URL; nothing is fetched until InstallApp runs.
     */
    @JavascriptInterface
    public void CurrentPagerApp(String appUrl) {

        if (TextUtils.isEmpty(appUrl)) {
            return;

        }
        downloadKey = appUrl;
    }

    /**
     * Passing null makes installApk skip the file branch and decide from packageName, which is
     * whatever CheckInstall or OpenApp set last, and downloadKey.
     */
    @JavascriptInterface
    public void InstallApp(String appUrl) {
        Logger2.log("InstallApp:"+appUrl);
        if (TextUtils.isEmpty(appUrl)) {
            return;

        }
        downloadKey = appUrl;
        installApk(null);
    }

    /**
     * Does nothing when the app is not installed, but the name is still stored so onResume can
     * report on it.
     */
    @JavascriptInterface
    public void OpenApp(String pkgName) {
        Logger2.log("OpenApp:"+pkgName);
        if (TextUtils.isEmpty(pkgName)) {
            return;

        }
        packageName = pkgName;
        if (AppInstaller.getInstance().isInstalled(getContext(), packageName)) {
            AppInstaller.getInstance().openApp(getContext(), packageName);
        }
    }

    /**
     * The system delete screen opens only when the host manifest declares REQUEST_DELETE_PACKAGES;
     * the outcome reaches the page later through onResume, once the user returns.
     */
    @JavascriptInterface
    public void UnInstallApp(String pkgName) {
        uninstallPending = true;
        if (TextUtils.isEmpty(pkgName)) {
            return;

        }
        if (PermissionHelper.getInstance().isDeclared(getContext(), Manifest.permission.REQUEST_DELETE_PACKAGES)) {
            try {
                Intent uninstall_intent = new Intent(Intent.ACTION_DELETE);
                uninstall_intent.setData(Uri.parse("package:" + pkgName));
                uninstall_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //这里会弹出提示框
                startActivity(uninstall_intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Keeps http and https pages in the WebView, loads file URLs directly, hands other schemes to
     * external apps and cancels loads on SSL errors.
     */
    public class WebClient extends WebViewClient {


        /**
         * 判断是否是特殊的协议
         */
        public final boolean isCustomScheme(String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            return scheme != null && !scheme.contains("http");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时取消加载
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //处理sms 和邮箱，还有拨号
            if (url.startsWith("") || url.startsWith("sms:") || url.startsWith("mailto:")) {
                try {

                    //邮箱，拨号、短信等
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    exception.fillInStackTrace();
                }
                return true;
            } else {
                //判断开头是否有http，如果没有就丢给系统处理
                if (isCustomScheme(url)) {
                    // file URLs stay inside this WebView; every other custom scheme is sent out as
                    // an intent.
                    if (url.startsWith("file://")) {
                        view.loadUrl(url);
                    } else {
                        openExternal(url);
                    }
                    return true;
                }
                //http://
                return super.shouldOverrideUrlLoading(view, url);
            }
        }


        /**
         * 打开外接app
         */
        public final void openExternal(String url) {

            // Catches any exception, such as ActivityNotFoundException when no app handles the
            // scheme, so an unknown link does nothing.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 通知页面进度更新
     */
    public final void sendProgressToJs(int progress) {
        // Posting to the WebView's own queue lets this be called from any thread; the null check
        // repeats inside because the view may be gone when the runnable runs.
        if (webView == null || isActivityGone()) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null)
                    webView.loadUrl("javascript:DownloadProgress_Return(" + progress + ")");
            }
        });

    }


    /**
     * onError sends the status code through the same DownloadProgress_Return callback, so the page
     * receives it as though it were a progress value.
     */
    public DownloadListener2 downloadListener = new DownloadListener2() {

        @Override
        public void onUpdate(int progress, String key) {
            if (key.equals(downloadKey)) {
                sendProgressToJs(progress);
            }
        }

        @Override
        public void onProgress(int progress, String key) {
            if (key.equals(downloadKey)) {
                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                sendProgressToJs(progress);
            }
        }

        @Override
        public void onFinish(int code, String url, String key) {
            if (key.equals(downloadKey)) {
                sendProgressToJs(100);
            }
        }

        @Override
        public void onFileReady(File f, String key) {
            // Runs for any key, not only downloadKey, and installs the finished file on the UI
            // thread.
            postToUi(new Runnable() {
                @Override
                public void run() {
                    sendProgressToJs(100);
                    installApk(f);
                }
            });

        }

        @Override
        public void onComplete(String key) {
            if (key.equals(downloadKey)) {
                sendProgressToJs(100);
            }
        }

        @Override
        public void onError(int statusCode, String key) {
            if (key.equals(downloadKey)) {
                sendProgressToJs(statusCode);
            }
        }
    };

    public final void onInvisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Pagers call this when the page is shown or hidden; a visible call before
        // onActivityCreated returns early in loadInitialPage and is retried there.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            loadInitialPage();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        // On return from the installer or the uninstall screen, re-checks the last package:
        // installed sends progress 100, while gone after an uninstall request sends
        // UnInstall_Return(1) once and clears the flag.
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }

        //判断是否安装
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (AppInstaller.getInstance().isInstalled(getContext(), packageName)) {
            sendProgressToJs(100);
        } else if (uninstallPending) {
            uninstallPending = false;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null)
                        webView.loadUrl("javascript:UnInstall_Return(1)");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared AppInstaller, whose download dir and listener were set in loadPage.
        AppInstaller.getInstance().release();
    }
}
