package core.lib.sdk.webview;

import com.obrevel.sdk.webview.MyWebview;

/** Reloads the page after the user came back to it. */
public class ReloadRunnable implements Runnable {
    public final MyWebview activity;

    public ReloadRunnable(MyWebview activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.WEBVIEWREFRESH = false;
        activity.webView.reload();
    }
}
