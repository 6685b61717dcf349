/*
 * Handles the reply to a checkout (sign-out) request sent from GYMainActivity for taskId. On
 * success with map data, it converts the data to TaskData, removes the cache entry for taskId,
 * reloads the task list and opens GYTaskDetailActivity with request code 200. On failure code 2007
 * with list data, the first record names a task that is already held. If that task is the same
 * one, its detail screen opens. Otherwise the user is asked whether to give it up, and
 * forceSignOut hands over to ForceSignOutObserver, which retries the checkout for taskId
 * afterwards.
 */
package com.dorridor.gysdk.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cache.TaskCache;
import app.net.TaskApiClient;
import com.alibaba.fastjson.JSON;
import com.dorridor.gysdk.GYConfiguration;
import com.dorridor.gysdk.api.bean.TaskData;
import com.dorridor.gysdk.api.result.ApiResult;
import http.ApiObserver;
import app.http.ApiClientHolder;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SignOutObserver extends ApiObserver {
    public final GYMainActivity activity;
    public final String taskId;

    public SignOutObserver(GYMainActivity activity, String taskId) {
        this.activity = activity;
        this.taskId = taskId;
    }

    @Override
    public final void onSuccess(Object o) {
        ApiResult result = (ApiResult) o;
        // The loading is hidden first so it closes on both branches below.
        activity.hideLoading();
        Object data = result.getData();
        if (data instanceof Map) {
            // Round-tripping through a JSON string turns the generic map into a typed TaskData.
            TaskData taskData = JSON.parseObject(JSON.toJSONString(data), TaskData.class);
            TaskCache.getInstance().removeTask(activity, taskId);
            activity.loadTasks(false);
            Intent intent = new Intent(activity.hostActivity,
                com.dorridor.gysdk.ui.activity.GYTaskDetailActivity.class);
            intent.putExtra("task_id", taskData.getTaskId());
            intent.putExtra("task_data_id", taskData.getTaskDataId());
            activity.startActivityForResult(intent, 200);
        } else {
            // Any data that is not a map, including null, is reported as a failed sign-out.
            Toast.makeText(activity, "签出失败，请稍后重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onFailure(int code, String msg, ApiResult result) {
        activity.hideLoading();
        // Code 2007 is handled here only when the data is a list; any other code, or 2007 without
        // list data, falls through to a plain toast of msg.
        if (code == 2007 && result != null && result.getData() instanceof List) {
            List<Map<String, Object>> datas = (ArrayList<Map<String, Object>>) result.getData();
            // Only the first record is used, and its taskId and taskDataId values are converted
            // with toString.
            Map<String, Object> record = datas.get(0);
            final String status_taskId = record.get("taskId").toString();
            final String status_taskDataId = record.get("taskDataId").toString();
            // When the recorded task equals the one being signed out, the detail screen opens for
            // the recorded ids directly, with no further request.
            if (TextUtils.equals(taskId, status_taskId)) {
                activity.loadTasks(false);
                Intent intent = new Intent(activity.hostActivity,
                    com.dorridor.gysdk.ui.activity.GYTaskDetailActivity.class);
                intent.putExtra("task_id", status_taskId);
                intent.putExtra("task_data_id", status_taskDataId);
                activity.startActivityForResult(intent, 200);
            } else {
                // Confirming gives up the recorded task and then retries the checkout of taskId;
                // cancelling only closes the dialog.
                DialogInterface.OnClickListener oks = (dialog, which) -> {
                    forceSignOut(status_taskId, status_taskDataId, taskId, dialog, which);
                };
                new AlertDialog.Builder(activity).setMessage("是否放弃正在进行中的任务？")
                        .setPositiveButton("确认", oks)
                        .setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                        }).create().show();
            }
            // Returning here keeps the generic toast below from also showing.
            return;
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public final void forceSignOut(String status_taskId, String status_taskDataId, String taskId,
                                   DialogInterface dialog, int which) {
        // ForceSignOutObserver.onComplete closes this loading unless that observer has already
        // started the retried checkout.
        activity.showLoading("请稍等...");
        TaskApiClient client = TaskApiClient.getInstance();
        // This argument order makes the observer's taskId the recorded task and its taskDataId the
        // task to sign out again.
        ForceSignOutObserver observer = new ForceSignOutObserver(this, status_taskId, taskId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", GYConfiguration.getInstance().getAuthToken(activity));
        map.put("taskId", status_taskId);
        // The give-up request names the recorded task by both of its ids.
        map.put("taskDataId", status_taskDataId);
        ApiClientHolder dispatcher = ApiClientHolder.getInstance();
        Observable<ApiResult<Integer>> observable = client.api.giveUpTask(map);
        dispatcher.subscribe(observable, observer);
    }
}
