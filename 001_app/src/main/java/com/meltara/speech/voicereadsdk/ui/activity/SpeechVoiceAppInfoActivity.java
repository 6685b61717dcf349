package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.base.BaseActivity2;
import com.meltara.speech.util.ClickListener;
import com.meltara.speech.util.StatusBarUtil;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

// 应用信息页面: 广告推广的应用的名称和版本
public class SpeechVoiceAppInfoActivity extends BaseActivity2 {

    public SingleAdDetailResult adDetail;
    public TextView appNameView;
    public TextView appVersionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyStatusBar(this);
        setContentView(getLayoutId());
        adDetail = getIntent().getParcelableExtra("data");
        initViews();
        initData();
    }

    public int getLayoutId() {
        return R.layout.xlx_voice_activity_app_info;
    }

    public void initViews() {
        appNameView = findViewById(R.id.xlx_voice_tv_app_name);
        appVersionView = findViewById(R.id.xlx_voice_tv_app_version);
        findViewById(R.id.xlx_voice_iv_back).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    public void initData() {
        appNameView.setText(adDetail.advertAppInfo.appName);
        appVersionView.setText(adDetail.advertAppInfo.appVersion);
    }
}
