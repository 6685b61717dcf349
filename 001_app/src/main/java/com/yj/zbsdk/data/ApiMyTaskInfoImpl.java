package com.yj.zbsdk.data;

import com.yj.zbsdk.core.utils.JSONObjectInUtils;

import org.json.JSONObject;

import java.util.List;

/** An order list page read from the answer's data {total, list}. */
public class ApiMyTaskInfoImpl implements ApiMyOrderTaskInfo {
    private final int total;
    private final List<ApiMyOrderTaskData> list;

    public ApiMyTaskInfoImpl(JSONObject data) {
        total = data == null ? 0 : data.optInt("total");
        list = JSONObjectInUtils.getArrayList(data == null ? null : data.optJSONArray("list"), ApiMyOrderTaskData.class);
    }

    @Override
    public int getTotal() {
        return total;
    }

    @Override
    public List<ApiMyOrderTaskData> getList() {
        return list;
    }
}
