/*
 * Static helpers that hand work over to other apps and system screens: opening a URL or another
 * app's launcher, showing a single-image picker, sending the user to the usage-access settings
 * page, and reading another package's usage statistics. The two usage readers depend on the
 * usage-access app op. checkAppHaveUsagePermission tests that op, and requestUsagePermission or
 * startAccessPermission send the user to grant it. The settings result comes back to the caller's
 * onActivityResult under the request code used. Launch failures are caught and printed rather than
 * thrown, so callers get no signal when nothing opened.
 */
package com.valtebex.ibxmodule;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import androidx.annotation.RequiresApi;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * @des 跳转相关
 */
public class ActUtil {

    /**
     * Request codes used to tell results apart in onActivityResult; requestUsagePermission always
     * uses REQUEST_CODE_USAGE_PERMISSION.
     */
    public static final int REQUEST_CODE_TAKE_IMAGE = 0x1;
    public static final int REQUEST_CODE_USAGE_PERMISSION = 0x2;


    /**
     * Any exception from parsing the URL or starting the view intent, such as no app being able to
     * handle it, is printed and swallowed.
     */
    public static void openBrowser(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picker is limited to exactly one image, with no camera and no cropping; the selection
     * returns to the activity's onActivityResult with taskId as the request code.
     */
    public static void openGallery(Activity activity, int taskId) {
        ImageSelector.builder()
                .useCamera(false) // 设置是否使用拍照
                .setSingle(true)  //设置是否单选
                .setCrop(false)
                .setMaxSelectCount(1) // 图片的最大选择数量
                .canPreview(true) //是否可以预览图片
                .start(activity, taskId); // 打开相册
    }

    /**
     * Same picker settings as the Activity overload, but the result is delivered to the Fragment's
     * onActivityResult.
     */
    public static void openGallery(Fragment fragment, int taskId) {
        ImageSelector.builder()
                .useCamera(false) // 设置是否使用拍照
                .setSingle(true)  //设置是否单选
                .setCrop(false)
                .setMaxSelectCount(1) // 图片的最大选择数量
                .canPreview(true) //是否可以预览图片
                .start(fragment, taskId); // 打开相册
    }

    /**
     * 打开使用情况访问权限设置
     */
    public static void startAccessPermission(Activity activity, int reqCode) {
        Intent it = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // The caller must match reqCode in onActivityResult and then call
        // checkAppHaveUsagePermission to learn whether access was actually granted.
        activity.startActivityForResult(it, reqCode);
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which the catch
            // turns into false; only a returned PackageInfo counts as installed.
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }

        return packageInfo != null;
    }

    public static void openApp(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Returns null when the package is not installed or has no launcher entry; any
            // exception from starting it is caught below.
            Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(launchIntentForPackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static long findUsages(Context context, String targetApp) {
        //结束时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The window is the 24 hours ending now; called at 10:00, it spans 10:00 yesterday to
        // 10:00 today.
        long endt = calendar.getTimeInMillis();
        //开始时间
        calendar.add(Calendar.DATE, -1);
        long statt = calendar.getTimeInMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Without usage access the system returns an empty list, which ends in 0. The entries are
        // buckets of the monthly interval that overlap the window, so the total can cover more
        // than the last day.
        List<UsageStats> queryUsageStats =
                usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_MONTHLY, statt,
                        endt);
        for (UsageStats usageStats : queryUsageStats) {
            // The first entry whose package name matches wins; later buckets for the same package
            // are ignored.
            if (targetApp.equals(usageStats.getPackageName())) {
                //前台总时长
                return usageStats.getTotalTimeInForeground();
            }
        }
        // Zero covers both "no matching entry" and "no usage access".
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static JSONObject findUsage(Context context, String targetApp) {

        // The same empty object is returned when nothing matches or when any exception occurs, so
        // callers must check for keys such as packageName rather than expect an error.
        JSONObject jsonObject = new JSONObject();

        try {
            //结束时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            long endt = calendar.getTimeInMillis();
            //开始时间
            calendar.add(Calendar.DATE, -1);
            long statt = calendar.getTimeInMillis();
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            List<UsageStats> queryUsageStats =
                    usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_MONTHLY, statt,
                            endt);
            for (UsageStats usageStats : queryUsageStats) {
                if (targetApp.equals(usageStats.getPackageName())) {
                    // All five values come from the first matching bucket; the timestamps are
                    // epoch milliseconds and the foreground total is in milliseconds.
                    jsonObject.put("firstTimeStamp", usageStats.getFirstTimeStamp());
                    jsonObject.put("totalTimeInForeground", usageStats.getTotalTimeInForeground());
                    jsonObject.put("lastTimeStamp", usageStats.getLastTimeStamp());
                    jsonObject.put("lastTimeUsed", usageStats.getLastTimeUsed());
                    jsonObject.put("packageName", usageStats.getPackageName());

                    return jsonObject;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return jsonObject;
        }

        return jsonObject;
    }

    public static boolean checkAppHaveUsagePermission(Context context) {
        //如果是android 6.0以下的非m版本，默认返回ture
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as granted; any other mode, including MODE_DEFAULT, gives
        // false. Below Android 6 the check is skipped and true is returned.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static void requestUsagePermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // Unlike startAccessPermission, the request code is fixed, so the result must be matched
        // against REQUEST_CODE_USAGE_PERMISSION.
        activity.startActivityForResult(intent, REQUEST_CODE_USAGE_PERMISSION);
    }
}
