/*
 * Handles the reply to giving up a blocking task, then retries the sign-out the user first asked
 * for. SignOutObserver.forceSignOut builds it with the blocking task's id as taskId and the
 * originally requested id as taskDataId. On success it drops the blocking task from TaskCache,
 * reloads the task list and sends checkoutTask for taskDataId through a new SignOutObserver. The
 * retrying flag, set in onSuccess, tells onComplete whether the loading it opened is now owned by
 * the retried request.
 */
package com.dorridor.gysdk.ui.activity;

import android.widget.Toast;

import cache.TaskCache;
import app.net.TaskApiClient;
import com.dorridor.gysdk.GYConfiguration;
import com.dorridor.gysdk.api.result.ApiResult;
import http.ApiObserver;
import app.http.ApiClientHolder;

import io.reactivex.rxjava3.core.Observable;

import java.util.HashMap;

public final class ForceSignOutObserver extends ApiObserver {
    /**
     * Gives access to the main activity that owns the loading indicator and the task list.
     */
    public final SignOutObserver parentObserver;
    public final String taskId;
    public final String taskDataId;
    private boolean retrying;

    public ForceSignOutObserver(SignOutObserver parentObserver, String taskId, String taskDataId) {
        this.parentObserver = parentObserver;
        this.taskId = taskId;
        this.taskDataId = taskDataId;
    }

    @Override
    public final void onSuccess(Object o) {
        // 先清除旧任务
        TaskCache.getInstance().removeTask(parentObserver.activity, taskId);
        parentObserver.activity.loadTasks(false);

        // 重新请求签出
        GYMainActivity activity = parentObserver.activity;
        // Marks that the retried request now owns the loading, so onComplete leaves the new
        // "正在签出..." indicator visible.
        retrying = true;
        activity.showLoading("正在签出...");
        TaskApiClient client = TaskApiClient.getInstance();
        SignOutObserver observer = new SignOutObserver(activity, taskDataId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", GYConfiguration.getInstance().getAuthToken(activity));
        // The request key is taskId, but the value is the originally requested id held in
        // taskDataId.
        map.put("taskId", taskDataId);
        ApiClientHolder dispatcher = ApiClientHolder.getInstance();
        Observable<ApiResult<Object>> observable = client.api.checkoutTask(map);
        dispatcher.subscribe(observable, observer);
    }

    @Override
    public final void onComplete() {
        // Closes the "请稍等..." loading shown by forceSignOut unless the retried sign-out has taken
        // it over; the retried sign-out hides its own loading separately.
        if (!retrying) {
            parentObserver.activity.hideLoading();
        }
    }

    @Override
    public final void onFailure(int code, String msg, ApiResult result) {
        // On failure nothing is removed or reloaded; only a toast with the code and message is
        // shown.
        Toast.makeText(parentObserver.activity, "操作失败：" + code + " " + msg + ", 请重试！",
                Toast.LENGTH_SHORT).show();
    }
}
