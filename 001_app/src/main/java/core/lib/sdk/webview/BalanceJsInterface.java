package core.lib.sdk.webview;

import android.webkit.JavascriptInterface;

import com.obrevel.sdk.webview.MyWebview;

/** The page's setBalance bridge: the page tells the SDK the user's balance, which it keeps. */
public class BalanceJsInterface {
    public static String balance;
    public final MyWebview activity;

    public BalanceJsInterface(MyWebview activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void setBalance(String balance) {
        BalanceJsInterface.balance = balance;
    }
}
