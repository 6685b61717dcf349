package com.yj.zbsdk.data.zb_taskdetails;

import com.google.gson.Gson;
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsInfo;
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData;

import org.json.JSONObject;

/** A ZB task's details, as the platform sent them. */
public class ZbTaskDetailsImpl implements CpaTaskDetailsInfo {
    private final JSONObject data;

    public ZbTaskDetailsImpl(JSONObject data) {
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
