/*
 * Turns a task-list response into GYMainActivity state. The list is sorted with TaskComparator,
 * and selectedTags is rebuilt as the union of every task's labels. dataList and taskList are then
 * replaced, and the adapter is refreshed. onComplete ends the loading and pull-to-refresh
 * indicators. onFailure only shows the status code and message, so the previous list stays on
 * screen.
 */
package com.dorridor.gysdk.ui.activity;

import android.widget.Toast;

import com.dorridor.gysdk.api.bean.TaskData;
import com.dorridor.gysdk.api.result.ApiListResult;
import com.dorridor.gysdk.api.result.ApiResult;

import http.ApiObserver;
import sort.TaskComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class TaskListCallback extends ApiObserver {

    public final GYMainActivity activity;

    public TaskListCallback(GYMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        // The cast expects an ApiListResult; data is read as a raw List whose items are cast to
        // TaskData one by one below.
        ApiResult result = (ApiListResult) o;
        List data = (List) result.getData();
        if (data == null) {
            data = new ArrayList();
        }
        if (!data.isEmpty()) {
            Collections.sort(data, new TaskComparator());
        }
        // Tags are cleared and rebuilt rather than merged, so labels from an earlier load
        // disappear when no task still carries them.
        HashSet tags = activity.selectedTags;
        if (tags != null) {
            tags.clear();
        }
        // A null data list is treated as empty above, and selectedTags is used even when the null
        // check above skipped clearing it.
        for (int i = 0; i < data.size(); i++) {
            activity.selectedTags.addAll(((TaskData) data.get(i)).labelSet());
        }
        List tasks = activity.taskList;
        if (tasks != null) {
            tasks.clear();
        }
        activity.dataList = data;
        // taskList is a separate copy so filtering it leaves dataList untouched.
        activity.taskList = new ArrayList<>(data);
        activity.refreshAdapter();
    }

    @Override
    public final void onComplete() {
        activity.hideLoading();
        // setRefreshing(false) is called only while a pull-to-refresh is active, so a load started
        // by other means leaves the layout alone.
        if (activity.refreshLayout.isRefreshing()) {
            activity.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onFailure(int status, String message, ApiResult result) {
        Toast.makeText(activity, status + " " + message, Toast.LENGTH_SHORT).show();
    }
}
