package com.meltara.speech.voicereadsdk.bean;

/**
 * @description SDK 配置
 */
public class VoiceConfig {
    private boolean debug;
    private String appId;
    private String appSecret;

    public boolean isDebug() {
        return debug;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public static class Builder {
        private final VoiceConfig config = new VoiceConfig();

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appSecret(String appSecret) {
            config.appSecret = appSecret;
            return this;
        }

        public VoiceConfig build() {
            return config;
        }
    }
}
