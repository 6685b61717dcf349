/*
 * Reports crashes that come from the voice-read SDK, then lets the previous crash handler run as
 * normal. A crash counts when its message names the voicereadsdk package, or when any stack frame
 * in its cause chain does. For such a crash it builds a full stack-trace text, adds the SDK's app
 * and ad-slot identifiers, and uploads it. Every crash then goes to the handler that was the
 * default when this object was built.
 */
package com.meltara.speech.animation;

import com.meltara.speech.login.UploadApi;
import com.meltara.speech.voicereadsdk.bean.req.UploadErrorData;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    public Thread.UncaughtExceptionHandler defaultExceptionHandler;

    public CrashReporter() {
        // Captured at construction so the handler that was in place before can still run after
        // this one. Delegation at the end assumes this is non-null.
        this.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String message = e.getLocalizedMessage();
        // The message check is cheap and runs first. If it fails, isFromSdk scans the frames, and
        // either test is enough to report.
        if ((message != null && message.contains("com.meltara.speech.voicereadsdk")) || isFromSdk(e)) {
            // 拼接异常堆栈
            StringBuilder stringBuilder = new StringBuilder(e.toString() + "\n");
            StackTraceElement[] trace = e.getStackTrace();
            for (StackTraceElement traceElement : trace)
                stringBuilder.append("\tat " + traceElement + "\n");

            Throwable throwable = e;
            // Walks every nested cause. Their frames get only a tab, without the "at " prefix the
            // top-level frames get.
            for (throwable = e.getCause(); throwable != null; throwable = throwable.getCause()) {
                stringBuilder.append("Caused by: ");
                stringBuilder.append(throwable.toString()).append("\n");

                for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                    stringBuilder.append("\t");
                    stringBuilder.append(stackTraceElement).append("\n");
                }
            }
            String stackTrace = stringBuilder.toString();

            String appId = "";
            String resourceId = "";
            String userId = "";
            String mediaUserId = "";
            // The config and the slot can each be null, for example before init or before any ad
            // is loaded. In that case the identifiers stay as empty strings, never null.
            if (SpeechVoiceSdk.getAdManger().getVoiceConfig() != null) {
                appId = nullToEmpty(SpeechVoiceSdk.getAdManger().getVoiceConfig().getAppId());
            }
            if (SpeechVoiceSdk.getAdManger().getAdSlot() != null) {
                resourceId = nullToEmpty(SpeechVoiceSdk.getAdManger().getAdSlot().getResourceId());
                userId = nullToEmpty(SpeechVoiceSdk.getAdManger().getAdSlot().getUserId());
                mediaUserId = nullToEmpty(SpeechVoiceSdk.getAdManger().getAdSlot().getMediaUserId());
            }
            String finalAppId = appId;
            UploadErrorData errorData = new UploadErrorData("", finalAppId, resourceId, userId, mediaUserId, stackTrace, 2);
            UploadApi.uploadError(errorData);
        }

        // Runs for every crash, whether or not it was reported, so the app's normal crash handling
        // is kept.
        defaultExceptionHandler.uncaughtException(t, e);
    }

    public final String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private boolean isFromSdk(Throwable e) {
        // Checks e and then each cause in turn, and stops at the first matching frame. For
        // example, an app-level exception whose cause was thrown inside a voicereadsdk class
        // returns true.
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            for (StackTraceElement element : cause.getStackTrace()) {
                if (element.getClassName().startsWith("com.meltara.speech.voicereadsdk")) {
                    return true;
                }
            }
        }
        return false;
    }
}
