package app.drarebex.details;

import android.os.Bundle;

import com.obrevel.sdk.cpl_task.DrareBexBean;
import com.obrevel.sdk.http.HttpResponseBean;

import java.util.HashMap;
import java.util.Map;

import app.common.ToastHelper;

/**
 * The details screen's data: the loaded task, and the give-up request.
 */
public class TaskModel {
    public DrareBexBean bean;

    /** Gives the task up (blocking): ISSUCCESS, and msg from the platform. */
    public Bundle fetchBundle(String taskId) {
        Map<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        HttpResponseBean response = ToastHelper.request("/app/screenshot/giveUp", params, null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ISSUCCESS", response.success());
        bundle.putString("msg", response.msg);
        return bundle;
    }
}
