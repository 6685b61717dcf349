package com.yj.zbsdk.data.cpl_taskdetails;

import com.google.gson.Gson;
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsInfo;

import org.json.JSONObject;

/** A CPL task's details, as the platform sent them. */
public class CplTaskDetailsImpl implements CpaTaskDetailsInfo {
    private final JSONObject data;

    public CplTaskDetailsImpl(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    public CplTaskDetailsData getCpaTaskDetailsData() {
        return new Gson().fromJson(data.toString(), CplTaskDetailsData.class);
    }
}
