package com.meltara.speech.voicereadsdk.bean;

/**
 * @description 广告位: 媒体传入的广告位 id、用户 id、昵称和透传参数; userId 是平台为该用户分配的 id
 */
public class AdSlot {
    private String resourceId;
    private String mediaUserId;
    private String nickname;
    private String mediaExtra;
    private String userId;

    public String getResourceId() {
        return resourceId;
    }

    public String getMediaUserId() {
        return mediaUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder resourceId(String resourceId) {
            slot.resourceId = resourceId;
            return this;
        }

        public Builder setUserId(String userId) {
            slot.mediaUserId = userId;
            return this;
        }

        public Builder nickname(String nickname) {
            slot.nickname = nickname;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
