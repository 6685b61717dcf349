package com.yj.zbsdk.data.zb_taskdetails;

import org.json.JSONObject;

/** A ZB task's details, as the platform sent them. */
public class ZbTaskDetailsImpl {
    private final JSONObject data;

    public ZbTaskDetailsImpl(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
