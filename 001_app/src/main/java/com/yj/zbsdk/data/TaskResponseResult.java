package com.yj.zbsdk.data;

import app.task.api.kit.json.FilterCallback;

/** The platform's answer envelope {code, msg, data}; code "0" is success. */
public class TaskResponseResult {
    @FilterCallback("code")
    private String code;
    @FilterCallback("msg")
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return "0".equals(code);
    }
}
