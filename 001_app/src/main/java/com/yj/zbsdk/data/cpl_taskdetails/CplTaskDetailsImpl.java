package com.yj.zbsdk.data.cpl_taskdetails;

import org.json.JSONObject;

/** A CPL task's details, as the platform sent them. */
public class CplTaskDetailsImpl {
    private final JSONObject data;

    public CplTaskDetailsImpl(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
