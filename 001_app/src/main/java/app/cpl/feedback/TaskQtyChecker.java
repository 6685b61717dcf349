/*
 * Asks the server's checkQtyCpl endpoint about the current task on the thread that runs it. It
 * then posts the outcome as a Bundle with ISSUCCESS and MSG keys to the main handler through
 * TaskStatusRunnable.
 */
package app.cpl.feedback;

import android.os.Bundle;
import android.os.Handler;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * 检测任务是否有数量限制
 */
public class TaskQtyChecker implements Runnable {

    public final CPLTaskDetailsActivity activity;

    public TaskQtyChecker(CPLTaskDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        TaskDetailsPresenter presenter = activity.presenter;
        final Bundle data;
        // Only tasks in normal status reach the server. Any other status gets ISSUCCESS set to
        // "200" with no MSG and no request made.
        if (presenter.api.task.isNormalStatus()) {
            String task_id = presenter.api.task.task_id;
            Map<String, String> map = new HashMap<>();
            map.put("task_id", task_id);
            JSONObject jsonObject = ToastHelper.postJson(ToastHelper.getBaseUrl() + "/app/channel/checkQtyCpl", map);
            data = new Bundle();
            // If the response is null or lacks code or msg, the exception is swallowed. The bundle
            // then keeps only the keys put before the failure, possibly none.
            try {
                data.putString("ISSUCCESS", jsonObject.getString("code"));
                data.putString("MSG", jsonObject.getString("msg"));
            } catch (Exception e) {
            }
        } else {
            data = new Bundle();
            data.putString("ISSUCCESS", "200");
        }

        Handler mainHandler = ((SdkContext) ToastHelper.context).getMainHandler();
        mainHandler.post(new TaskStatusRunnable(this, data));
    }
}
