package com.meltara.speech.voicereadsdk.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.meltara.speech.login.ApiClient;
import com.meltara.speech.util.SpUtils;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceReadActivity;

/**
 * @description 广告管理: 加载一个广告, 展示加载好的广告(用一次), 向展示页面提供监听和奖励
 */
public class VoiceAdManager {

    public static final int ERROR_NOT_INIT = 1001;
    public static final int ERROR_NO_AD = 1002;

    private static final String TAG = "VoiceAdManager";

    private VoiceConfig voiceConfig;
    private AdSlot adSlot;
    private SingleAdDetailResult loadedAd;
    private VoiceAdListener showListener;

    void setVoiceConfig(VoiceConfig voiceConfig) {
        this.voiceConfig = voiceConfig;
    }

    public VoiceConfig getVoiceConfig() {
        return voiceConfig;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public void loadVoiceAdFromPlugin(Context context, final AdSlot slot, final VoiceAdPluginLoadListener listener) {
        if (voiceConfig == null) {
            listener.onAdLoadError(ERROR_NOT_INIT, "SpeechVoiceSdk is not initialized");
            return;
        }
        adSlot = slot;
        JSONObject body = new JSONObject();
        body.put("appId", voiceConfig.getAppId());
        body.put("appSecret", voiceConfig.getAppSecret());
        body.put("resourceId", slot.getResourceId());
        body.put("userId", slot.getMediaUserId());
        body.put("nickname", slot.getNickname());
        body.put("mediaExtra", slot.getMediaExtra());
        ApiClient.post("ad/load", body, new ApiClient.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                SingleAdDetailResult ad = data.toJavaObject(SingleAdDetailResult.class);
                if (voiceConfig.isDebug()) {
                    Log.d(TAG, "loaded ad " + ad.adId + " logId " + ad.logId);
                }
                slot.setUserId(ad.userId);
                SpUtils.putToken(ad.token);
                loadedAd = ad;
                listener.onAdLoadSuccess(ad.eCPM, ad.iCPMOne, ad.iCPMTwo, ad.maxReadNum, ad.surplusReadNum);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onAdLoadError(code, msg);
            }
        });
    }

    public void showVoiceAd(Context context, VoiceAdListener listener) {
        if (loadedAd == null) {
            listener.onAdError(ERROR_NO_AD);
            return;
        }
        showListener = listener;
        Intent intent = new Intent(context, SpeechVoiceReadActivity.class).putExtra("data", loadedAd);
        loadedAd = null;
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 正在展示的广告的监听 */
    public VoiceAdListener getShowListener() {
        return showListener;
    }

    /** 第 stepNum 步的奖励, 由媒体经 getRewardInfo 决定 */
    public AdReward getReward(SingleAdDetailResult ad, int stepNum) {
        AdReward defaultReward = new AdReward(ad.rewardCount, ad.rewardName);
        return showListener.getRewardInfo(stepNum == 1 ? ad.iCPMOne : ad.iCPMTwo, defaultReward, stepNum, stepNum > 1);
    }
}
