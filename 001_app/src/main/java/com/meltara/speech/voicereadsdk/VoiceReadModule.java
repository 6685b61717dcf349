/*
 * Exposes the voice-read ad SDK to uni-app JavaScript. init sets up the SDK with app credentials.
 * loadVoiceAd requests an ad and answers once with success or error. showVoiceAd shows the ad and
 * sends every event back through a callback that stays alive. A successful load stores its two
 * iCPM values in iCPMList. getRewardInfo later uses them to pick or scale an entry from the
 * caller's rewardInfo array. Without a prior successful load, that lookup throws inside its try
 * block and the SDK's default reward is used.
 */
package com.meltara.speech.voicereadsdk;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdPluginLoadListener;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description uni-app 语音阅读广告模块
 */
public class VoiceReadModule extends UniModule {

    /**
     * After each successful load it holds exactly iCPMOne then iCPMTwo. Positions 0 and 1 match
     * rewardInfo entries 0 and 1.
     */
    private List<Float> iCPMList = new ArrayList<>();

    @UniJSMethod(uiThread = false)
    public void init(JSONObject options) {
        // debug is false when the key is absent. appId and appSecret are passed on as read.
        SpeechVoiceSdk.init(mUniSDKInstance.getContext().getApplicationContext(),
                new VoiceConfig.Builder()
                        .debug(options.containsKey("debug") ? options.getBoolean("debug") : false)
                        .appId(options.getString("appId"))
                        .appSecret(options.getString("appSecret"))
                        .build());
    }

    @UniJSMethod(uiThread = true)
    public void loadVoiceAd(JSONObject options, final UniJSCallback jsCallback) {
        // Absent optional keys become empty strings rather than null.
        String resourceId = options.containsKey("resourceId") ? options.getString("resourceId") : "";
        String userId = options.containsKey("userId") ? options.getString("userId") : "";
        String mediaExtra = options.containsKey("mediaExtra") ? options.getString("mediaExtra") : "";
        String nickname = options.containsKey("nickname") ? options.getString("nickname") : "";
        SpeechVoiceSdk.getAdManger().loadVoiceAdFromPlugin(mUniSDKInstance.getContext(),
                new AdSlot.Builder()
                        .resourceId(resourceId)
                        .setUserId(userId)
                        .nickname(nickname)
                        .setMediaExtra(mediaExtra)
                        .build(),
                new VoiceAdPluginLoadListener() {
                    @Override
                    public void onAdLoadSuccess(float eCPM, float iCPMOne, float iCPMTwo, int maxReadNum, int surplusReadNum) {
                        JSONObject ret = new JSONObject();
                        ret.put("eventType", "onAdLoadSuccess");
                        // Clearing first keeps the list at two entries, so the indexes still line
                        // up with rewardInfo after repeated loads.
                        iCPMList.clear();
                        iCPMList.add(iCPMOne);
                        iCPMList.add(iCPMTwo);

                        JSONObject params = new JSONObject();
                        params.put("eCPM", eCPM);
                        params.put("iCPMOne", iCPMOne);
                        params.put("iCPMTwo", iCPMTwo);
                        params.put("maxReadNum", maxReadNum);
                        params.put("surplusReadNum", surplusReadNum);
                        ret.put("params", params);
                        // invoke is a one-shot uni-app callback, because a load reports only one
                        // outcome. The show callbacks below use invokeAndKeepAlive, since they
                        // fire many times.
                        jsCallback.invoke(ret);
                    }

                    @Override
                    public void onAdLoadError(int errorCode, String errorMsg) {
                        JSONObject ret = new JSONObject();
                        ret.put("eventType", "onAdLoadError");

                        JSONObject params = new JSONObject();
                        params.put("errorCode", errorCode);
                        params.put("errorMsg", errorMsg);
                        ret.put("params", params);
                        jsCallback.invoke(ret);
                    }
                });
    }

    @UniJSMethod(uiThread = true)
    public void showVoiceAd(final JSONObject options, final UniJSCallback jsCallback) {
        // When the context is not an Activity, nothing is shown and the callback never fires.
        if (mUniSDKInstance.getContext() instanceof Activity) {
            SpeechVoiceSdk.getAdManger().showVoiceAd(mUniSDKInstance.getContext(), new VoiceAdListener() {
                @Override
                public void onAdShow() {
                    callBack("onAdShow");
                }

                @Override
                public void onAdError(int errorCode) {
                    JSONObject params = new JSONObject();
                    params.put("errorCode", errorCode);
                    callBack("onAdError", params);
                }

                @Override
                public void onAdClose() {
                    callBack("onAdClose");
                }

                @Override
                public void onRewardVerify(String logId, float iCPM, int stepNum, boolean isMultipleReward) {
                    JSONObject params = new JSONObject();
                    params.put("logId", logId);
                    params.put("iCPM", iCPM);
                    params.put("stepNum", stepNum);
                    params.put("isMultipleReward", isMultipleReward);
                    callBack("onRewardVerify", params);
                }

                @Override
                public AdReward getRewardInfo(float iCPM, AdReward defaultReward, int stepNum, boolean isMultipleReward) {
                    // An iCPM that exactly equals a stored load value (Float.equals) picks the
                    // rewardInfo entry at the same index. Any other value is scaled by calcReward.
                    // Missing keys, a short array or an empty iCPMList all throw, are caught, and
                    // fall back to defaultReward.
                    if (options.containsKey("rewardInfo")) {
                        try {
                            JSONArray rewardArray = options.getJSONArray("rewardInfo");
                            int index = iCPMList.indexOf(iCPM);
                            if (index >= 0) {
                                JSONObject reward = rewardArray.getJSONObject(index);
                                return new AdReward(reward.getFloatValue("rewardCount"), reward.getString("rewardName"));
                            }

                            // 根据广告收益计算动态奖励
                            if (rewardArray.size() > 0) {
                                return calcReward(rewardArray, iCPM);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return defaultReward;
                }

                // Finds the stored iCPM nearest the actual one and scales that entry's rewardCount
                // by actual divided by stored, truncated to two decimals. With stored [10, 20] and
                // rewardCounts [5, 12], an iCPM of 18 gives diffs 8 and 2, so index 1 and 12*18/20
                // = 10.80. An iCPM of 15 ties at 5, and since only a strictly smaller diff wins,
                // index 0 gives 7.50.
                private AdReward calcReward(JSONArray rewardArray, float iCPM) {
                    float min = Float.MAX_VALUE;
                    int minIndex = 0;
                    // 计算差值最小的iCPM
                    for (int index = 0; index < rewardArray.size(); index++) {
                        // The loop runs over rewardArray but reads iCPMList. A rewardArray longer
                        // than two throws, and the caller returns defaultReward.
                        float diff = Math.abs(iCPMList.get(index) - iCPM);
                        // Non-positive stored values are skipped. If all are skipped, minIndex
                        // stays 0, and a zero divisor throws, which also leads to defaultReward.
                        if (iCPMList.get(index) > 0 && diff < min) {
                            min = diff;
                            minIndex = index;
                        }
                    }
                    Map rewardInfo = (Map) rewardArray.get(minIndex);
                    BigDecimal decimal = new BigDecimal(rewardInfo.get("rewardCount").toString());
                    // 根据iCPM计算最后的奖励金额
                    float reward = decimal.multiply(new BigDecimal(iCPM)).divide(BigDecimal.valueOf(iCPMList.get(minIndex)), 2, RoundingMode.DOWN).floatValue();
                    return new AdReward(reward, rewardInfo.get("rewardName").toString());
                }

                private void callBack(String eventType) {
                    callBack(eventType, null);
                }

                private void callBack(String eventType, JSONObject params) {
                    JSONObject ret = new JSONObject();
                    ret.put("eventType", eventType);
                    ret.put("params", params);
                    // Kept alive so the same JS callback gets every show, error, close and reward
                    // event. Events without data send a null params field.
                    jsCallback.invokeAndKeepAlive(ret);
                }
            });
        }
    }
}
