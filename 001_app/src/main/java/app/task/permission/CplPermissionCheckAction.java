/*
 * Acts as a permission step in a task chain for CPL task data, but execute only binds the task
 * data to a result and runs the stop checks; it requests no permission itself. Because
 * isAlreadyCompleted is always false and isValidResult always true, the step runs every time and
 * any result it returns is accepted. The overlay and usage-access helpers open system settings
 * screens and block the thread on foreground changes polled every 200 ms. save and load use the
 * same store entry and preference key as the other permission actions.
 */
package app.task.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.utils.ActivityManager;
import com.yj.zbsdk.core.utils.AppUtils;
import com.yj.zbsdk.core.utils.DeviceUtils;
import com.yj.zbsdk.data.cpl_taskdetails.CplTaskDetailsData;

import app.task.chain.AbstractTaskAction;
import app.task.chain.ActionListener;
import app.task.chain.TaskContext;

/**
 * 任务动作: 权限检查
 */

public class CplPermissionCheckAction extends AbstractTaskAction<CplTaskDetailsData,CplPermissionResult> {
    /**
     * Static and shared in the process; load may overwrite it from preferences.
     */
    private static boolean hasRequestedFloating = false;

    @Override
    public boolean isValidResult(CplPermissionResult result) {
        // Any result is accepted, null included, with no live permission check.
        return  true;
    }

    @Override
    public boolean isAlreadyCompleted(CplTaskDetailsData key, CplPermissionResult result) {
        // Always false, so this action is never treated as satisfied and execute runs
        // each time.
        return false;
    }

    /**
     * 确保有悬浮窗权限
     * 如果没有就申请
     */
    private void ensureOverlayPermission(){
        //判断是否有权限
        while (!checkOverlayPermission() && !hasRequestedFloating) {//如果没有权限就判断过去是否申请过
            // Repeats the request until overlay is granted or a request call returns true and sets
            // the shared flag.
            hasRequestedFloating = requestOverlayPermission();//申请权限
        }

    }

    /**
     * 当app前台不断循环等待直到回到后台
     */
    private boolean waitWhileInForeground() {
        boolean waitResult = true;
        // This version has no isRunning check, so it ends only when the app leaves the foreground.
        while (ActivityManager.isInForeground()) {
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
        // Ends only when the app is back in the foreground.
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
     * 检查是否有悬浮窗权限
     */
    private boolean checkOverlayPermission() {
        // Below API 23 overlay permission is treated as held.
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
        // With no current activity, the request gives up at once and returns false.
        if(currentActivity == null){
            return false;
        }
        PackageManager packageManager = currentActivity.getPackageManager();
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // False is also returned when no activity resolves the overlay settings intent.
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            intent.setData(Uri.parse("package:" + currentActivity.getPackageName()));
            currentActivity.startActivityForResult(intent, 9526);
            // Both waits return true, so this is true whenever the settings screen was opened and
            // the user came back.
            return waitWhileInForeground() && waitWhileInBackground();
        }
        return false;
    }

    /**
     * 打开应用使用情况设置页
     */
    private void openUsageAccessSettings() {
        Activity currentActivity = ActivityManager.getInstance().currentActivity();
        // Nothing opens when there is no current activity or no activity resolves the intent.
        if(currentActivity != null){
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            if (ActivityStackManager.getApplicationContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                currentActivity.startActivityForResult(intent, 9527);
            }
        }
    }

    @Override
    public void save(TaskContext taskContext, CplTaskDetailsData task, CplPermissionResult executeResult, boolean isSkip) {
        // The result shares the store entry named by getActionName with the other permission
        // actions.
        getStore().edit().put(getActionName(), executeResult).commit();
        //保存有没有申请过悬浮窗权限
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("aso_key_has_request_floating",hasRequestedFloating).commit();
    }

    @Override
    public CplPermissionResult load(TaskContext taskContext, CplTaskDetailsData task) {
        // Xiaomi devices keep the in-process flag instead of the stored one.
        if(!DeviceUtils.isXiaomi()){
            SharedPreferences preferences = getPreferences();
            hasRequestedFloating = preferences.getBoolean("aso_key_has_request_floating",false);
        }

        // Null when nothing is stored; the cast needs a stored value of this result type.
        return (CplPermissionResult) getStore().get(getActionName(),
                null);
    }

    @Override
    public CplPermissionResult execute(CplTaskDetailsData taskDetailsData, CplPermissionResult cacheResult, TaskContext taskContext, ActionListener<CplTaskDetailsData, CplPermissionResult> listener) {
        if(taskDetailsData == null ){
            // A null task gives a null result, with no listener calls.
            return null;
        }

        // On a stop, the cached result, possibly null, is returned unchanged.
        if(!canContinue(listener,taskContext,taskDetailsData,cacheResult)){
            return cacheResult;
        }

        // Reuses the cached result or makes a new one, then binds the current task data.
        CplPermissionResult result = cacheResult != null? cacheResult: new CplPermissionResult();
        result.setTaskData(taskDetailsData);

        canContinue(listener,taskContext,taskDetailsData,result);
        // Returned whether or not the canContinue above passed.
        return result;

    }

    @Override
    public String getActionName() {
        // Same name as the Aso and Cpa actions, so they share one store entry.
        return "PermissionCheckAction";
    }

}
