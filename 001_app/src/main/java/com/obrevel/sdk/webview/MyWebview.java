package com.obrevel.sdk.webview;

import app.sdk.home.util.AppUtils2;
import core.lib.sdk.webview.AndroidJsBridge;
import core.lib.sdk.webview.BalanceJsInterface;
import core.lib.sdk.webview.ReloadRunnable;
import core.lib.sdk.webview.ScreenshotTaskCallback;
import core.lib.sdk.webview.UserIdJsInterface;
import core.lib.sdk.webview.WebChromeClientImpl;
import core.lib.sdk.webview.WebDownloadListener;
import core.lib.sdk.webview.WebViewClientImpl;
import core.lib.sdk.task.DelayedTask;

import app.common.SdkContext;
import app.common.ToastHelper;
import app.sdk.home.callback.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrevel.sdk.R;
import com.obrevel.sdk.cpl_task.DrareBexBean;

public class MyWebview extends BaseActivity implements View.OnClickListener {
    public static final int FILE_CHOOSER_REQUEST = 18092;
    public  boolean WEBVIEWREFRESH =false;

    public View rootView;

    public View headLayout;
    public ImageView leftButton;
    public TextView titleView;
    public ImageView refreshButton;
    public ImageView finishButton;

    public String title;
    public String url;

    public WebView webView;

    public ProgressBar progressBar;
    public DrareBexBean drareBexBean;

    public static Intent createIntent(Context context, String url, String type) {
        return createIntent(context, null, url, type, null);
    }


    public void loadDrareBex() {
        try {
            Bundle bundle = getIntent().getExtras();
            drareBexBean = (DrareBexBean)bundle.getSerializable("DrareBexBean");
        } catch (Exception ignored) {
        }
    }

    public static Intent createIntent(Context context, String title, String url, String type, String summary) {
        Intent intent = new Intent(context, MyWebview.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        intent.putExtra("summary", summary);
        return intent;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(getIntent().getBooleanExtra("hideBackBtn",false))
            return false;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a FragmentActivity takes request codes of 16 bits only
        if (requestCode == FILE_CHOOSER_REQUEST) {
            Uri result = data != null && resultCode == RESULT_OK ? data.getData() : null;
            if (AppUtils2.uploadMessage != null && result != null) {
                AppUtils2.uploadMessage.onReceiveValue(new Uri[]{result});
                AppUtils2.uploadMessage = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_finish) {
            finish();
        } else if (id == R.id.maintab_activity_head_left_btn) {
            onBackPressed();
        } else if (id == R.id.btn_refresh) {
            webView.reload();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.setStatusBarColor(this,R.color.pure_white);
        AppUtils2.setStatusBarDarkFont(this,true);
        rootView = View.inflate(this, R.layout.obrevel_mywebview, null);
        setContentView(rootView);
        initViews();
        headLayout = findViewById(R.id.head_lay);
        headLayout.setPadding(0, AppUtils2.getStatusBarHeight(), 0, 0);
        updateFromIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WEBVIEWREFRESH=false;
        updateFromIntent();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(WEBVIEWREFRESH){
            ((SdkContext)ToastHelper.context).getMainHandler().postDelayed(new ReloadRunnable(this), 1500L);
        }
        // 启动定时任务
        loadDrareBex();
        if (drareBexBean != null) {
            ToastHelper.scheduleTask(new DelayedTask("DrareBexBean", 30L, new ScreenshotTaskCallback(this)));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 取消定时任务
        ToastHelper.cancelTask("DrareBexBean");
    }

    public void initViews() {
        refreshButton = (ImageView) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.maintab_activity_head_middle);
        finishButton = (ImageView) findViewById(R.id.btn_finish);

        leftButton = (ImageView) findViewById(R.id.maintab_activity_head_left_btn);
        leftButton.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.wv);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        webView.setDownloadListener(new WebDownloadListener(this));
        webView.setWebChromeClient(new WebChromeClientImpl(this, progressBar));
        webView.setWebViewClient(new WebViewClientImpl());
        CookieManager.getInstance().acceptThirdPartyCookies(webView);
        WebSettings settings;
        try {
            settings = webView.getSettings();
            settings.setAllowFileAccess(true);
            settings.setJavaScriptEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setAppCacheEnabled(true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        } catch (Exception e) {
            ToastHelper.logError("web settings", e);
        }


        webView.addJavascriptInterface(new UserIdJsInterface(), "getUserId");
        webView.addJavascriptInterface(new BalanceJsInterface(this), "setBalance");
        webView.addJavascriptInterface(new AndroidJsBridge(this), "android");
    }

    public String getUrl() {
        Intent intent = getIntent();
        return intent.getStringExtra("url");
    }

    public void loadUrl() {
        url = getUrl();
        if (url != null) {
            webView.loadUrl(url);
        }
    }


    public void updateFromIntent() {
        title = getIntent().getStringExtra("title");
        if (!AppUtils2.isEmpty(title)) {
            titleView.setText(title);
        }

        getIntent().getStringExtra("type");

        if(getIntent().getBooleanExtra("hideBackBtn",false)){
            leftButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.GONE);
        }else{
            leftButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.VISIBLE);
        }
        getIntent().getStringExtra("summary");

        loadUrl();
    }
}
