package com.syrivo.tsdk.ads;

/**
 * Outcome of the SDK init (the control-params fetch): success with the task id, a failure with its
 * exception, or an error answer from the platform.
 */
public interface SdkInitListener {
    void onInitSuccess(String taskId);

    void onInitFail(Exception e, String message);

    void onInitError(int code, String message, String data);
}
