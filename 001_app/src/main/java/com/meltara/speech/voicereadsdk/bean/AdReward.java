package com.meltara.speech.voicereadsdk.bean;

/**
 * @description 广告奖励: 数量和名称
 */
public class AdReward {
    private final float rewardCount;
    private final String rewardName;

    public AdReward(float rewardCount, String rewardName) {
        this.rewardCount = rewardCount;
        this.rewardName = rewardName;
    }

    public float getRewardCount() {
        return rewardCount;
    }

    public String getRewardName() {
        return rewardName;
    }
}
