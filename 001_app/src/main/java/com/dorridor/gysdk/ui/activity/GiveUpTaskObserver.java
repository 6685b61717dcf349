/*
 * Finishes the task detail screen once the server accepts giving up the task. It cancels any
 * pending download on the submit button, deletes its partial file, drops the task from TaskCache
 * and returns result 300 to the caller.
 */
package com.dorridor.gysdk.ui.activity;

import android.widget.Toast;

import cache.TaskCache;
import com.dorridor.gysdk.api.result.ApiResult;
import http.ApiObserver;

import java.io.File;

public final class GiveUpTaskObserver extends ApiObserver {
    public final GYTaskDetailActivity activity;

    public GiveUpTaskObserver(GYTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        // 删除中断下载残留
        if (activity.submitButton != null && activity.submitButton.downloadHolder != null) {
            activity.submitButton.downloadHolder.cancel();
            File file = activity.submitButton.downloadHolder.getFile();
            // The file is deleted only when it is present on disk.
            if (file != null && file.exists()) {
                file.delete();
            }
        }
        TaskCache.getInstance().removeTask(activity, activity.taskId);
        activity.setResult(300);
        activity.finish();
    }

    @Override
    public final void onComplete() {
        activity.hideLoading();
    }

    @Override
    public final void onFailure(int code, String msg, ApiResult result) {
        Toast.makeText(activity, "放弃失败：" + msg + "(" + code + ")", Toast.LENGTH_SHORT).show();
    }
}
