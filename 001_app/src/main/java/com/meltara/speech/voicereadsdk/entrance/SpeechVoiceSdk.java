package com.meltara.speech.voicereadsdk.entrance;

import android.content.Context;

import com.meltara.speech.animation.CrashReporter;
import com.meltara.speech.util.SpUtils;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;

/**
 * @description SDK 入口: 初始化配置、本地存储和异常上报, 提供广告管理
 */
public class SpeechVoiceSdk {

    private static final VoiceAdManager adManager = new VoiceAdManager();

    public static void init(Context context, VoiceConfig config) {
        SpUtils.init(context);
        adManager.setVoiceConfig(config);
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
        }
    }

    public static VoiceAdManager getAdManger() {
        return adManager;
    }
}
