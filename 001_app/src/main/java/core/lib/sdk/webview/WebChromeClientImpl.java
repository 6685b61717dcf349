package core.lib.sdk.webview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obrevel.sdk.webview.MyWebview;

import app.sdk.home.util.AppUtils2;

/**
 * Shows the page's loading progress, takes its title when the intent gave none, and lets the
 * page's file field pick an image (answered in MyWebview.onActivityResult).
 */
public class WebChromeClientImpl extends WebChromeClient {
    public final MyWebview activity;
    public final ProgressBar progressBar;

    public WebChromeClientImpl(MyWebview activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (AppUtils2.isEmpty(activity.title)) {
            activity.titleView.setText(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (AppUtils2.uploadMessage != null) {
            AppUtils2.uploadMessage.onReceiveValue(null);
        }
        AppUtils2.uploadMessage = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, MyWebview.FILE_CHOOSER_REQUEST);
        return true;
    }
}
