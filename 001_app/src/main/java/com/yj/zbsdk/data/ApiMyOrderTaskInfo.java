package com.yj.zbsdk.data;

import java.util.List;

/** One page of the tasks the user has taken (orders). */
public interface ApiMyOrderTaskInfo {
    int getTotal();

    List<ApiMyOrderTaskData> getList();
}
