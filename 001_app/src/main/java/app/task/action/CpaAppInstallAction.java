/*
 * Runs the install step of a task chain. Given task details that carry a package name, it reports
 * progress through the listener and polls until that package appears on the device or the runner
 * stops. It then records the package's last-update time in SPUtils under a key built from the task
 * id. On a later run, an installed package whose current last-update time equals the recorded one
 * counts as already done, so the wait is skipped. After a fresh install it deletes the downloaded
 * APK, whose path is kept under a second id-based key, and save and load keep the holder in the
 * action store under the action name.
 */
package app.task.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.task.StepStatus;
import com.yj.zbsdk.core.utils.ActivityManager;
import com.yj.zbsdk.core.utils.AppUtils;
import com.yj.zbsdk.core.utils.sp.SPUtils;
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData;
import com.yj.zbsdk.floating.AsoStepID;

import java.io.File;

import app.task.chain.AbstractTaskAction;
import app.task.chain.ActionListener;
import app.task.chain.TaskContext;
import app.task.core.impl.info.CpaTaskInfo2;

/**
 * 安装app（cpa）
 */
public class CpaAppInstallAction extends AbstractTaskAction<CpaTaskInfo2, CpaTaskHolder> {


    @Override
    public String getActionName() {
        // The returned name is also the key under which save and load keep the holder in the
        // store.
        return "AppInstallAction";
    }

    @Override
    public boolean isAlreadyCompleted(CpaTaskInfo2 info, CpaTaskHolder holder) {
        // Beyond the base check, a result counts as complete only when a holder exists and carries
        // task data.
        return super.isAlreadyCompleted(info, holder) && holder != null && holder.getData() != null;
    }

    /**
     * Returns null when there is no task data or package name, but returns the holder whenever
     * canContinue stops the chain, so callers can tell a missing task from a paused one.
     */
    @Override
    public CpaTaskHolder execute(CpaTaskInfo2 info, CpaTaskHolder holder, TaskContext taskContext, ActionListener<CpaTaskInfo2, CpaTaskHolder> listener) {
        if (info == null || info.getData() == null) {
            return null;
        }
        if (!canContinue(listener, taskContext, info, holder)) {
            return holder;
        }
        CpaTaskDetailsData cpaTaskDetailsData = info.getData();
        final String packageName = cpaTaskDetailsData.app_package_name;
        String cpa_id=cpaTaskDetailsData.id;
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        // A missing holder is created here so that the status calls below and the returned result
        // always carry the task data.
        if (holder == null) {
            holder = new CpaTaskHolder();
        }
        holder.setData(cpaTaskDetailsData);

        // Skips the wait when the package is installed and its current last-update time equals the
        // one recorded for this task id. For example, a recorded 5000 and a reported 5000 means
        // this install was already seen, while a reinstall reports a new time and forces the wait
        // again. The installed check runs first, so an absent package (time -1) never matches the
        // -1 default.
        if (AppUtils.hasAppInstalled(packageName) && SPUtils.getInstance().get("cpa_install_time_"+cpaTaskDetailsData.id,-1L) == getLastUpdateTime(cpaTaskDetailsData.app_package_name)) {
            listener.onStepStatusChange(taskContext, info, holder, getRunner(), StepStatus.of("任务软件已安装成功", AsoStepID.TARGET_APP_INSTALLED), isCompleted());
            return holder;
        }
        listener.onStepStatusChange(taskContext, info, holder, getRunner(), StepStatus.of("正在检查应用商城的运行状况", AsoStepID.CHECK_APP_STORE_RUNNING_CONDITION), isCompleted());
        // canContinue is checked after each status report, so a stop requested in between returns
        // the holder before the long wait begins.
        if (!canContinue(listener, taskContext, info, holder)) {
            return holder;
        }
        //检测安装状态
        listener.onStepStatusChange(taskContext, info, holder, getRunner(), StepStatus.of("开始检查任务软件的安装状况", AsoStepID.CHECK_TARGET_APP_INSTALL_CONDITION), isCompleted());
        if (!canContinue(listener, taskContext, info, holder)) {
            return holder;
        }
        Log.e("XXXXXXXXXXX111", isRunning() + "");
        // Blocks this thread until the package shows up or the runner stops; the boolean it
        // returns is not used, and isRunning is checked again below.
        waitForInstall(packageName, taskContext, info, holder, listener);
        //记录安装安装信息
        SPUtils.getInstance().put("cpa_install_time_"+cpaTaskDetailsData.id, getLastUpdateTime(cpaTaskDetailsData.app_package_name));
        Log.e("XXXXXXXXXXX222", isRunning() + "");
        getRunner().update();

        // Success is reported only when the runner is still running and the chain may go on;
        // otherwise the holder comes back with no final status.
        if (isRunning() && canContinue(listener, taskContext, info, holder)) {
            //安装成功后，删除apk文件
            String apkPath= SPUtils.getInstance().get("cpa_key_install_path"+cpa_id,"");
            File apkFile=new File(apkPath);
            if(apkFile.exists()){
                apkFile.delete();
                SPUtils.getInstance().put("cpa_key_install_path"+cpa_id,"");
            }
            listener.onStepStatusChange(taskContext, info, holder, getRunner(), StepStatus.of("任务软件已安装成功", AsoStepID.TARGET_APP_INSTALLED), isCompleted());
            return holder;
        }
        return holder;
    }




    @Override
    public void save(TaskContext context, CpaTaskInfo2 info, CpaTaskHolder previousResult, boolean hasError) {
        // Runs whenever task data is present, regardless of hasError, so the recorded time is
        // refreshed and the holder is stored even after a failed run.
        if (info != null && info.getData()!=null) {
            SPUtils.getInstance().put("cpa_install_time_"+info.getData().id, getLastUpdateTime(info.getData().app_package_name));
            getStore().edit()
                    .put(getActionName(), previousResult)
                    .commit();
        }
    }

    @Override
    public CpaTaskHolder load(TaskContext context, CpaTaskInfo2 info) {
        // Passes null as the fallback and casts whatever is stored under the action name to the
        // holder type.
        return (CpaTaskHolder) getStore().get(getActionName(), null);
    }


    /**
     * 等待安装app
     */
    private boolean waitForInstall(String targetPackageName, TaskContext taskContext, CpaTaskInfo2 cpaTaskInfo, CpaTaskHolder holder, ActionListener<CpaTaskInfo2, CpaTaskHolder> listener) {
        // Polls every 200 ms. wait releases this object's monitor and returns after at most 200 ms
        // unless notified. An interrupt is printed and swallowed, and the loop re-checks both
        // conditions. Each pass reports CHECK_TARGET_APP_INSTALL_CONDITION1 to the listener.
        while (!AppUtils.hasAppInstalled(targetPackageName) && isRunning()) {
            synchronized (this) {
                try {
                    this.wait(200);
                    listener.onStepStatusChange(
                            taskContext,
                            cpaTaskInfo,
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
            // NameNotFoundException means the package is not installed; the -1 returned then
            // matches the default used when the recorded time is read back.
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
    public boolean isValidResult(CpaTaskHolder holder) {
        // Valid only when the holder, its task data and a non-empty package name are all present
        // and that package is installed right now.
        if (holder != null) {
            CpaTaskDetailsData cpaTaskDetailsData = holder.getData();
            if (cpaTaskDetailsData != null) {
                String packageName = cpaTaskDetailsData.app_package_name;
                if (TextUtils.isEmpty(packageName)) {
                    return false;
                }
                return AppUtils.hasAppInstalled(packageName);
            }
        }
        return false;
    }

    private boolean isValidApk(File file){
        try{
            PackageInfo info = ActivityStackManager.getApplicationContext().getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
            String packageName = info==null?null:info.packageName;
            if(TextUtils.isEmpty(packageName)){
                return false;
            }
        }catch(Exception e){
            return false;
        }
        return true;
    }
}
