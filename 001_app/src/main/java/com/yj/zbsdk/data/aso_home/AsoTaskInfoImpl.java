package com.yj.zbsdk.data.aso_home;

import com.yj.zbsdk.data.ApiTaskInfoImpl;

import org.json.JSONObject;

/** A page of the ASO task list, shaped as the API task list. */
public class AsoTaskInfoImpl extends ApiTaskInfoImpl {
    public AsoTaskInfoImpl(JSONObject data) {
        super(data);
    }
}
