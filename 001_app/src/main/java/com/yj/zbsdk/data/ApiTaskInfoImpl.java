package com.yj.zbsdk.data;

import com.yj.zbsdk.core.utils.JSONObjectInUtils;

import org.json.JSONObject;

import java.util.List;

/** A task list page read from the answer's data {total, list}. */
public class ApiTaskInfoImpl implements ApiTaskInfo {
    private final int total;
    private final List<ApiTaskData> list;

    public ApiTaskInfoImpl(JSONObject data) {
        total = data == null ? 0 : data.optInt("total");
        list = JSONObjectInUtils.getArrayList(data == null ? null : data.optJSONArray("list"), ApiTaskData.class);
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public List<ApiTaskData> getList() {
        return list;
    }
}
