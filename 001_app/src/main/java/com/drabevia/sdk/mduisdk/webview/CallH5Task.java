/*
 * Runnable that runH5Script posts to the UI thread. It evaluates the action in the given WebView
 * with a "javascript:" prefix and hands the result to ScriptResultCallback.
 */
package com.drabevia.sdk.mduisdk.webview;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

class CallH5Task implements Runnable {
    final WebView webView;
    final String action;

    CallH5Task(BaseFragment baseFragment, WebView webView, String action) {
        this.webView = webView;
        this.action = action;
    }

    @Override
    public void run() {
        ValueCallback<String> valueCallback = new ScriptResultCallback(this);
        webView.evaluateJavascript("javascript:" + action, valueCallback);
    }
}
