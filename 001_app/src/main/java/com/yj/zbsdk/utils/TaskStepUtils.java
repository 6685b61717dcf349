/*
 * Reports task steps to a server and returns the parsed reply. Both senders build the base params
 * from TaskManager and nest a BusParam object holding the step value, the task id and a
 * screenshot-path array. They encrypt the whole JSON string and POST it to the task-step URL with
 * the app id as the appKey parameter. complete sends the complete step with real screenshot paths,
 * pushStep sends any step with an empty array, and release wraps pushStep for the release step and
 * only logs the outcome.
 */
package com.yj.zbsdk.utils;

import app.task.api.ApiUrls;
import app.task.api.TaskManager;
import app.task.api.net.http.HttpClient;
import app.task.api.net.http.JsonBody;
import app.task.api.net.http.request.HttpResponse;

import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.JSONObjectUtils;
import com.yj.zbsdk.core.utils.Logger;
import com.yj.zbsdk.data.AsoStep;
import com.yj.zbsdk.data.TaskResponseResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskStepUtils {

    private static boolean isSuccess = true;

    /**
     * 完成
     *
     * @param screenshotPaths 图片验证
     */
    public static TaskResponseResult complete(int taskId, List<String> screenshotPaths) throws Exception {
        JSONObject params = TaskManager.getInstance().buildBaseParams();
        // Each list entry becomes one string element of the ScreenshotPaths array.
        JSONArray array = new JSONArray(screenshotPaths);
        JSONObject busParam = new JSONObject();
        busParam.put("BoostStep", AsoStep.complete.value);
        busParam.put("TaskId", taskId);
        busParam.put("ScreenshotPaths", array);
        params.put("BusParam", busParam);
        Logger.e(params.toString());
        // 加密后的请求体
        String data = TaskManager.getInstance().encryptPayload(params.toString());
        // The app id goes on the request as a separate appKey parameter, outside the encrypted
        // body.
        final String appKey = String.valueOf(ConfigManager.getInstance().getAppId());
        // The URL is also used as the request tag, so every step request shares one tag.
        HttpResponse r = HttpClient.post(ApiUrls.taskStepUrl())
                .body(new JsonBody(data))
                .param("appKey", appKey)
                .tag(ApiUrls.taskStepUrl())
                .execute(String.class, String.class);
        // Returns null when there is no response or the call was not successful; a body that is
        // not valid JSON throws to the caller instead.
        TaskResponseResult result = null;
        if (r != null) {
            if (r.isSuccessful()) {
                JSONObject jsonObject = new JSONObject((String) r.getBody());
                result = JSONObjectUtils.create(jsonObject, TaskResponseResult.class);
            }
        }
        return result;
    }

    public static boolean isLastPushSuccess() {
        return isSuccess;
    }

    /**
     * 推步骤
     */
    public static TaskResponseResult pushStep(int taskId, AsoStep step) throws Exception {
        Logger.e(step.toString());
        JSONObject params = TaskManager.getInstance().buildBaseParams();
        JSONObject busParam = new JSONObject();
        // An empty array keeps the BusParam in the same shape that complete sends.
        JSONArray array = new JSONArray();
        busParam.put("BoostStep", step.value);
        busParam.put("TaskId", taskId);
        busParam.put("ScreenshotPaths", array);
        params.put("BusParam", busParam);
        Logger.e(params.toString());
        // 加密后的请求体
        String data = TaskManager.getInstance().encryptPayload(params.toString());

        final String appKey = String.valueOf(ConfigManager.getInstance().getAppId());
        HttpResponse r = HttpClient.post(ApiUrls.taskStepUrl())
                .body(new JsonBody(data))
                .param("appKey", appKey)
                .tag(ApiUrls.taskStepUrl())
                .execute(String.class, String.class);
        TaskResponseResult result = null;
        if (r != null) {
            if (r.isSuccessful()) {
                JSONObject jsonObject = new JSONObject((String) r.getBody());
                result = JSONObjectUtils.create(jsonObject, TaskResponseResult.class);
            }
        }
        return result;
    }

    /**
     * 释放
     */
    public static void release(String taskId) {
        try {
            // A non-numeric taskId makes parseInt throw NumberFormatException, which is caught
            // below and logged as a failed release.
            TaskResponseResult result = pushStep(Integer.parseInt(taskId), AsoStep.release);
            // A null result (no response or HTTP failure) and a reply whose isSuccess is false are
            // both logged as failure.
            if (result != null && result.isSuccess()) {
                Logger.e(String.format("任务%s释放成功", taskId));
            } else {
                Logger.e(String.format("任务%s释放失败", taskId));
            }
        } catch (Exception e) {
            // The exception is swallowed, so release never throws and callers get no result back.
            e.printStackTrace();
            Logger.e(String.format("任务%s释放失败", taskId));
        }
    }
}
