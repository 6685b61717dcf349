package com.meltara.speech.voicereadsdk.bean.req;

/**
 * @description 上传的异常信息
 */
public class UploadErrorData {
    private final String logId;
    private final String appId;
    private final String resourceId;
    private final String userId;
    private final String mediaUserId;
    private final String errorMsg;
    private final int errorType;

    public UploadErrorData(String logId, String appId, String resourceId, String userId, String mediaUserId, String errorMsg, int errorType) {
        this.logId = logId;
        this.appId = appId;
        this.resourceId = resourceId;
        this.userId = userId;
        this.mediaUserId = mediaUserId;
        this.errorMsg = errorMsg;
        this.errorType = errorType;
    }

    public String getLogId() {
        return logId;
    }

    public String getAppId() {
        return appId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMediaUserId() {
        return mediaUserId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorType() {
        return errorType;
    }
}
