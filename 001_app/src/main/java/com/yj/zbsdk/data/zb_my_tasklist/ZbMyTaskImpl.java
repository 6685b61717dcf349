package com.yj.zbsdk.data.zb_my_tasklist;

import com.yj.zbsdk.data.ApiMyTaskInfoImpl;

import org.json.JSONObject;

/** A page of the user's ZB tasks, read from the whole answer's data. */
public class ZbMyTaskImpl extends ApiMyTaskInfoImpl {
    public ZbMyTaskImpl(JSONObject answer) {
        super(answer.optJSONObject("data"));
    }
}
