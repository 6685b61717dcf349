package com.ls.points.lib.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import ddsdk.points.lib.internal.util.ConfigManager2;

/** The points pages' web view: scripts and storage on; an address without a scheme is on the points platform. */
public class AppWebView extends WebView {

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        if (Uri.parse(url).getScheme() == null) {
            url = ConfigManager2.getInstance().getBaseUrl() + "/" + url;
        }
        super.loadUrl(url);
    }
}
