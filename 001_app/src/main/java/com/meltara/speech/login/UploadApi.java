package com.meltara.speech.login;

import com.meltara.speech.voicereadsdk.bean.req.UploadErrorData;

/**
 * @description 异常上传
 */
public class UploadApi {

    public static void uploadError(UploadErrorData errorData) {
        ApiClient.post("error/upload", errorData, null);
    }
}
