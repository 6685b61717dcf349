/*
 * Implements the download click callback's three pre-action checks for a CPL task, all reading the
 * same bean. Each check returns true after taking its own action (a toast, a restart of the detail
 * screen or the rob dialog) and false otherwise. checkLaunch also changes the bean: a task from
 * this platform is marked as launched and passes, while any other origin is refused.
 */
package app.cpl.feedback;

import com.obrevel.sdk.cpl_task.CPLTaskDetailsActivity;
import com.obrevel.sdk.cpl_task.DrareBexBean;

import app.common.ToastHelper;
import app.download.manager.DownloadClickListener;

/**
 * 任务的单击点击处理
 */
public class CplTaskActionHandler implements DownloadClickListener.TaskActionCallback {
    public final CPLTaskDetailsActivity activity;
    public final DrareBexBean bean;

    public CplTaskActionHandler(CPLTaskDetailsActivity activity, DrareBexBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public boolean checkLaunch() {
        if (bean.isFromMine()) {
            bean.setHaveLaunchedApp(true);
        } else {
            ToastHelper.showToast("您之前已通过其他平台安装此应用，无法开始任务");
            return true;
        }
        return false;
    }

    @Override
    public boolean checkUninstalled() {
        // 如果应用已被卸载
        if (bean.uninstalled) {
            CPLTaskDetailsActivity.restart(activity, bean);
            return true;
        }
        return false;
    }

    @Override
    public boolean checkRob() {
        // 如果任务需要抢单
        if (bean.needRob()) {
            // 抢单
            activity.showRobDialog();
            return true;
        }
        return false;
    }

}
