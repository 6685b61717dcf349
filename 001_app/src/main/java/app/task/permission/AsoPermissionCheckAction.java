/*
 * Runs as one step of a task chain and makes sure the app holds usage access and external-storage
 * write permission before the task goes on. execute checks usage access first; if it is missing,
 * it reports a status, opens the usage-access settings page, and blocks the calling thread until
 * the app has left and come back to the foreground, then checks again. Storage is then requested
 * through PermissionManager, and the thread polls until the request is answered. canContinue is
 * consulted between steps, and a failed check returns the result as it stands. save and load keep
 * the result in the store under the action name and keep the overlay-request flag in preferences.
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
import com.yj.zbsdk.data.aso_taskdetails.AsoTaskDetailsData;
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

public class AsoPermissionCheckAction extends AbstractTaskAction<AsoTaskDetailsData,AsoPermissionResult> {
    /**
     * Static, so the flag is shared by every instance of this action in the process; load
     * may overwrite it from preferences.
     */
    private static boolean hasRequestedFloating = false;
    /**
     * Stays null until the request is answered; a non-null value ends the wait loop in
     * requestStoragePermission.
     */
    private Boolean storagePermissionGranted = null;
    @Override
    public boolean isValidResult(AsoPermissionResult result) {
        // Usage access is read live from the system, so a stored result stops counting as soon as
        // the user revokes that access.
        return  result != null && checkUsageStatsPermission();
    }

    @Override
    public boolean isAlreadyCompleted(AsoTaskDetailsData key, AsoPermissionResult result) {
        // Adds the same live usage-access test on top of the base class rule, so a cached
        // completion is redone when access is gone.
        return super.isAlreadyCompleted(key, result) && checkUsageStatsPermission();
    }

    /**
     * Blocks the calling thread until the storage permission is granted, the task stops, or the
     * callback reports an answer. It polls every 200 ms. The return value is read from the system,
     * not from the callback.
     */
    private  boolean requestStoragePermission(){
        // The request is fired without waiting on it here; the callbacks only set
        // storagePermissionGranted, which the loop below reads.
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
        // Exits on the first of three events: the system reports the permission held, isRunning
        // turns false, or a callback has set the field. Example: the user denies, onDenied sets
        // false, and the loop ends within about 200 ms.
        while (!PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && isRunning() && storagePermissionGranted == null) {
            synchronized (this) {
                try {
                    // A timed wait acts as a 200 ms sleep, and wait requires holding the object's
                    // monitor, hence the synchronized block.
                    this.wait(200);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
        }
        // Because the system is asked again, a callback saying granted still yields false if the
        // permission is not actually held.
        return  PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 确保有悬浮窗权限
     * 如果没有就申请
     */
    private void ensureOverlayPermission(){
        //判断是否有权限
        while (!checkOverlayPermission() && !hasRequestedFloating) {//如果没有权限就判断过去是否申请过
            // Each pass asks again; the loop ends once the overlay permission holds or a request
            // call returns true, which sets the shared flag.
            hasRequestedFloating = requestOverlayPermission();//申请权限
        }

    }

    /**
     * 当app前台不断循环等待直到回到后台
     */
    private boolean waitWhileInForeground() {
        // Never changes, so the method always returns true and never cuts short a chain of && with
        // the other wait.
        boolean waitResult = true;
        // Ends when the app leaves the foreground, for example when the settings page opens, or
        // when the task stops. There is no timeout.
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
        // Unlike the foreground wait, this loop does not check isRunning, so it only ends when the
        // app is back in the foreground.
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
            // Both waits return true, so the outcome rests on the recheck and on the task still
            // running. Example: the user grants access and returns, giving true; the user returns
            // without granting, giving false.
            return waitWhileInForeground() && waitWhileInBackground() && checkUsageStatsPermission() && isRunning() ;
        }
        return true;
    }


    /**
     * 检查是否有悬浮窗权限
     */
    private boolean checkOverlayPermission() {
        // Below API 23 the overlay permission is granted at install, so no runtime check is made.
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
        // Returns false without waiting when no activity is current.
        if(currentActivity == null){
            return false;
        }
        PackageManager packageManager = currentActivity.getPackageManager();
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // If no settings screen handles the intent, nothing opens and false is returned at once.
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            // The package URI makes the settings screen open on this app's own entry.
            intent.setData(Uri.parse("package:" + currentActivity.getPackageName()));
            currentActivity.startActivityForResult(intent, 9526);
            // True here means only that the user left and came back; it does not confirm the
            // overlay permission was granted.
            return waitWhileInForeground() && waitWhileInBackground();
        }
        return false;
    }

    /**
     * 打开应用使用情况设置页
     */
    private void openUsageAccessSettings() {
        Activity currentActivity = ActivityManager.getInstance().currentActivity();
        // If there is no current activity or no screen for the intent, nothing opens; the app then
        // stays in the foreground, so the caller's wait only ends when isRunning turns false.
        if(currentActivity != null){
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            if (ActivityStackManager.getApplicationContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                currentActivity.startActivityForResult(intent, 9527);
            }
        }
    }

    @Override
    public void save(TaskContext taskContext, AsoTaskDetailsData task, AsoPermissionResult executeResult, boolean isSkip) {
        // The result goes to the action store keyed by getActionName, separately from the flag
        // below.
        getStore().edit().put(getActionName(), executeResult).commit();
        //保存有没有申请过悬浮窗权限
        SharedPreferences.Editor editor = getPreferences().edit();
        // SharedPreferences commit writes synchronously. The same key is used by the Cpa and Cpl
        // actions, so all three share one stored flag.
        editor.putBoolean("aso_key_has_request_floating",hasRequestedFloating).commit();
    }

    @Override
    public AsoPermissionResult load(TaskContext taskContext, AsoTaskDetailsData task) {
        // On Xiaomi devices the stored flag is not read, so the static keeps its value from this
        // process, false at first start.
        if(!DeviceUtils.isXiaomi()){
            SharedPreferences preferences = getPreferences();
            hasRequestedFloating = preferences.getBoolean("aso_key_has_request_floating",false);
        }

        // Gives null when nothing is stored; the cast assumes the stored entry has this result
        // type.
        return (AsoPermissionResult) getStore().get(getActionName(),
                null);
    }

    @Override
    public AsoPermissionResult execute(AsoTaskDetailsData taskDetailsData, AsoPermissionResult cacheResult, TaskContext taskContext, ActionListener<AsoTaskDetailsData, AsoPermissionResult> listener) {
        if(taskDetailsData == null ){
            // With no task data there is nothing to check, and null is returned instead of a
            // result.
            return null;
        }
        // canContinue runs here with the cached result, which may still be null.
        if(!canContinue(listener,taskContext,taskDetailsData,cacheResult)){
            return cacheResult;
        }
        // A cached result is reused and gets the current task data attached; otherwise a fresh one
        // is made.
        AsoPermissionResult result = cacheResult != null? cacheResult: new AsoPermissionResult();
        result.setTaskData(taskDetailsData);

        if(!canContinue(listener,taskContext,taskDetailsData,result)){
            return result;
        }

        if(!checkUsageStatsPermission()){
            // Reports the start of the usage-access request so listeners can show the step before
            // the thread blocks.
            listener.onStepStatusChange(taskContext,taskDetailsData,result,
                    getRunner(),
                    StepStatus.info("正在申请应用查看使用情况权限", AsoStepID.REQUEST_USAGE), isCompleted());

            if(!canContinue(listener,taskContext,taskDetailsData,result)){
                return result;
            }

            boolean requestSuccess = requestUsagePermission();
            // The request may block for a long time, so the stop check is repeated before its
            // outcome is reported.
            if(!canContinue(listener,taskContext,taskDetailsData,result)){
                return result;
            }

            if (!requestSuccess) {
                // A failed usage-access request ends the action here, and storage is never
                // requested.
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

        // Also runs when usage access was already held, so a stop is caught before the storage
        // step.
        if (!canContinue(listener, taskContext, taskDetailsData, result)) {
            return result;
        }

        //先检查读写存储权限是否有
        if (!PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Reached only when storage is not yet held; the status goes out before the blocking
            // request starts.
            listener.onStepStatusChange(taskContext, taskDetailsData, result,
                    getRunner(),
                    StepStatus.info("正在申请读写外存储权限", AsoStepID.REQUEST_EXTERNAL_STORAGE),
                    isCompleted());
            if (!canContinue(listener, taskContext, taskDetailsData, result)) {
                return result;
            }

            // Blocks this thread until the permission is held, the task stops, or a callback
            // answers.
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

        // Also sent when storage was already held, so listeners get the success status in that
        // case too.
        listener.onStepStatusChange(taskContext, taskDetailsData, result,
                getRunner(),
                StepStatus.info("申请读写外存储权限成功",AsoStepID.REQUEST_EXTERNAL_STORAGE_SUCCESS),
                isCompleted());
        //检查下任务有没有停止
        canContinue(listener, taskContext, taskDetailsData, result);
        // The result is returned whether or not the last canContinue passed.
        return result;
    }

    @Override
    public String getActionName() {
        // Same name as the Cpa and Cpl actions, so all three read and write one store entry.
        return "PermissionCheckAction";
    }

}
