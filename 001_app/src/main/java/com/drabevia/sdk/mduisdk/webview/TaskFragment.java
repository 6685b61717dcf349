package com.drabevia.sdk.mduisdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;

/** A task page in an X5 web view; the page's script reaches it through the "midong" bridge. */
public class TaskFragment extends BaseFragment {
    WebView webView;
    ProgressBar progressBar;

    static TaskFragment newInstance(String url) {
        TaskFragment fragment = new TaskFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        setupWebView(webView, progressBar);
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    @JavascriptInterface
    public void toast(String message) {
        showToast(message);
    }

    @JavascriptInterface
    public void callH5(String action) {
        runH5Script(webView, action);
    }

    @JavascriptInterface
    public void networkWarning() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNetworkWarning();
            }
        });
    }

    @JavascriptInterface
    public void closePage() {
        getActivity().finish();
    }

    /** The picked file goes to whichever chooser callback waits; a cancel answers null. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 36865) {
            return;
        }
        Uri picked = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (uriArrayCallback != null) {
            uriArrayCallback.onReceiveValue(picked == null ? null : new Uri[] {picked});
            uriArrayCallback = null;
        } else if (uriCallback != null) {
            uriCallback.onReceiveValue(picked);
            uriCallback = null;
        }
    }
}
