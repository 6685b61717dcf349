package core.lib.sdk.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.obrevel.sdk.webview.MyWebview;

/** A file the page links to is handed to the system's browser to download. */
public class WebDownloadListener implements DownloadListener {
    public final MyWebview activity;

    public WebDownloadListener(MyWebview activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
    }
}
