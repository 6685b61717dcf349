package app.sdk.home.task;

import com.obrevel.sdk.home_page.SdkHomeModelBean;
import com.obrevel.sdk.home_page.TaskBean;
import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.http.OnResult;

import java.util.HashMap;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * The home screen's requests and the last home data it got; also the list calls of the SDK, each
 * answering its OnResult on the main thread, or telling that init is missing.
 */
public class ResultHolder {

    /** 最近一次首页数据 */
    public static SdkHomeModelBean result;

    /** The platform's configuration, read as configClass. */
    public HttpResponseBean request(Class configClass) {
        return ToastHelper.request("/app/config", new HashMap(), configClass);
    }

    /** The home screen's data. */
    public HttpResponseBean fetchBean() {
        return ToastHelper.request("/app/channel/home", new HashMap(), SdkHomeModelBean.class);
    }

    /** Claims the novice reward of the task with this id; the reply's task carries the reward. */
    public HttpResponseBean requestByKey(String key) {
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", key);
        return ToastHelper.request("/app/channel/noviceReward", params, TaskBean.class);
    }

    public void clearCache() {
        result = null;
    }

    public static boolean initialized() {
        return ToastHelper.context instanceof SdkContext;
    }

    /** 投放任务列表 */
    public void getCpaList(OnResult onResult) {
        if (!initialized()) {
            SdkContext.mainHandler.post(new InitErrorTask(this, onResult));
            return;
        }
        ((SdkContext) ToastHelper.context).getExecutor().execute(new ChannelListTask(this, onResult));
    }

    /** CPL任务列表 */
    public void getCplList(OnResult onResult) {
        if (!initialized()) {
            SdkContext.mainHandler.post(new InitFailNotifier(this, onResult));
            return;
        }
        ((SdkContext) ToastHelper.context).getExecutor().execute(new CplListLoader(this, onResult));
    }

    /** 单个CPL任务 */
    public void getSingleCpl(OnResult onResult) {
        if (!initialized()) {
            SdkContext.mainHandler.post(new InitMissingNotifier(this, onResult));
            return;
        }
        ((SdkContext) ToastHelper.context).getExecutor().execute(new SingleCplLoader(this, onResult));
    }

    /** 进行中的投放任务 */
    public void getCpaListOngoing(OnResult onResult) {
        if (!initialized()) {
            SdkContext.mainHandler.post(new InitRequiredNotifier(this, onResult));
            return;
        }
        ((SdkContext) ToastHelper.context).getExecutor().execute(new CpaListLoader(this, onResult));
    }

    /** 进行中的CPL任务 */
    public void getCplListOngoing(OnResult onResult) {
        if (!initialized()) {
            SdkContext.mainHandler.post(new NotInitializedNotifier(this, onResult));
            return;
        }
        ((SdkContext) ToastHelper.context).getExecutor().execute(new CplListLoader2(this, onResult));
    }
}
