package com.meltara.speech.voicereadsdk.entrance;

import com.meltara.speech.voicereadsdk.bean.AdReward;

/**
 * @description 广告展示过程的事件; getRewardInfo 让媒体决定每一步展示的奖励
 */
public interface VoiceAdListener {

    void onAdShow();

    void onAdError(int errorCode);

    void onAdClose();

    void onRewardVerify(String logId, float iCPM, int stepNum, boolean isMultipleReward);

    AdReward getRewardInfo(float iCPM, AdReward defaultReward, int stepNum, boolean isMultipleReward);
}
