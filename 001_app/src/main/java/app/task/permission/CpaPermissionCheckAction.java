/*
 * Checks, as one step of a task chain for CPA task data, that usage access and external-storage
 * write permission are held before the task continues, reporting each step through the listener
 * with AsoStepID codes. Missing usage access sends the user to the system usage-access settings
 * screen; the calling thread then waits until the app leaves and returns to the foreground and
 * checks again. Storage is requested through PermissionManager while the thread polls every 200 ms
 * for an answer. canContinue is checked between steps, and a stop returns the result built so far.
 * The result is stored under the action name, and the overlay-request flag under a preference key.
 */
package app.task.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.permission.Permission;
import com.yj.zbsdk.core.task.StepStatus;
import com.yj.zbsdk.core.utils.ActivityManager;
import com.yj.zbsdk.core.utils.AppUtils;
import com.yj.zbsdk.core.utils.DeviceUtils;
import com.yj.zbsdk.data.cpa_taskdetails.CpaTaskDetailsData;
import com.yj.zbsdk.floating.AsoStepID;

import app.task.chain.AbstractTaskAction;
import app.task.chain.ActionListener;
import app.task.chain.TaskContext;
import app.task.core.base.permission.PermissionCallback;
import app.task.core.base.permission.PermissionManager;

import java.util.List;

/**
 * 任务动作: 权限检查
 */

public class CpaPermissionCheckAction extends AbstractTaskAction<CpaTaskDetailsData,CpaPermissionResult> {
    /**
     * Static, so the flag is shared by every instance of this action in the process; load
     * may overwrite it from preferences.
     */
    private static boolean hasRequestedFloating = false;
    /**
     * Stays null until the request is answered; a non-null value ends the wait loop.
     */
    private Boolean storagePermissionGranted = null;
    @Override
    public boolean isValidResult(CpaPermissionResult result) {
        // Usage access is checked live, so a stored result is rejected once access has been
        // revoked.
        return  result != null && checkUsageStatsPermission();
    }

    @Override
    public boolean isAlreadyCompleted(CpaTaskDetailsData key, CpaPermissionResult result) {
        // A cached completion counts only while usage access is still held.
        return super.isAlreadyCompleted(key, result) && checkUsageStatsPermission();
    }

    /**
     * Blocks, polling every 200 ms, until storage is granted, the task stops, or the callback
     * reports an answer. The return value is read from the system.
     */
    private  boolean requestStoragePermission(){
        // Callbacks only record the answer in storagePermissionGranted; the loop below does the
        // waiting.
        PermissionManager.getInstance()
                .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .callback(new PermissionCallback() {
                    @Override
                    public void onGranted(List<Permission> permission) {
                        storagePermissionGranted = true;
                    }

                    @Override
                    public void onDenied(List<Permission> permission) {
                        storagePermissionGranted = false;
                    }
                });
        // Ends when the system reports the permission held, the task stops, or a callback has
        // answered. Example: onGranted fires, the field turns true, and the loop exits on its next
        // check.
        while (!PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && isRunning() && storagePermissionGranted == null) {
            synchronized (this) {
                try {
                    // Holding the monitor is required for wait; the timeout makes it a 200 ms
                    // pause.
                    this.wait(200);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }
        // The system is asked again, so a callback answer counts only if the permission is really
        // held.
        return  PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 确保有悬浮窗权限
     * 如果没有就申请
     */
    private void ensureOverlayPermission(){
        //判断是否有权限
        while (!checkOverlayPermission() && !hasRequestedFloating) {//如果没有权限就判断过去是否申请过
            // The loop repeats until overlay is granted or one request call returns true and sets
            // the shared static flag.
            hasRequestedFloating = requestOverlayPermission();//申请权限
        }

    }

    /**
     * 当app前台不断循环等待直到回到后台
     */
    private boolean waitWhileInForeground() {
        // Left at true, so the method always returns true.
        boolean waitResult = true;
        // Ends when the app leaves the foreground or the task stops, with no timeout.
        while (ActivityManager.isInForeground() && isRunning()) {
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return waitResult;
    }

    /**
     * 当app后台不断循环等待直到回到前台
     */
    private boolean waitWhileInBackground() {
        boolean waitResult = true;
        // Has no isRunning check, so a stopped task still waits here until the app returns to the
        // foreground.
        while (!ActivityManager.isInForeground()) {
            synchronized (this) {
                try {
                    this.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return waitResult;
    }

    /**
     * 申请对应的使用情况查看权限
     */

    private boolean requestUsagePermission(){
        if (!checkUsageStatsPermission()) {
            openUsageAccessSettings();
            // Both waits yield true, so the result is decided by the recheck of usage access and
            // by whether the task still runs.
            return waitWhileInForeground() && waitWhileInBackground() && checkUsageStatsPermission()&& isRunning() ;
        }
        return true;
    }


    /**
     * 检查是否有悬浮窗权限
     */
    private boolean checkOverlayPermission() {
        // Before API 23 overlay permission comes with install, so it counts as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getContext());
    }

    /**
     * 判断是否有对应的使用情况查看权限
     */
    private boolean checkUsageStatsPermission() {
        return AppUtils.hasUsageStatsPermission();
    }

    /**
     * 申请对应的悬浮窗权限
     */
    private boolean requestOverlayPermission() {
        Activity currentActivity = ActivityManager.getInstance().currentActivity();
        if(currentActivity == null){
            // Without a current activity, no screen can be started, and false is returned at once.
            return false;
        }
        PackageManager packageManager = currentActivity.getPackageManager();
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // False is also returned when no activity resolves the overlay settings intent.
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            // The package URI points the settings screen at this app.
            intent.setData(Uri.parse("package:" + currentActivity.getPackageName()));
            currentActivity.startActivityForResult(intent, 9526);
            // Success means the user left and came back, not that the permission was granted.
            return waitWhileInForeground() && waitWhileInBackground();
        }
        return false;
    }

    /**
     * 打开应用使用情况设置页
     */
    private void openUsageAccessSettings() {
        Activity currentActivity = ActivityManager.getInstance().currentActivity();
        // Nothing opens when there is no current activity or no screen for the intent; the app
        // then stays in the foreground and the caller waits until the task stops.
        if(currentActivity != null){
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            if (ActivityStackManager.getApplicationContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                currentActivity.startActivityForResult(intent, 9527);
            }
        }
    }

    @Override
    public void save(TaskContext taskContext, CpaTaskDetailsData task, CpaPermissionResult executeResult, boolean isSkip) {
        // The result is stored under the shared action name, so the Aso and Cpl actions use the
        // same entry.
        getStore().edit().put(getActionName(), executeResult).commit();
        //保存有没有申请过悬浮窗权限
        SharedPreferences.Editor editor = getPreferences().edit();
        // Commit writes the flag synchronously under a key the other permission actions also use.
        editor.putBoolean("aso_key_has_request_floating",hasRequestedFloating).commit();
    }

    @Override
    public CpaPermissionResult load(TaskContext taskContext, CpaTaskDetailsData task) {
        // Xiaomi devices skip the stored flag and keep the in-process static value.
        if(!DeviceUtils.isXiaomi()){
            SharedPreferences preferences = getPreferences();
            hasRequestedFloating = preferences.getBoolean("aso_key_has_request_floating",false);
        }

        // Null when nothing was stored; the stored entry must be of this result type for the cast
        // to succeed.
        return (CpaPermissionResult) getStore().get(getActionName(),
                null);
    }

    @Override
    public CpaPermissionResult execute(CpaTaskDetailsData taskDetailsData, CpaPermissionResult cacheResult, TaskContext taskContext, ActionListener<CpaTaskDetailsData, CpaPermissionResult> listener) {
        if(taskDetailsData == null ){
            // A null task gives a null result, with no listener calls.
            return null;
        }
        // The stop check runs before any result exists, passing the cached one, which may be null.
        if(!canContinue(listener,taskContext,taskDetailsData,cacheResult)){
            return cacheResult;
        }
        // Reuses the cached result when present, then binds the current task data to it.
        CpaPermissionResult result = cacheResult != null? cacheResult: new CpaPermissionResult();
        result.setTaskData(taskDetailsData);

        if(!canContinue(listener,taskContext,taskDetailsData,result)){
            return result;
        }

        if(!checkUsageStatsPermission()){
            // Announces the usage-access request before the thread blocks inside it.
            listener.onStepStatusChange(taskContext,taskDetailsData,result,
                    getRunner(),
                    StepStatus.info("正在申请应用查看使用情况权限", AsoStepID.REQUEST_USAGE), isCompleted());

            if(!canContinue(listener,taskContext,taskDetailsData,result)){
                return result;
            }

            boolean requestSuccess = requestUsagePermission();
            // Checked again after the possibly long wait so a stop takes priority over reporting
            // the outcome.
            if(!canContinue(listener,taskContext,taskDetailsData,result)){
                return result;
            }

            if (!requestSuccess) {
                // Failure returns here, and the storage step is skipped.
                listener.onStepStatusChange(taskContext,taskDetailsData,result,
                        getRunner(),
                        StepStatus.error("应用查看使用情况权限申请失败，任务停止", AsoStepID.ERROR), isCompleted());
                return result;
            }else{
                listener.onStepStatusChange(taskContext,taskDetailsData,result,
                        getRunner(),
                        StepStatus.info("申请应用查看使用情况权限成功", AsoStepID.REQUEST_USAGE_SUCCESS),
                        isCompleted());
            }

            if(!canContinue(listener,taskContext,taskDetailsData,result)){
                return result;
            }
        }

        // Runs even when usage access was already present, giving one stop check before storage.
        if (!canContinue(listener, taskContext, taskDetailsData, result)) {
            return result;
        }

        //先检查读写存储权限是否有
        if (!PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Status is sent only when storage is missing, before the blocking request.
            listener.onStepStatusChange(taskContext, taskDetailsData, result,
                    getRunner(),
                    StepStatus.info("正在申请读写外存储权限", AsoStepID.REQUEST_EXTERNAL_STORAGE),
                    isCompleted());
            if (!canContinue(listener, taskContext, taskDetailsData, result)) {
                return result;
            }

            // Blocks until storage is held, the task stops, or a callback answers.
            boolean hasRequestSuccess = requestStoragePermission();

            if (!hasRequestSuccess) {//失败了,就要终止任务
                listener.onStepStatusChange(taskContext, taskDetailsData, result,
                        getRunner(),
                        StepStatus.error("没有外存储读写权限,任务停止", AsoStepID.ERROR),
                        isCompleted());

                isRunning();
                return result;
            }
        }

        // Also reached when storage was already held, so the success status goes out either way.
        listener.onStepStatusChange(taskContext, taskDetailsData, result,
                getRunner(),
                StepStatus.info("申请读写外存储权限成功",AsoStepID.REQUEST_EXTERNAL_STORAGE_SUCCESS),
                isCompleted());
        //检查下任务有没有停止
        canContinue(listener, taskContext, taskDetailsData, result);
        // The last canContinue result is ignored, and the result is returned regardless.
        return result;
    }

    @Override
    public String getActionName() {
        // Shared with the Aso and Cpl actions, so save and load touch one common store entry.
        return "PermissionCheckAction";
    }

}
