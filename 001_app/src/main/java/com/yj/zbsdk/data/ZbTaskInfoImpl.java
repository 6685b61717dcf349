package com.yj.zbsdk.data;

import org.json.JSONObject;

/** A page of the ZB task list, shaped as the API task list. */
public class ZbTaskInfoImpl extends ApiTaskInfoImpl {
    public ZbTaskInfoImpl(JSONObject data) {
        super(data);
    }
}
