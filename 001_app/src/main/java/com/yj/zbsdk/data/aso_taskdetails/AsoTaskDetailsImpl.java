package com.yj.zbsdk.data.aso_taskdetails;

import com.google.gson.Gson;
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsInfo;

import org.json.JSONObject;

/** A ASO task's details, as the platform sent them. */
public class AsoTaskDetailsImpl implements CpaTaskDetailsInfo {
    private final JSONObject data;

    public AsoTaskDetailsImpl(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    public AsoTaskDetailsData getCpaTaskDetailsData() {
        return new Gson().fromJson(data.toString(), AsoTaskDetailsData.class);
    }
}
