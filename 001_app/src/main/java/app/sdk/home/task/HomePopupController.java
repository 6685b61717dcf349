/*
 * Starts home-screen loading work on the shared executor and shows loading on the activity.
 * refreshTasks always queues ConfigLoadTask. In debug mode, or when showConfig is set, it also
 * queues RequestTask right away. loadTasksOnce queues FlagTask unless the static flag is already
 * set.
 */
package app.sdk.home.task;

import com.obrevel.sdk.home_page.SDKHomeActivity;

import app.common.SdkContext;
import app.common.ToastHelper;

public class HomePopupController {
    public SDKHomeActivity activity;
    public ResultHolder callbacks;
    /**
     * Being static, the flag is shared by every controller in the process; this class only reads
     * it.
     */
    public static boolean fetched = false;

    public HomePopupController(SDKHomeActivity activity) {
        this.activity = activity;
        callbacks = new ResultHolder();
    }

    public void refreshTasks(boolean showLoading, boolean showConfig) {
        if (((SdkContext) ToastHelper.context).isDebug() || showConfig) {//debug模式
            loadTasks(showLoading);
        } else {
            // This branch shows loading whatever showLoading is.
            activity.showLoading();
        }
        ((SdkContext) ToastHelper.context).getExecutor().execute(new ConfigLoadTask(this, showConfig, showLoading));
    }

    public void loadTasks(boolean showLoading) {
        if (showLoading) {
            activity.showLoading();
        }
        ((SdkContext) ToastHelper.context).getExecutor().execute(new RequestTask(this));
    }

    public void loadTasksOnce() {
        if (fetched) {
            return;
        }
        ((SdkContext) ToastHelper.context).getExecutor().execute(new FlagTask(this));
    }

}
