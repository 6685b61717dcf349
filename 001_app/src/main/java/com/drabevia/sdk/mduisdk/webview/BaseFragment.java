/*
 * Base fragment that prepares a WebView for the SDK's pages and gives subclasses helpers for
 * talking to them. setupWebView configures the settings and exposes the fragment itself to page
 * scripts. It also installs a chrome client that drives the progress bar and turns file-upload
 * requests into image-picker intents. The page's callback is kept in uriCallback or
 * uriArrayCallback for the result handler to complete. runH5Script sends script text back to the
 * page on the UI thread through CallH5Task, and showToast and showNetworkWarning show messages to
 * the user.
 */
package com.drabevia.sdk.mduisdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drabevia.sdk.mduisdk.NoticeDialog;
import com.drabevia.sdk.mduisdk.util.Logger2;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class BaseFragment extends Fragment {
    protected ValueCallback<Uri> uriCallback;
    protected ValueCallback<Uri[]> uriArrayCallback;

    public void setupWebView(final WebView webView, final ProgressBar progressBar) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        // Pages are always fetched from the network, never served from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(false);
        // Drops these named script interfaces if the WebView has registered them, so page scripts
        // cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // Compatibility mode: https pages may load http images and media, but no http scripts.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        Bundle bundle = new Bundle();
        bundle.putBoolean("require", false);

        //视频自动播放
        try {
            // Asks the WebView extension to allow video playback without a user tap. Any exception
            // from this call is ignored, so the rest of the setup still runs.
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoPlaybackRequiresUserGesture", bundle);
        }
        catch (Exception ex) {

        }

        // Page scripts reach this fragment's exposed methods, including those a subclass adds,
        // under the JavaScript name midong.
        webView.addJavascriptInterface(this, "midong");

        webView.setWebChromeClient(new WebChromeClient() {
            //上传文件
            @Override
            public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The page waits on this callback. Returning true tells the WebView that the app
                // will deliver the chosen file later through it.
                uriArrayCallback = filePathCallback;

                openImageChooser();

                return true;
            }

            //上传文件
            @Override
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Single-Uri upload path; it stores its callback in the other field and opens the
                // same image picker with a different title.
                uriCallback = uploadMsg;
                openImageChooserTitled();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // At 100 the load is complete and the bar is hidden; any lower value shows the
                    // bar and sets it to that progress.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            }
        });
    }

    public void openImageChooser() {
        Intent chooseIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooseIntent.addCategory(Intent.CATEGORY_OPENABLE);
        chooseIntent.setType("image/*");
        // Request code 36865 is shared with openImageChooserTitled, so the result handler treats
        // both pickers alike.
        startActivityForResult(Intent.createChooser(chooseIntent, "Choose"), 36865);
    }

    public void openImageChooserTitled() {
        Intent chooseIntent = new Intent(Intent.ACTION_GET_CONTENT);
        chooseIntent.addCategory(Intent.CATEGORY_OPENABLE);
        chooseIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(chooseIntent, "Image Chooser"), 36865);
    }

    //显示网络环境异常警告
    public void showNetworkWarning() {
        String content = "系统检测到您的网络环境异常，为保证你的账号安全，请更换其他网络试试！";
        NoticeDialog noticeDialog = new NoticeDialog(getActivity(), "注意", content, null);
        noticeDialog.show();		}

    protected void showToast(final String message) {
        // Toasts must be shown on the main thread, so calls from other threads are posted there.
        // getActivity() is null once detached, so the posted path then skips the toast.
        Thread thread = Thread.currentThread();

        if (thread == Looper.getMainLooper().getThread()) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
        else {
            // The activity is captured once, so the posted Runnable shows the toast with that same
            // reference even if the fragment detaches before it runs.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public void runH5Script(WebView webView, final String action) {
        // A null WebView or an empty script does nothing.
        if (webView == null || TextUtils.isEmpty(action)) {
            return;
        }

        Logger2.debug("BaseFragment", "callH5Action action:" + action);

        try {
            // WebView calls must run on the UI thread, so the script is posted there. If the
            // fragment is detached, getActivity() returns null, and the resulting exception is
            // caught and logged.
            getActivity().runOnUiThread(new CallH5Task(this, webView, action));
        }
        catch (Exception ex) {
            Logger2.error("devlog", "callH5Action Exception:" + ex.getMessage());
            ex.printStackTrace();
        }
    }
}
