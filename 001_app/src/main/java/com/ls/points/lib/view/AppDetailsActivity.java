/*
 * Hosts a WebView page that lists apps or shows one app's details, and lets that page's scripts
 * check, download, install, open and uninstall apps. handleIntent reads the intent extras and asks
 * PermissionHelper for a device id. Its callback runs buildDetailUrl and then openUrl, which also
 * registers downloadListener with AppInstaller before the page loads. The page calls the methods
 * exposed under "android", and answers go back by loading javascript: URLs that call
 * CheckInstall_Return, DownloadProgress_Return and UnInstall_Return. Page calls set appPackage and
 * targetPackage, which the download callbacks and onResume read later.
 */
package com.ls.points.lib.view;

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
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ls.points.lib.R;

import java.io.File;

public final class AppDetailsActivity extends AppCompatActivity {

    /**
     * Package the page is showing, set by CurrentPagerApp or InstallApp. Most download callbacks
     * report progress only when their package equals this value.
     */
    public String appPackage;
    /**
     * "2" selects the URL form without a user id; a missing extra becomes "0".
     */
    public String type;
    /**
     * Last URL passed to openUrl; pull-to-refresh does nothing while it is empty.
     */
    public String url;
    public String uid;
    public String adId;

    public AppWebView webView;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * True while page progress is below 100, so a pull-to-refresh during a load is ignored.
     */
    public boolean loading = false;
    /**
     * Set by CheckInstall and OpenApp; onResume re-checks it after the user returns from another
     * app.
     */
    public String targetPackage;
    /**
     * Set on every UnInstallApp call, even when the package argument is empty. onResume clears it
     * once the target package is no longer installed.
     */
    public boolean uninstalling;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back-key event goes through onBackPressed, so web history is walked first;
        // repeats from a held key fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so PermissionHelper can finish any flow it started from this activity.
        PermissionHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the WebView has no earlier page to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_details);

        // Must run before handleIntent, which does nothing while webView is null.
        initWebView();

        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PermissionHelper.getInstance().release();
        AppInstaller.getInstance().release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets later getIntent calls see the new extras; the URL is then
        // rebuilt for them.
        setIntent(intent);
        handleIntent(getIntent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }

        // Runs on return from an installer or uninstaller. If the target is installed the page
        // gets progress 100. If it is gone and an uninstall was started, the page gets
        // UnInstall_Return(1).
        if (!TextUtils.isEmpty(targetPackage)) {
            if (AppInstaller.getInstance().isInstalled(getApplicationContext(), targetPackage)) {
                updateDownloadProgress(100);
            } else {
                if (uninstalling) {
                    uninstalling = false;
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.loadUrl("javascript:UnInstall_Return(1)");
                            }
                        }
                    });
                }
            }
        }
    }

    public final void handleIntent(Intent intent) {
        if (webView != null) {
            type = intent.getStringExtra("type");
            uid = intent.getStringExtra("uid");
            adId = intent.getStringExtra("id");
            // Stores the uid under "userid" so getUid can fall back to it when the field is empty.
            Prefs.getInstance().putString("userid", uid);
            if (TextUtils.isEmpty(type)) {
                type = "0";
            }

            String oaid = intent.getStringExtra("oaid");

            if (!TextUtils.isEmpty(oaid)) {
                ConfigManager2.getInstance().setOaid(oaid);
            }

            // The page URL is built only in onDeviceId; onPermissionResult is ignored, so nothing
            // loads until a device id is delivered.
            PermissionHelper.getInstance()
                    .requestDeviceId(this, new PermissionHelper.PermissionCallback() {

                        @Override
                        public void onPermissionResult(boolean show) {

                        }

                        @Override
                        public void onDeviceId(String deviceId) {
                            ConfigManager2.getInstance().setDeviceId(deviceId);
                            buildDetailUrl(deviceId);
                        }

                    });
        }
    }

    public final void initWebView() {

        webView = (AppWebView) findViewById(R.id.web_view);

        // Registers this activity as "android", so every @JavascriptInterface method below can be
        // called from page scripts.
        webView.addJavascriptInterface(this, "android");

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiper_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Skips a refresh while a page is loading or before any URL has been built.
                if (loading || webView == null) {
                    return;
                }

                if (TextUtils.isEmpty(url)) {
                    return;
                }
                webView.reload();
            }
        });

        webView.setWebViewClient(new AppWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (swipeRefresh != null) {
                    // Progress 40 shows the spinner and blocks refresh; progress 100 hides it and
                    // allows refresh again.
                    loading = newProgress < 100;
                    swipeRefresh.setRefreshing(loading);
                }
            }
        });
    }

    /**
     * Relays AppInstaller events to the page as progress. onFinish compares newName with
     * appPackage, and onFileReady installs whatever file it gets, without checking the package.
     */
    public DownloadListener2 downloadListener = new DownloadListener2() {
        @Override
        public void onStart(int progress, String packName) {
            if (packName.equals(appPackage)) {
                Toast.makeText(getApplicationContext(), "请稍等...", Toast.LENGTH_SHORT)
                        .show();
                updateDownloadProgress(progress);
            }
        }

        @Override
        public void onFinish(int progress, String oldName, String newName) {
            if (newName.equals(appPackage)) {
                updateDownloadProgress(100);
            }
        }

        @Override
        public void onFileReady(final File file, String packName) {
            // Hops to the UI thread, where the progress update and the install or toast run.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    updateDownloadProgress(100);
                    installFromFile(file);
                }
            });
        }

        @Override
        public void onComplete(String packName) {
            if (packName.equals(appPackage)) {
                updateDownloadProgress(100);
            }
        }

        @Override
        public void onProgress(int progress, String packName) {
            if (packName.equals(appPackage)) {
                updateDownloadProgress(progress);
            }
        }

        @Override
        public void onUpdate(int progress, String packName) {
            if (packName.equals(appPackage)) {
                updateDownloadProgress(progress);
            }
        }
    };

    @JavascriptInterface
    public void CurrentPagerApp(String app) {
        // An empty name is ignored, so the previous appPackage stays.
        if (TextUtils.isEmpty(app)) {
            return;
        }
        appPackage = app;
    }

    @JavascriptInterface
    public void CheckInstall(String app) {
        Logger2.log("CheckInstall:" + app);
        if (TextUtils.isEmpty(app)) {
            return;
        }

        if (webView != null) {
            targetPackage = app;
            // JavascriptInterface calls arrive on a WebView background thread, so the check and
            // the reply run on the UI thread. The runnable reads targetPackage when it runs, so a
            // later call may already have changed it.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    boolean result = AppInstaller.getInstance()
                            .isInstalled(getApplicationContext(), targetPackage);
                    Logger2.log("CheckInstall:" + result);
                    webView.loadUrl("javascript:CheckInstall_Return(" + (result ? "1" : "0") + ")");
                }
            });
        }

    }

    @JavascriptInterface
    public void InstallApp(String app) {
        Logger2.log("InstallApp:" + app);
        if (TextUtils.isEmpty(app)) {
            return;
        }
        appPackage = app;
        // A null file makes installFromFile take its lookup path: open if installed, else install
        // a finished download, else start one.
        installFromFile((File) null);
    }

    @JavascriptInterface
    public void OpenApp(String app) {
        Logger2.log("OpenApp:" + app);
        if (TextUtils.isEmpty(app)) {
            return;
        }

        targetPackage = app;
        // Nothing happens, and the page gets no reply, when the app is not installed.
        if (AppInstaller.getInstance().isInstalled(getApplicationContext(), targetPackage)) {
            AppInstaller.getInstance().openApp(getApplicationContext(), targetPackage);
        }
    }

    @JavascriptInterface
    public void UnInstallApp(String app) {
        uninstalling = true;
        if (TextUtils.isEmpty(app)) {
            return;
        }

        // Returns silently unless PermissionHelper reports REQUEST_DELETE_PACKAGES as declared.
        if (!PermissionHelper.getInstance().isDeclared(getApplicationContext(),
                Manifest.permission.REQUEST_DELETE_PACKAGES)) {
            return;
        }

        // The result is not reported here; onResume reports it once the package has disappeared.
        // Any failure to start the uninstaller is only printed.
        try {
            Intent in = new Intent(Intent.ACTION_DELETE);
            Uri packageUri = Uri.parse("package:" + app);
            in.setData(packageUri);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @JavascriptInterface
    public void SdkBackPressed() {
        // onBackPressed touches the WebView, so it is moved off the script thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    @JavascriptInterface
    public void SdkClose() {
        // Called directly from the script thread.
        finish();
    }

    /**
     * For type "2" the sign is the MD5 of appId+deviceId+timestamp+secretKey. Other types insert
     * the uid after appId and add userid and androidosv to the query. A non-empty adId selects
     * /detail with ad_id and is_sdk=1; otherwise /list. For example, type "0", uid "u1" and no
     * adId give /list?app_id=…&userid=u1&deviceid=….
     */
    public final void buildDetailUrl(String deviceId) {
        long timestamp = System.currentTimeMillis();
        String sign;
        String imeis = PermissionHelper.getInstance().getImeis(getApplicationContext());
        if ("2".equals(type)) {
            // 不登录
            sign = Md5Util.md5(
                    ConfigManager2.getInstance().getAppId() + deviceId + timestamp + ConfigManager2.getInstance().getSecretKey());
            if (!TextUtils.isEmpty(adId)) {
                url = ConfigManager2.getInstance().getBaseUrl() + "/detail?app_id=" + ConfigManager2.getInstance().getAppId() + "&deviceid="
                        + deviceId + "&timestamp=" + timestamp + "&type=2&sign=" + sign
                        + "&ad_id=" + adId + "&is_sdk=1&sdk_version=1.7.7&imeis=" + imeis;
            } else {
                url = ConfigManager2.getInstance().getBaseUrl() + "/list?app_id=" + ConfigManager2.getInstance().getAppId() + "&deviceid="
                        + deviceId + "&timestamp=" + timestamp + "&type=2&sign=" + sign + "&sdk_version=1.7.7&imeis=" + imeis;
            }
            openUrl(url);
        } else {
            sign = Md5Util.md5(ConfigManager2.getInstance().getAppId() + getUid() + deviceId + timestamp + ConfigManager2
                    .getInstance().getSecretKey());
            // The sign is already computed by this point; a missing uid shows a toast and closes
            // the activity without loading anything.
            if (TextUtils.isEmpty(getUid())) {
                Toast.makeText(getApplicationContext(), "缺少UID", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            if (!TextUtils.isEmpty(adId)) {
                url = ConfigManager2.getInstance().getBaseUrl() + "/detail?app_id=" + ConfigManager2.getInstance().getAppId() + "&userid="
                                + getUid() + "&deviceid" + "=" + deviceId + "&timestamp=" + timestamp
                                + "&androidosv=" + Build.VERSION.SDK_INT + "&sign=" + sign + "&ad_id=" + adId
                                + "&is_sdk=1&sdk_version=1.7.7&imeis=" + imeis;
            } else {
                url = ConfigManager2.getInstance().getBaseUrl() + "/list?app_id=" + ConfigManager2.getInstance().getAppId() + "&userid="
                                + getUid()
                                + "&deviceid" + "=" + deviceId + "&timestamp=" + timestamp + "&androidosv="
                                + Build.VERSION.SDK_INT + "&sign=" + sign + "&sdk_version=1.7.7&imeis=" + imeis;
            }

            openUrl(url);
        }
    }

    public final void openUrl(String url) {
        // Sets the download directory and listener on the shared AppInstaller each time a page is
        // opened, so downloads report to this activity's listener.
        AppInstaller.getInstance().setDownloadDir(getDownloadDir()).setDownloadListener(downloadListener);

        if (ConfigManager2.getInstance().isShowTitle()) {
            // Every built URL already has a query string, so appending with "&" is valid.
            url += "&title=1";
        }

        this.url = url;
        Logger2.log("url:" + this.url);

        if (webView != null) {
            webView.loadUrl(this.url);
        }
    }

    public class AppWebViewClient extends WebViewClient {

        /**
         * Any scheme without the substring "http" counts as custom, so http and https stay in the
         * WebView while file, tel and others do not. A URL without a scheme returns false.
         */
        public final boolean isCustomScheme(String url) {
            String scheme = Uri.parse(url).getScheme();
            return scheme != null && !scheme.contains("http");
        }

        public final void openExternal(String url) {
            try {
                Uri uri = Uri.parse(url);

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so a page with a certificate problem does not
            // show.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Phone, SMS and mail links go to a system handler; true is returned even when no app
            // handles them.
            if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));

                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.fillInStackTrace();
                }
                return true;
            }

            if (isCustomScheme(url)) {
                if (url.startsWith("file://")) {
                    view.loadUrl(url);
                } else {
                    openExternal(url);
                }
                return true;
            }

            // http and https URLs fall to the default WebView handling.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * From installFromFile the argument is appPackage, passed on by requestStorageAndDownload.
     */
    public final void downloadTo(String url) {
        AppInstaller.getInstance().download(url, getDownloadDir());
    }

    public final void installFromFile(File file) {

        // With no usable file, the order is: open targetPackage if installed, toast if appPackage
        // is empty, install an earlier download of appPackage, otherwise download it. The
        // installed check uses targetPackage, not appPackage.
        if (file == null || !file.exists()) {

            if (AppInstaller.getInstance().isInstalled(getApplicationContext(), targetPackage)) {
                AppInstaller.getInstance().openApp(getApplicationContext(), targetPackage);
                return;
            }

            if (TextUtils.isEmpty(appPackage)) {
                Toast.makeText(getApplicationContext(), "地址为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if (AppInstaller.getInstance().isDownloaded(getApplicationContext(), appPackage)) {
                file = AppInstaller.getInstance().getDownloadFile(appPackage);
                // Recurses with the stored download's path, which reaches installApk when that
                // file exists.
                installFromFile(new File(file.getAbsolutePath()));
                return;
            }
            requestStorageAndDownload(appPackage);
            return;
        }

        AppInstaller.getInstance().installApk(getApplicationContext(), file);
    }

    public final void updateDownloadProgress(final int progress) {
        // Skips the update once the activity is finishing.
        if (webView == null || isFinishing()) {
            return;
        }

        // Posting to the WebView runs the script call on the UI thread, since download callbacks
        // may come from other threads.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl("javascript:DownloadProgress_Return(" + progress + ")");
                }
            }
        });
    }

    public final void requestStorageAndDownload(final String url) {

        // When WRITE_EXTERNAL_STORAGE is declared, permission is requested first. The download
        // starts whatever the answer, since the result argument is ignored.
        if (PermissionHelper.getInstance().isDeclared(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionHelper.getInstance().requestStoragePermission(AppDetailsActivity.this, new PermissionHelper.PermissionCallback() {

                @Override
                public void onPermissionResult(boolean show) {
                    downloadTo(url);
                }

                @Override
                public void onDeviceId(String deviceId) {

                }
            });
        } else {
            downloadTo(url);
        }
    }

    /**
     * Falls back to the uid stored by handleIntent and caches it in the field; the result may be
     * empty.
     */
    public String getUid() {
        if (TextUtils.isEmpty(uid)) {
            uid = Prefs.getInstance().getString("userid", "");
        }
        return uid;
    }

    public final String getDownloadDir() {

        // External storage is used only when the write permission is declared and granted and the
        // media is mounted. Otherwise a Download folder under internal files is used.
        if (PermissionHelper.getInstance().isDeclared(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionHelper.getInstance().isGranted(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file;
            // On API 30 and above the app-specific external files directory is used; older
            // versions use a Download folder named after the package at the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                file = getExternalFilesDir(null);
            } else {
                file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + getPackageName() + File.separator + "Download" + File.separator);
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            Logger2.log("getCachePath-->path:" + Build.VERSION.SDK_INT + ",path:" + file.getAbsolutePath());
            return file.getAbsolutePath();
        }

        File file = new File(getFilesDir().getAbsolutePath() + File.separator + "Download" + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

}
