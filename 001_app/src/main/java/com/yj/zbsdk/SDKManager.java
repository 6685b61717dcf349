package com.yj.zbsdk;

import android.app.Application;

import app.task.api.ApiUrls;
import app.task.api.TaskManager;
import app.task.api.net.http.HttpClient;
import app.task.api.net.http.JsonBody;
import app.task.api.net.http.request.HttpResponse;
import app.task.api.net.http.request.PostRequest;
import app.task.api.net.http.request.ResponseCallback;

import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.JSONObjectUtils;
import com.yj.zbsdk.core.utils.Logger;
import com.yj.zbsdk.cpa.CpaTaskInfo;
import com.yj.zbsdk.data.ApiMyOrderTaskInfo;
import com.yj.zbsdk.data.ApiTaskInfo;
import com.yj.zbsdk.data.TaskResponseResult;
import com.yj.zbsdk.data.ZbTaskInfoImpl;
import com.yj.zbsdk.data.aso_home.AsoTaskInfoImpl;
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsImpl;
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsInfo;
import com.yj.zbsdk.data.cpl_taskdetails.CplTaskDetailsImpl;
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskImpl;
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsImpl;
import com.yj.zbsdk.module.WebViewActivity;
import com.yj.zbsdk.module.cpa.CPA_TaskDetailsActivity;

import org.json.JSONObject;

import java.util.List;

/**
 * The task SDK's entry: installed once with the application, started with the app id and secret
 * (which sign the SDK in with the platform), and the way to its task lists and screens.
 */
public class SDKManager {

    private static final SDKManager instance = new SDKManager();

    public static Builder builder(Application application) {
        return new Builder(application);
    }

    public static SDKManager get() {
        return instance;
    }

    public static class Builder {
        private final Application application;

        Builder(Application application) {
            this.application = application;
        }

        /** Keeps the application and tracks its activities. */
        public SDKManager install() {
            ActivityStackManager.install(application);
            return instance;
        }
    }

    public void startSDk(String appId, String secret) {
        apiInit(appId, secret);
    }

    public void uniInit(String appId, String secret, String userCode, Boolean api) {
        ConfigManager config = ConfigManager.getInstance();
        config.setAppId(appId);
        config.setSecret(secret);
        config.setUserId(userCode);
        config.setToken("");
        TaskManager.getInstance().setAppKey(appId);
        signIn();
    }

    public void apiInit(String appId, String secret) {
        uniInit(appId, secret, null, true);
    }

    /** Asks the platform for the token the list requests carry; the request is encrypted with the secret. */
    private void signIn() {
        try {
            String payload = TaskManager.getInstance().encryptPayload(TaskManager.getInstance().buildBaseParams().toString());
            PostRequest.Builder request = HttpClient.post(ApiUrls.initUrl()).body(new JsonBody(payload));
            request.header("appKey", ConfigManager.getInstance().getAppId());
            request.perform(new ResponseCallback<String>() {
                @Override
                public void onResponse(HttpResponse<String, String> response) {
                    TaskResponseResult result = response.isSuccessful() ? JSONObjectUtils.create(response.body(), TaskResponseResult.class) : null;
                    if (result != null && result.isSuccess()) {
                        try {
                            ConfigManager.getInstance().setToken(new JSONObject(response.body()).getJSONObject("data").getString("token"));
                        } catch (Exception e) {
                            Logger.e("init: " + e.getMessage());
                        }
                    } else {
                        Logger.e("init failed: " + (result == null ? response.code() : result.getMsg()));
                    }
                }

                @Override
                public void onException(Exception e) {
                    Logger.e("init failed: " + e.getMessage());
                }
            });
        } catch (Exception e) {
            Logger.e("init failed: " + e.getMessage());
        }
    }

    public void getApiTaskList(int page, int size, ApiTaskListListener listener) {
        TaskManager.getInstance().loadApiTasks(page, size, listener);
    }

    public void getApiMyOrderTaskList(int page, int size, ApiMyOrderTaskListListener listener) {
        TaskManager.getInstance().loadApiMyOrderTasks(page, size, listener);
    }

    /** The user's orders, as the platform's page shows them. */
    public void startMyOrderTaskList() {
        WebViewActivity.to(ActivityStackManager.getLatestContext(), "我的订单",
                ApiUrls.myOrderPageUrl() + ConfigManager.getInstance().getToken());
    }

    /** Why an order was rejected, as the platform's page shows it. */
    public void startRejectDetail(String orderId) {
        WebViewActivity.to(ActivityStackManager.getLatestContext(), "驳回详情",
                ApiUrls.rejectDetailPageUrl() + orderId + "?token=" + ConfigManager.getInstance().getToken());
    }

    // The code holds one details screen: the details of every type open in it, each loaded by its
    // type's loader.
    public void startZBaonTaskDetailsWithUI(String taskId, int id) {
        CPA_TaskDetailsActivity.start(ActivityStackManager.getLatestContext(), 1, taskId, id);
    }

    public void startAsoTaskDetailsWithUI(String taskId, int id) {
        CPA_TaskDetailsActivity.start(ActivityStackManager.getLatestContext(), 2, taskId, id);
    }

    public void startCpaTaskDetailsWithUI(String taskId, int id) {
        CPA_TaskDetailsActivity.start(ActivityStackManager.getLatestContext(), 3, taskId, id);
    }

    public void startCplTaskDetailsWithUI(String taskId, int id) {
        CPA_TaskDetailsActivity.start(ActivityStackManager.getLatestContext(), 4, taskId, id);
    }

    public interface ApiTaskListListener {
        void onSuccess(ApiTaskInfo data);

        void onFail(int code, String msg);
    }

    public interface ApiMyOrderTaskListListener {
        void onSuccess(ApiMyOrderTaskInfo data);

        void onFail(int code, String msg);
    }

    public interface ApiGiveUpTaskListener {
        void onSuccess();

        void onFail(int code, String msg);
    }

    public interface ApplySignTaskListener {
        void onFinish(boolean success);
    }

    public interface ReportAdListener {
        void onFinish(boolean success);
    }

    public interface ZbTaskListListener {
        void onLoaded(ZbTaskInfoImpl data);
    }

    public interface AsoTaskListListener {
        void onLoaded(AsoTaskInfoImpl data);
    }

    public interface ZbMyTaskListListener {
        void onLoaded(ZbMyTaskImpl data);
    }

    public interface CpaTaskListListener {
        void onLoaded(List<CpaTaskInfo> list);
    }

    public interface ZbTaskDetailsListener {
        void onLoaded(ZbTaskDetailsImpl data);
    }

    public interface AsoTaskDetailsListener {
        void onLoaded(AsoTaskDetailsImpl data);
    }

    public interface CpaTaskDetailsListener {
        void onLoaded(CpaTaskDetailsInfo data);
    }

    public interface CplTaskDetailsListener {
        void onLoaded(CplTaskDetailsImpl data);
    }
}
