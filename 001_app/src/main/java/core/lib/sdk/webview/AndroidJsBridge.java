package core.lib.sdk.webview;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.obrevel.sdk.webview.MyWebview;

import app.common.ToastHelper;

/**
 * The page's android bridge: it closes the page or opens an app; the page reloads when the user
 * comes back from the app.
 */
public class AndroidJsBridge {
    public final MyWebview activity;

    public AndroidJsBridge(MyWebview activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void closePage() {
        activity.finish();
    }

    @JavascriptInterface
    public void openApp(String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastHelper.showToast("请先安装应用");
            return;
        }
        activity.WEBVIEWREFRESH = true;
        activity.startActivity(intent);
    }
}
