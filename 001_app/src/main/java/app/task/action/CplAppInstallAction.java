/*
 * Performs the install step for CplTaskInfo tasks, taking the package name from pack_name. It
 * reports progress, then polls until the package is installed or the runner stops, and then
 * records the package's last-update time under a key built from the task id. A later run that
 * finds the package installed with an unchanged last-update time reports success at once. It
 * writes under the same "cpa_install_time_" prefix and returns the same action name as
 * CpaAppInstallAction, so equal task ids in the two classes read and write the same SPUtils key.
 * No downloaded APK is deleted after the install.
 */
package app.task.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.task.StepStatus;
import com.yj.zbsdk.core.utils.ActivityManager;
import com.yj.zbsdk.core.utils.AppUtils;
import com.yj.zbsdk.core.utils.sp.SPUtils;
import com.yj.zbsdk.data.cpl_taskdetails.CplTaskDetailsData;
import com.yj.zbsdk.floating.AsoStepID;

import app.task.chain.AbstractTaskAction;
import app.task.chain.ActionListener;
import app.task.chain.TaskContext;
import app.task.core.impl.info.CplTaskInfo;

public class CplAppInstallAction extends AbstractTaskAction<CplTaskInfo, CplTaskHolder> {


    @Override
    public String getActionName() {
        // Used by save and load as the store key for the holder.
        return "AppInstallAction";
    }

    @Override
    public boolean isAlreadyCompleted(CplTaskInfo info, CplTaskHolder holder) {
        // Adds to the base check the need for a non-null holder that still holds its task data.
        return super.isAlreadyCompleted(info, holder) && holder != null && holder.getData() != null;
    }

    @Override
    public CplTaskHolder execute(CplTaskInfo info, CplTaskHolder holder, TaskContext taskContext, ActionListener<CplTaskInfo, CplTaskHolder> listener) {
        // Missing task data or an empty pack_name returns null, while a stop reported by
        // canContinue returns the holder as it was passed in.
        if (info == null || info.getData() == null) {
            return null;
        }
        if (!canContinue(listener, taskContext, info, holder)) {
            return holder;
        }
        CplTaskDetailsData cplTaskDetailsData = info.getData();
        final String packageName = cplTaskDetailsData.pack_name;
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (holder == null) {
            holder = new CplTaskHolder();
        }
        holder.setData(cplTaskDetailsData);

        // Treats the task as already installed only when the package is present and its
        // last-update time has not changed since it was recorded; a reinstall changes the time and
        // brings the wait back. Because the installed check comes first, -1 from an absent package
        // never matches the stored default.
        if (AppUtils.hasAppInstalled(packageName) && SPUtils.getInstance().get("cpa_install_time_"+cplTaskDetailsData.id,-1L) == getLastUpdateTime(cplTaskDetailsData.pack_name)) {
            listener.onStepStatusChange(taskContext, info, holder, getRunner(), StepStatus.of("任务软件已安装成功", AsoStepID.TARGET_APP_INSTALLED), isCompleted());
            return holder;
        }
        listener.onStepStatusChange(taskContext, info, holder, getRunner(), StepStatus.of("正在检查应用商城的运行状况", AsoStepID.CHECK_APP_STORE_RUNNING_CONDITION), isCompleted());
        if (!canContinue(listener, taskContext, info, holder)) {
            return holder;
        }
        //检测安装状态
        listener.onStepStatusChange(taskContext, info, holder, getRunner(), StepStatus.of("开始检查任务软件的安装状况", AsoStepID.CHECK_TARGET_APP_INSTALL_CONDITION), isCompleted());
        // Checking canContinue after the status report lets a stop take effect before the blocking
        // wait.
        if (!canContinue(listener, taskContext, info, holder)) {
            return holder;
        }
        Log.e("XXXXXXXXXXX111", isRunning() + "");
        // Returns only once the package is installed or the runner has stopped; the result is
        // ignored in favour of the later isRunning check.
        waitForInstall(packageName, taskContext, info, holder, listener);
        //记录安装安装信息
        SPUtils.getInstance().put("cpa_install_time_"+cplTaskDetailsData.id, getLastUpdateTime(cplTaskDetailsData.pack_name));
        Log.e("XXXXXXXXXXX222", isRunning() + "");
        getRunner().update();

        // The final success report needs both a running runner and canContinue; if either fails,
        // the holder is returned silently.
        if (isRunning() && canContinue(listener, taskContext, info, holder)) {
            listener.onStepStatusChange(taskContext, info, holder, getRunner(), StepStatus.of("任务软件已安装成功", AsoStepID.TARGET_APP_INSTALLED), isCompleted());
            return holder;
        }
        return holder;
    }



    @Override
    public void save(TaskContext context, CplTaskInfo info, CplTaskHolder previousResult, boolean hasError) {
        // Runs whenever task data exists, with no check of hasError, refreshing the recorded time
        // and storing the holder.
        if (info != null && info.getData()!=null) {
            SPUtils.getInstance().put("cpa_install_time_"+info.getData().id, getLastUpdateTime(info.getData().pack_name));
            getStore().edit()
                    .put(getActionName(), previousResult)
                    .commit();
        }
    }

    @Override
    public CplTaskHolder load(TaskContext context, CplTaskInfo info) {
        // null is the fallback when nothing was stored, and the stored value is cast to the holder
        // type.
        return (CplTaskHolder) getStore().get(getActionName(), null);
    }


    /**
     * 等待安装app
     */
    private boolean waitForInstall(String targetPackageName, TaskContext taskContext, CplTaskInfo cplTaskInfo, CplTaskHolder holder, ActionListener<CplTaskInfo, CplTaskHolder> listener) {
        // Sleeps up to 200 ms per pass on this object's monitor and reports
        // CHECK_TARGET_APP_INSTALL_CONDITION1 each time. An interrupt is only printed, so the loop
        // ends only on install or stop.
        while (!AppUtils.hasAppInstalled(targetPackageName) && isRunning()) {
            synchronized (this) {
                try {
                    this.wait(200);
                    listener.onStepStatusChange(
                            taskContext,
                            cplTaskInfo,
                            holder,
                            getRunner(), StepStatus.of("检测目标app安装情况", AsoStepID.CHECK_TARGET_APP_INSTALL_CONDITION1),
                            isCompleted());
                    Log.e(("checkAppInstall--->"),"检查安装情况...");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // true means the loop ended while the runner was still running, which is the case where
        // the package was found installed.
        return isRunning();
    }

    /**
     * 等待本应用或目标应用显示到前台
     */
    private void waitUntilForeground(String targetPackageName) {
        while (!ActivityManager.isInForeground() && !AppUtils.isTop(targetPackageName) && isRunning()) {
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 等待目标APP到前台
     */
    private void waitUntilTop(String targetPackageName) {
        while (!AppUtils.isTop(targetPackageName) && isRunning()) {
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 应用最后一次修改时间
     */
    private long getLastUpdateTime(String targetPackageName) {
        try {
            // A package that is not installed throws NameNotFoundException and leads to -1.
            return ActivityStackManager.getApplication().getPackageManager().getPackageInfo(targetPackageName, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1L;
    }

    /**
     * 复制到剪切板
     */
    private void copyToClipboard(String copyText) {
        if (isUiEnabled()) {
            ClipboardManager clipboardManager = (ClipboardManager) ActivityStackManager.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("text", copyText));
            Toast.makeText(ActivityStackManager.getApplication(), String.format("已复制【%s】并搜索，请在列表中找到任务对象", copyText), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isValidResult(CplTaskHolder holder) {
        // Any missing holder, task data or pack_name gives false; otherwise validity is whether
        // the package is installed now.
        if (holder != null) {
            CplTaskDetailsData cplTaskDetailsData = holder.getData();
            if (cplTaskDetailsData != null) {
                String packageName = cplTaskDetailsData.pack_name;
                if (TextUtils.isEmpty(packageName)) {
                    return false;
                }
                return AppUtils.hasAppInstalled(packageName);
            }
        }
        return false;
    }

}
