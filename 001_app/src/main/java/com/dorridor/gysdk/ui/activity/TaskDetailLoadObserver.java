/*
 * Receives the loaded task detail, stores it on GYTaskDetailActivity and overlays locally cached
 * step results before the screen refreshes. Each cached step is matched to a server step by step
 * order. Its gather URL and text then replace the server values, so screenshots uploaded earlier
 * reappear. The three refresh calls run whether or not any data was returned.
 */
package com.dorridor.gysdk.ui.activity;

import android.util.Log;
import android.widget.Toast;

import cache.TaskCache;
import com.dorridor.gysdk.api.bean.TaskData;
import com.dorridor.gysdk.api.bean.TaskStep;
import com.dorridor.gysdk.api.result.ApiResult;
import http.ApiObserver;

import java.util.ArrayList;
import java.util.List;

public final class TaskDetailLoadObserver extends ApiObserver {
    public final GYTaskDetailActivity activity;

    public TaskDetailLoadObserver(GYTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        ApiResult result = (ApiResult) o;
        // The assignment happens even when the data is null, so it overwrites any earlier value
        // before the refresh calls.
        activity.taskData = (TaskData) result.getData();
        if (activity.taskData != null) {
            // 合并本地缓存的截图
            ArrayList<TaskStep> comittedSteps = TaskCache.getInstance()
                    .getCachedSteps(activity.activity, activity.taskId);
            List<TaskStep> steps = activity.taskData.getSteps();
            if (comittedSteps != null) {
                for (TaskStep step : comittedSteps) {
                    Log.d("GYTaskDetailActivity", "onSuccess: cache step=" + step);
                    // Only the first server step with the same order is updated; a cached step
                    // with no match is skipped.
                    for (TaskStep s : steps) {
                        if (s.getStepOrder() == step.getStepOrder()) {
                            s.setGatherUrl(step.getGatherUrl());
                            s.setGatherText(step.getGatherText());
                            break;
                        }
                    }
                }
            }
        }
        // These calls run after the merge, so the view shows the cached values.
        activity.refreshDetailView();
        activity.refreshCountDown();
        activity.checkDepends();
    }

    @Override
    public final void onComplete() {
        activity.hideLoading();
    }

    @Override
    public final void onFailure(int code, String msg, ApiResult result) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
