package com.yj.zbsdk.data.cpa_taskdetails;

import com.google.gson.Gson;

import org.json.JSONObject;

/** A CPA task's details, as the platform sent them. */
public class CpaTaskDetailsImpl implements CpaTaskDetailsInfo {
    private final JSONObject data;

    public CpaTaskDetailsImpl(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    public CpaTaskDetailsData getCpaTaskDetailsData() {
        return new Gson().fromJson(data.toString(), CpaTaskDetailsData.class);
    }
}
