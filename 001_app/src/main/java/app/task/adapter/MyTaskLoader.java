/*
 * Fetches the task lists from the /app/channel/myTask endpoint, keeps the parsed model in
 * taskModel, and blanks list sections according to the SDK's disable-section setting.
 */
package app.task.adapter;

import app.common.SdkContext;
import app.common.ToastHelper;

import com.obrevel.sdk.http.HttpResponseBean;
import com.obrevel.sdk.my_task.MyTaskModelBean;

import java.util.HashMap;

public class MyTaskLoader {

    public MyTaskModelBean taskModel;

    /**
     * On failure taskModel keeps its previous value and the raw result is still returned. Setting
     * 1 clears task_list, 2 clears cpl_list and recommend_list, and any other value keeps every
     * list.
     */
    public HttpResponseBean loadMyTasks() {
        HttpResponseBean result = ToastHelper.request("/app/channel/myTask", new HashMap(), MyTaskModelBean.class);
        if (result.success()) {
            taskModel = (MyTaskModelBean) result.getDataBean();
            // Drop the list sections switched off in the SDK configuration
            if (((SdkContext) ToastHelper.context).getDisableSection() == 1) {
                taskModel.task_list = null;
            } else
                if (((SdkContext) ToastHelper.context).getDisableSection() == 2) {
                    taskModel.cpl_list = null;
                    taskModel.recommend_list = null;
                }
        }
        return result;
    }
}
