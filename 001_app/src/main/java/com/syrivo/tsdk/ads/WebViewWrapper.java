/*
 * Implements IWebView over a platform WebView, turning its callbacks into ChromeClientCallback and
 * ClientCallback calls and routing lifecycle, back and page events to an MzqJavascriptInterface.
 * initView must run first: it enables JavaScript, creates that interface and exposes it to pages.
 * File uploads take two steps: onShowFileChooser stores the page's callback in fileCallback and
 * starts a picker with request code 100, and onActivityResult later runs the result through
 * processImageIntent and answers that callback once. After destroyWebView nulls the view, the view
 * methods return early.
 */
package com.syrivo.tsdk.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torravio.app.task.jtrw.impl.ChromeClientCallback;
import com.torravio.app.task.jtrw.impl.ClientCallback;
import com.torravio.app.task.jtrw.impl.IWebView;
import com.torravio.app.task.jtrw.impl.OnKeyListener;
import com.torravio.app.task.jtrw.mzqjtrw.manager.MzqJavascriptInterface;

import java.io.File;

public class WebViewWrapper implements IWebView {
    /**
     * Set to null by destroyWebView. Every view method checks for null and returns early or false
     * after that.
     */
    public WebView webView;
    public Context context;
    /**
     * Holds the page's pending file-chooser callback between onShowFileChooser and
     * onActivityResult; it is null when no chooser is open.
     */
    public ValueCallback<Uri[]> fileCallback;
    /**
     * Created in initView and null before that, so the forwarding methods skip their call until
     * then.
     */
    public MzqJavascriptInterface javascriptInterface;

    /**
     * Adjusts a picker result before it reaches the page, and acts only when the interface has
     * isCompress set and data is non-null. If the source file is missing, it triggers a media
     * scan, shows a toast and returns data unchanged. If the file is over the size limit, it
     * returns null. Otherwise it copies the image and points data at the copy's Uri.
     */
    public final Intent processImageIntent(Intent data) {
        if (javascriptInterface != null && javascriptInterface.isCompress && !"video".equals(null) && data != null) {
            Uri originalUri = data.getData();
            try {
                String originalPath = AppUtils2.getPathFromUri(context, originalUri);
                File originalFile = new File(originalPath);
                if (!originalFile.exists()) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri mediaUri = Uri.fromFile(originalFile);
                    intent.setData(mediaUri);
                    context.sendBroadcast(intent);
                    DeviceUtils2.showToast(context, "该图片不存在，已自动更新图库，请重试!");
                    return data;
                }
                long fileSize = originalFile.length();
                if (fileSize > 0) {
                    // Integer division truncates to whole megabytes: 5,767,168 bytes gives 5, so
                    // with maxImageSize 5 that 5.5 MB file still passes.
                    long fileTemp = fileSize / 1048576;
                    if (fileTemp > javascriptInterface.maxImageSize) {
                        // The message is also kept in lastError, with the exact byte size appended
                        // after a dash.
                        lastError = "无法上传大于" + javascriptInterface.maxImageSize + "MB的图片" + "-" + originalFile.length();
                        DeviceUtils2.showToast(context, lastError + "");
                        // onActivityResult passes this null to parseResult in place of the picked
                        // data.
                        return null;
                    }
                }
                // On success, the result points at the copy made by DeviceUtils2 rather than at
                // the original Uri.
                File newFile = DeviceUtils2.copyImageFromUri(context, originalUri.toString());
                data.setData(AppUtils2.getUriFromFile(context, newFile));
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e.toString());
                // Only this exact exception message gets a second attempt through compressImage;
                // any other exception leaves data as it was.
                if ("App op not allowed".equals(e.getMessage())) {
                    Uri originalUri1 = data.getData();
                    String originalPath = AppUtils2.getPathFromUri(context, originalUri1);
                    File originalFile = new File(originalPath);
                    try {
                        File compressedImageFile = DeviceUtils2.compressImage(context, originalFile, originalUri1.toString());
                        data.setData(AppUtils2.getUriFromFile(context, compressedImageFile));
                    } catch (Exception ex) {
                        System.out.println(ex.toString());
                        // If compression also throws, the unchanged intent is returned.
                        return data;
                    }
                }
            }
        }
        return data;
    }

    /**
     * Holds the most recent size-limit message built by processImageIntent.
     */
    public String lastError;

    public WebViewWrapper(Context context, WebView webView) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView == null) {
            return false;
        }
        // Back is consumed only when the WebView has history to return to; otherwise false lets
        // the host handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 判断是否可以回退，如果可以则回退到上一个页面
            if (webView.canGoBack()) {
                webView.goBack(); // 使用WebView的回退方法
                return true; // 消费事件，防止Activity/Fragment执行默认行为
            }
        }
        return false;
    }

    @Override
    public boolean canGoBack() {
        if (webView == null) {
            return false;
        }
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        if (webView == null) {
            return;
        }
        webView.goBack();
    }

    @Override
    public void destroyWebView() {
        // The interface is released before the view is destroyed, so its cleanup still runs while
        // the WebView exists.
        if (javascriptInterface != null) {
            javascriptInterface.release();
        }
        if (webView != null) {
            webView.clearFormData();
            webView.destroy();
            // Nulling the field makes every later view call return early instead of touching a
            // destroyed WebView.
            webView = null;
        }
    }

    @Override
    public void clearWebCache() {
        if (context == null) {
            return;
        }
        //清除cookie
        CookieSyncManager.createInstance(context);
        // CookieSyncManager.createInstance must come before getInstance, which throws without it;
        // sync then writes the cookie removal.
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();

        //用一个临时webview清除缓存
        WebView temp = new WebView(context);
        // The temporary WebView has no clients and no JavaScript. The WebView cache is shared
        // across the app, so clearCache(true) on it also clears the cache, including disk files,
        // that webView uses.
        temp.setWebChromeClient(null);
        temp.setWebViewClient(null);
        temp.getSettings().setJavaScriptEnabled(false);
        temp.clearCache(true);
        // Deletes these two named database files from the app's database directory; a missing file
        // is simply not found.
        context.deleteDatabase("webviewCache.db");
        context.deleteDatabase("webview.db");
    }

    @Override
    public boolean isX5(Context context) {
        // Always false for this wrapper, whatever context is passed.
        return false;
    }

    @Override
    public View getWebView() {
        return webView;
    }

    @Override
    public void initView(Context context) {
        if (webView == null) {
            return;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        javascriptInterface = new MzqJavascriptInterface(context, this);
        // Page scripts reach the interface object under this exact name, so renaming it breaks
        // every script that calls it.
        webView.addJavascriptInterface(javascriptInterface, "actionlistner");
        // Downloads that pages start go to a DownloadHandler built with the same context.
        webView.setDownloadListener(new DownloadHandler(context));

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Allows third-party cookies for this one view; the setting is per WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        // Compatibility mode lets some insecure subresources load inside secure pages.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Fixes text zoom at 100 percent, so the system font size does not rescale page text.
        webSettings.setTextZoom(100);
    }

    @Override
    public void setWebChromeClient(final Context context, final ChromeClientCallback chromeCallback) {
        if (webView == null) {
            return;
        }
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
                Intent intent = fileChooserParams.createIntent();
                // Without chromeCallback, it returns true and launches no picker.
                if (chromeCallback == null) {
                    return true;
                } else {
                    // An earlier pending callback is answered with null before being replaced, so
                    // no chooser request is left open.
                    if (null != fileCallback) {
                        fileCallback.onReceiveValue(null);
                        fileCallback = null;
                    }
                    fileCallback = filePath;
                    try {
                        int selectImageType = 0;
                        if (javascriptInterface != null) {
                            selectImageType = javascriptInterface.selectImageType;
                        }
                        // With no interface yet, a gallery PICK for images is launched, and
                        // chromeCallback still receives the platform intent.
                        if (javascriptInterface == null) {
                            Intent intent3 = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            ((Activity) context).startActivityForResult(intent3, 100);
                            chromeCallback.showFileChooser(filePath, intent);
                            return true;
                        }

                        // selectImageType picks the launch path. A value of 1 uses the platform
                        // intent, switched to OPEN_DOCUMENT on API 34 and later. A value of 2 uses
                        // a gallery PICK on API 34 and later and the platform intent below that.
                        // Any other value builds a one-type OPEN_DOCUMENT intent on API 31 and
                        // later.
                        if (selectImageType == 1) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                intent.setAction("android.intent.action.OPEN_DOCUMENT");
                            }
                            ((Activity) context).startActivityForResult(intent, 100);
                        } else if (selectImageType == 2) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                Intent intent3 = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                ((Activity) context).startActivityForResult(intent3, 100);
                            } else {
                                ((Activity) context).startActivityForResult(intent, 100);
                            }
                        } else {


                            String mimeType = "image/*";
                            if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length == 1
                                    && !TextUtils.isEmpty(fileChooserParams.getAcceptTypes()[0])) {
                                mimeType = fileChooserParams.getAcceptTypes()[0];
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                // 使用单MIME类型强制调用
                                Intent compatIntent = createOpenDocumentIntent(WebViewWrapper.this, new String[]{mimeType});
                                ((Activity) context).startActivityForResult(compatIntent, 100);
                            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                                // 使用单MIME类型强制调用
                                Intent compatIntent = createOpenDocumentIntent(WebViewWrapper.this, new String[]{mimeType});
                                ((Activity) context).startActivityForResult(compatIntent, 100);
                            } else {
                                ((Activity) context).startActivityForResult(intent, 100);
                            }
                        }
                    } catch (ActivityNotFoundException e) {
                        // No activity could handle the intent, so the pending callback is dropped
                        // and false is returned.
                        fileCallback = null;
                        DeviceUtils2.showToastWithDuration(context, "Cannot Open File Chooser", 1);
                        return false;
                    }
                }
                // After a picker starts, chromeCallback also receives the page's callback and the
                // platform intent; the picked result itself arrives through onActivityResult.
                chromeCallback.showFileChooser(filePath, intent);
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (consoleMessage == null) {
                    return super.onConsoleMessage(consoleMessage);
                }
                if (consoleMessage.messageLevel() == null) {
                    return super.onConsoleMessage(consoleMessage);
                }
                // The level is compared by its enum name, so only messages whose level prints as
                // ERROR go further.
                String consoleError = consoleMessage.messageLevel() + "";
                String consoleInfo = consoleMessage.message();
                String sourceId = consoleMessage.sourceId();
                int lineNumber = consoleMessage.lineNumber();

                if (!"ERROR".equals(consoleError)) {
                    return super.onConsoleMessage(consoleMessage);
                }
                // Errors containing any of these three texts are passed to the default handling
                // and never reach chromeCallback.
                if (consoleInfo.contains("Cannot read property")) {
                    return super.onConsoleMessage(consoleMessage);
                }
                if (consoleInfo.contains("is not defined")) {
                    return super.onConsoleMessage(consoleMessage);
                }
                if (consoleInfo.contains("Access to image at")) {
                    return super.onConsoleMessage(consoleMessage);
                }

                if (chromeCallback != null) {
                    // Forwarded in the form "[ERROR] boom(main.js:42)", with the level, the
                    // message, then source and line in parentheses.
                    chromeCallback.onConsoleMessage("[" + consoleError + "] " + consoleInfo + "(" + sourceId + ":" + lineNumber + ")");
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Leaves the prompt to the default WebChromeClient behavior; no permission
                // decision is made here.
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Forwards the same progress value that the WebView reports to the super call.
                if (chromeCallback != null) {
                    chromeCallback.onProgressChanged(newProgress);
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    public void setWebViewClient(final ClientCallback clientCallback) {
        if (webView == null) {
            return;
        }
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (clientCallback != null) {
                    clientCallback.onPageStarted(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When clientCallback exists, its answer decides whether the WebView loads the URL
                // itself; only this String overload is overridden.
                if (clientCallback != null) {
                    return clientCallback.shouldOverrideUrlLoading(url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // The older error overload does nothing; errors are reported through the request-based
            // overload below.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // 判断error是否为空（API 23以上才会调用此方法）
                if (clientCallback != null) {
                    // When error or request is null, the callback receives 0 and empty strings
                    // instead, so description and url are never null.
                    int errorCode = 0;
                    String description = "";
                    String url = "";
                    if (error != null) {
                        description = error.getDescription() + "";
                        errorCode = error.getErrorCode();
                    }
                    if (request != null && request.getUrl() != null) {
                        url = request.getUrl().toString();
                    }
                    clientCallback.onReceivedError(description, errorCode, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                try {
                    if (handler != null) {
                        // Whenever a handler is given, the SSL error is cancelled and the load
                        // stops; clientCallback is only informed afterwards.
                        handler.cancel();
                    }
                    if (clientCallback != null) {
                        // -100 is sent as the error code when error is null, and url and caCert
                        // stay empty.
                        int sslError = -100;
                        String url = "";
                        String caCert = "";
                        if (null != error) {
                            sslError = error.getPrimaryError();
                            url = error.getUrl();
                            if (null != error.getCertificate()) {
                                caCert = error.getCertificate().toString();
                            }
                        }
                        clientCallback.onReceivedSslError(sslError, url, caCert);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (clientCallback != null) {
                    String url = "";
                    String reasonPhrase = "";
                    // statusCode stays -1 and url stays empty when the request or response is
                    // missing; reasonPhrase comes straight from the response.
                    int statusCode = -1;
                    if (request != null && request.getUrl() != null) {
                        url = request.getUrl().toString();
                    }
                    if (null != errorResponse) {
                        reasonPhrase = errorResponse.getReasonPhrase();
                        statusCode = errorResponse.getStatusCode();
                    }
                    clientCallback.onReceivedHttpError(url, reasonPhrase, statusCode);
                }
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                if (clientCallback != null) {
                    clientCallback.onPageFinished(url);
                }
            }
        };
        webView.setWebViewClient(webViewClient);
    }

    // 静态方法：创建兼容的OPEN_DOCUMENT Intent
    public static Intent createOpenDocumentIntent(WebViewWrapper wrapper, String[] mimeTypes) {
        // Builds a document picker limited to the given MIME types; the wrapper argument plays no
        // part in the result.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        if (mimeTypes.length > 0) {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The read, write and persistable grant flags ask for lasting access to the chosen
        // document.
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent results) {
        // The interface sees every activity result first, including results for request code 100.
        if (javascriptInterface != null) {
            javascriptInterface.onActivityResult(requestCode, resultCode, results);
        }

        // Only code 100 with a pending callback answers the page. processImageIntent may swap the
        // Uri or return null, and the callback is cleared so it is answered just once.
        if (requestCode == 100 && fileCallback != null) {
            Intent data = processImageIntent(results);
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileCallback = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false before initView has run, letting the host handle back itself.
        if (javascriptInterface == null) {
            return false;
        }
        return javascriptInterface.onBackPressed();
    }

    @Override
    public void pauseWebView() {

    }

    @Override
    public void resumeWebview() {

    }

    @Override
    public void unBindService() {
        if (javascriptInterface == null) {
            return;
        }
        javascriptInterface.unBindService();
    }

    @Override
    public void setOnKeyListener(final OnKeyListener listener) {

    }


    @Override
    public void loadUrl(final String url) {
        if (webView == null) {
            return;
        }
        webView.loadUrl(url);
    }


    @Override
    public void evaluateJavascript(final String jsCode) {
        if (webView != null) {
            // The result callback is null, so the script's return value is discarded.
            webView.evaluateJavascript(jsCode, null);
        }
    }

    @Override
    public void setVisibility(int visibility) {
    }

    @Override
    public void reload() {
        if (webView == null) {
            return;
        }
        webView.reload();
    }

    @Override
    public void lowCreate(String intentJsonData) {
        // These low* lifecycle calls do nothing until initView has created the interface; an early
        // call is dropped, not queued.
        if (javascriptInterface != null) {
            javascriptInterface.onCreate(intentJsonData);
        }
    }

    @Override
    public void lowOnResume() {
        if (javascriptInterface != null) {
            javascriptInterface.onResume();
        }
    }

    @Override
    public void lowOnStop() {
        if (javascriptInterface != null) {
            javascriptInterface.onStop();
        }
    }

    @Override
    public void lowOnPause() {
        if (javascriptInterface != null) {
            javascriptInterface.onPause();
        }
    }

    /**
     * Only informs the interface; unlike the WebViewClient override, it returns nothing and does
     * not affect loading.
     */
    @Override
    public void shouldOverrideUrlLoading(String url) {
        if (javascriptInterface != null) {
            javascriptInterface.shouldOverrideUrlLoading(url);
        }
    }

    @Override
    public void onPageStarted(String url) {
        if (javascriptInterface != null) {
            javascriptInterface.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(String url) {
        if (javascriptInterface != null) {
            javascriptInterface.onPageFinished(url);
        }
    }

    @Override
    public void postToH5Msg(String jsonObjectData) {
        // Messages sent before initView are dropped.
        if (javascriptInterface == null) {
            return;
        }
        javascriptInterface.postToH5Msg(jsonObjectData);
    }

    @Override
    public void androidCallJs(String methodName) {
    }

}
