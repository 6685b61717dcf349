package core.lib.sdk.webview;

import android.webkit.JavascriptInterface;

import com.obrevel.sdk.user.UserInfo;

/** The page's getUserId bridge: the SDK user's id. */
public class UserIdJsInterface {
    @JavascriptInterface
    public String getUserId() {
        return UserInfo.getInstance().getUser_id();
    }
}
