package com.obrevel.sdk.customer_service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import app.sdk.home.callback.BaseActivity;
import app.sdk.home.task.ResultHolder;

/**
 * 客服: the customer service page that the home data names.
 */
public class CustomerServiceWebview extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomerServiceWebview.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        if (ResultHolder.result != null && ResultHolder.result.customer_service != null) {
            webView.loadUrl(ResultHolder.result.customer_service);
        }
    }
}
