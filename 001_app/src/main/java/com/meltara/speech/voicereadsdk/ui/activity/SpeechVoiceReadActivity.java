package com.meltara.speech.voicereadsdk.ui.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.meltara.speech.animation.AnimatedViews;
import com.meltara.speech.animation.ScaleListener;
import com.meltara.speech.base.BaseActivity2;
import com.meltara.speech.login.ApiClient;
import com.meltara.speech.track.EventTracker;
import com.meltara.speech.util.ClickListener;
import com.meltara.speech.util.StatusBarUtil;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;

// 语音广告页面: 朗读广告语领奖励, 可再读一次领更多; 从这里打开商品列表、商品 H5 和应用信息
public class SpeechVoiceReadActivity extends BaseActivity2 {

    public SingleAdDetailResult adDetail;
    public VoiceAdListener listener;
    public TextView rewardView;
    public TextView readView;
    public ValueAnimator readAnimator;
    // 下一次朗读是第几步
    public int stepNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyStatusBar(this);
        setContentView(R.layout.xlx_voice_activity_read);
        adDetail = getIntent().getParcelableExtra("data");
        listener = SpeechVoiceSdk.getAdManger().getShowListener();
        ((TextView) findViewById(R.id.xlx_voice_tv_ad_name)).setText(adDetail.adName);
        ((TextView) findViewById(R.id.xlx_voice_tv_ad_content)).setText(adDetail.adContent);
        rewardView = findViewById(R.id.xlx_voice_tv_reward);
        readView = findViewById(R.id.xlx_voice_tv_read);
        showReward();
        readView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                read();
            }
        });
        open(R.id.xlx_voice_tv_goods, SpeechVoiceLiveMallListActivity.class, null);
        open(R.id.xlx_voice_tv_goods_h5, SpeechVoiceLiveMallListH5Activity.class, ApiClient.baseUrl() + "live/h5?adId=" + adDetail.adId);
        open(R.id.xlx_voice_tv_app_info, SpeechVoiceAppInfoStyle2Activity.class, null);
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });

        AnimatedViews views = new AnimatedViews();
        views.scalingView = readView;
        readAnimator = ValueAnimator.ofFloat(1f, 1.08f, 1f);
        readAnimator.setDuration(1200);
        readAnimator.setRepeatCount(ValueAnimator.INFINITE);
        readAnimator.addUpdateListener(new ScaleListener(views));
        readAnimator.start();

        EventTracker.track("voice_ad_show");
        listener.onAdShow();
    }

    private void showReward() {
        AdReward reward = SpeechVoiceSdk.getAdManger().getReward(adDetail, stepNum);
        rewardView.setText(getString(R.string.xlx_voice_read_reward, formatCount(reward.getRewardCount()), reward.getRewardName()));
        readView.setText(stepNum == 1 ? R.string.xlx_voice_read : R.string.xlx_voice_read_again);
    }

    private static String formatCount(float count) {
        return count == (long) count ? String.valueOf((long) count) : String.valueOf(count);
    }

    private void open(int viewId, final Class<?> screen, final String url) {
        findViewById(viewId).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivity(new Intent(SpeechVoiceReadActivity.this, screen).putExtra("data", adDetail).putExtra("url", url));
            }
        });
    }

    /** 朗读完成: 平台核验这一步, 通过后发奖励; 有第二步时再读一次 */
    private void read() {
        JSONObject body = new JSONObject();
        body.put("logId", adDetail.logId);
        body.put("stepNum", stepNum);
        ApiClient.post("ad/read", body, new ApiClient.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                listener.onRewardVerify(data.getString("logId"), data.getFloatValue("iCPM"), data.getIntValue("stepNum"), data.getBooleanValue("isMultipleReward"));
                if (stepNum == 1 && adDetail.iCPMTwo > 0) {
                    stepNum = 2;
                    showReward();
                } else {
                    readAnimator.cancel();
                    readView.setVisibility(View.GONE);
                    rewardView.setText(R.string.xlx_voice_read_done);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(SpeechVoiceReadActivity.this, msg, Toast.LENGTH_SHORT).show();
                listener.onAdError(code);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        readAnimator.cancel();
        if (isFinishing()) {
            listener.onAdClose();
        }
    }
}
