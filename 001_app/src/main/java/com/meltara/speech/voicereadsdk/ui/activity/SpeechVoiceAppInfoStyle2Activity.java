/*
 * Reuses the app-info page with a layout that adds an introduction text. The extra view is looked
 * up after the parent's views, and filled after the parent's data binding.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;

// 样式2的应用信息页面,额外展示应用介绍
public class SpeechVoiceAppInfoStyle2Activity extends SpeechVoiceAppInfoActivity {

    // app 介绍
    public TextView introduceView;

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_app_info_style2;
    }

    @Override
    public void initViews() {
        super.initViews();
        introduceView = findViewById(R.id.xlx_voice_tv_app_introduce);
    }

    @Override
    public void initData() {
        super.initData();
        // Runs after super.initData, so this "V"-prefixed version replaces any text the parent set
        // on the same view.
        appVersionView.setText("V" + adDetail.advertAppInfo.appVersion);
        introduceView.setText(adDetail.advertAppInfo.advertIntroduce);
    }
}
