package core.lib.sdk.webview;

import android.content.Intent;

import com.obrevel.sdk.cpl_task.DrareBexBean;
import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.webview.MyWebview;

import java.util.HashMap;
import java.util.Map;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * The delayed sign task of a task signed by visiting its page: once the user has stayed on the
 * page long enough, the visit is signed on the platform and the task's screen is told (the
 * "com.obrevel.screenshot.reward" broadcast with the task id and price).
 */
public class ScreenshotTaskCallback implements Runnable {
    public final MyWebview activity;

    public ScreenshotTaskCallback(MyWebview activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.drareBexBean != null) {
            sign(activity, activity.drareBexBean.task_id, activity.drareBexBean.rewards, "/app/screenshot/signByUrl");
        }
    }

    /** Signs the task at path (off the main thread); when that succeeds, tells its screen. */
    public static void sign(final android.content.Context activity, final String taskId, final String price, final String path) {
        SdkContext.executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("task_id", taskId);
                final HttpResponseBean response = ToastHelper.request(path, params, null);
                SdkContext.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.success()) {
                            Intent intent = new Intent("com.obrevel.screenshot.reward");
                            intent.putExtra("task_id", taskId);
                            intent.putExtra("price", price);
                            activity.sendBroadcast(intent);
                        }
                        ToastHelper.showToast(response.msg);
                    }
                });
            }
        });
    }
}
