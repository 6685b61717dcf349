package com.meltara.speech.voicereadsdk.entrance;

/**
 * @description 广告加载结果
 */
public interface VoiceAdPluginLoadListener {

    void onAdLoadSuccess(float eCPM, float iCPMOne, float iCPMTwo, int maxReadNum, int surplusReadNum);

    void onAdLoadError(int errorCode, String errorMsg);
}
