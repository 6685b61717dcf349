package com.meltara.speech.page;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltara.speech.base.BaseActivity2;
import com.meltara.speech.util.ClickListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/**
 * @description 网页页面基类: 打开 intent 的 url, adDetail 为 intent 的 data
 */
public class BaseWebActivity extends BaseActivity2 {

    public WebView webView;
    public SingleAdDetailResult adDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_web);
        adDetail = getIntent().getParcelableExtra("data");
        webView = findViewById(R.id.xlx_voice_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        findViewById(R.id.xlx_voice_iv_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        initWebView();
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /** 加载前设置网页, 子类注册自己的 JS 接口 */
    public void initWebView() {
    }
}
