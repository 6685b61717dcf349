/*
 * Reacts to a task submission from GYTaskDetailActivity. On success it shows a toast, drops the
 * task from TaskCache and finishes with result 300; on failure it shows the server message. The
 * loading is hidden on completion.
 */
package com.dorridor.gysdk.ui.activity;

import android.widget.Toast;

import cache.TaskCache;
import com.dorridor.gysdk.api.result.ApiResult;
import http.ApiObserver;

public final class SubmitTaskObserver extends ApiObserver {
    public final GYTaskDetailActivity activity;

    public SubmitTaskObserver(GYTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        Toast.makeText(activity, "任务已提交", Toast.LENGTH_SHORT).show();
        // The cache entry is removed by the id from the loaded taskData, not by the activity's
        // taskId field.
        TaskCache.getInstance().removeTask(activity, activity.taskData.getTaskId());
        activity.setResult(300);
        activity.finish();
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
