/*
 * Abstraction over a web view so callers can drive either a platform or an X5 based view through
 * one type. It covers page lifecycle events, navigation and history, key and back handling,
 * JavaScript calls, cache clearing, activity result forwarding for file selection and the view's
 * own lifecycle. X5Helper.getIWebView returns one of these.
 */
package com.torravio.app.task.jtrw.impl;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

public interface IWebView {

     int REQUEST_SELECT_FILE = 100;

    void initView(Context context);

    void onPageStarted(String url);

    void onPageFinished(String url);

    void shouldOverrideUrlLoading(String url);

    void  setVisibility(int visibility);

    void reload();

    void  goBack();

    boolean canGoBack();

    void setOnKeyListener(OnKeyListener keyListener);

    void loadUrl(String url);

    void clearWebCache();

    boolean onBackPressed();

    void androidCallJs(String action);

    void postToH5Msg(final String callback);


    void evaluateJavascript(String script);

    void destroyWebView();

    boolean onKeyDown(int keyCode, KeyEvent event);

    void  setWebViewClient( ClientCallback callback);

    void setWebChromeClient(Context context , ChromeClientCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void lowCreate(String url);

    void lowOnResume();

    void lowOnStop();

    void lowOnPause();


    View getWebView();

    boolean isX5(Context context);

    void pauseWebView();

    void resumeWebview();

    void unBindService();

}
