package com.yj.zbsdk.data.aso_taskdetails;

import org.json.JSONObject;

/** A ASO task's details, as the platform sent them. */
public class AsoTaskDetailsImpl {
    private final JSONObject data;

    public AsoTaskDetailsImpl(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
