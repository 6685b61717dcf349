/*
 * Callback that DownloadClickListener consults when a screenshot task is started. checkRob loads
 * the task detail and claims the click when needRob is true, and otherwise returns false.
 * checkLaunch picks an action and always returns true.
 */
package app.drarebex.details;

import com.obrevel.sdk.cpl_task.DrareBexBean;
import com.obrevel.sdk.screenshot_task.DrareBexDetailsActivity;

import app.download.manager.DownloadClickListener;

/**
 * Decides what starting a screenshot task does; checkUninstalled always returns false.
 */
public class TaskStartAction implements DownloadClickListener.TaskActionCallback {
    public final DrareBexDetailsActivity activity;
    public final DrareBexBean bean;

    public TaskStartAction(DrareBexDetailsActivity activity, DrareBexBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public boolean checkUninstalled() {
        return false;
    }

    @Override
    public boolean checkLaunch() {
        // For an open-app task, a task in going status starts the top task service, and any other
        // status reloads the task detail.
        if (bean.isOpenAPPOperation()) {
            if (bean.isGoingStatus()) {
                activity.startTopTaskService(bean);
            } else {
                activity.presenter.loadTaskDetail(bean);
            }
        } else if (activity.presenter.model.bean.isFromMine()) {
            if (activity.presenter.model.bean.needRob()) {
                activity.presenter.loadTaskDetail(bean);
            } else {
                DrareBexDetailsActivity.reportAndStartDownload(activity);
            }
        } else {
            // In any other case, a toast says the app was already installed through another
            // platform and the task cannot start.
            activity.showToast("您之前已通过其他平台安装此应用，无法开始任务");
        }
        return true;
    }

    @Override
    public boolean checkRob() {
        if (bean.needRob()) {
            activity.presenter.loadTaskDetail(bean);
            return true;
        } else {
            return false;
        }
    }

}
