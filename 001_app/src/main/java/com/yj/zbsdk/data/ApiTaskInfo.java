package com.yj.zbsdk.data;

import java.util.List;

/** One page of the tasks the user can take. */
public interface ApiTaskInfo {
    int getTotal();

    List<ApiTaskData> getList();
}
