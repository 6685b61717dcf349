/*
 * Finds which app package is in the foreground, lists launchable installed apps as JSON, and
 * starts system screens to install, uninstall or open apps, search a store, open links and ask for
 * overlay or usage-access permission. getGlobalTopPackageName tries usage stats first: daily stats
 * ordered by last use, then usage events from the past hour. It falls back to running-process
 * importance when that gives nothing. Most methods reach the system through ActivityStackManager's
 * application, application context or latest context, so that manager must hold them before these
 * calls.
 */
package com.yj.zbsdk.core.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.yj.zbsdk.core.manager.ActivityStackManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * True when at least one activity on the device answers the usage-access settings action,
     * false when the list is empty.
     */
    private static boolean hasSetActivity() {
        List<ResolveInfo> resultInfoList = ActivityStackManager.getApplication().getPackageManager().queryIntentActivities(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resultInfoList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * With no usage-access settings screen this returns true without checking, so callers still
     * try the usage-stats path. Otherwise it is true only when the app-op mode for this uid and
     * package is MODE_ALLOWED; MODE_DEFAULT or MODE_IGNORED count as not granted.
     */
    public static boolean hasUsageStatsPermission() {
        if (!hasSetActivity()) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) ActivityStackManager.getApplication().getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), ActivityStackManager.getApplication().getPackageName());
        boolean granted = mode == AppOpsManager.MODE_ALLOWED;
        return granted;
    }

    /**
     * Scans usage events from the last hour (1000 * 60 * 60 = 3,600,000 ms). It returns the last
     * ACTIVITY_RESUMED event, in the order the events are delivered, whose class name contains its
     * package name. Returns null if the result is null or nothing matches.
     */
    private static String getGlobalTopPackageNameLByEvents() {
        //  获取 Usage Events
        UsageStatsManager usageStatsManager = (UsageStatsManager) ActivityStackManager.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
        long ts = System.currentTimeMillis();
        // The product stays within int range (3,600,000), so it is safe to subtract from the long
        // timestamp.
        long start = ts - 1000 * 60 * 60;
        long end = ts;
        UsageEvents uEvents = usageStatsManager.queryEvents(start, end);
        String topPackage = null;
        if (null != uEvents) {
            //  获取 Usage Events
            UsageEvents.Event tmpEvent = new UsageEvents.Event();
            while (uEvents.hasNextEvent()) {
                uEvents.getNextEvent(tmpEvent);
                // Drops events stamped outside the one-hour window that queryEvents was given.
                if (tmpEvent.getTimeStamp() > end || tmpEvent.getTimeStamp() < start) {
                    continue;
                }

                if (tmpEvent.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                    String eventName = tmpEvent.getPackageName();
                    String className = tmpEvent.getClassName();
                    // Keeps only resumes whose activity class name includes the package name, for
                    // example class com.a.b.MainActivity with package com.a.b. An activity class
                    // from another package is skipped.
                    if (className != null && eventName != null && className.contains(eventName)) {
                        // Later matches overwrite earlier ones, so the result is the last
                        // qualifying resume seen.
                        topPackage = eventName;
                    }
                }
            }
        }
        return topPackage;
    }

    /**
     * Queries daily usage stats and keeps those last used within the past hour. It walks them from
     * newest to oldest and returns the first whose mLastEvent field reads 1. If the field can't be
     * found or read, or no entry has 1, it returns the most recently used package. Any exception
     * gives null.
     */
    public static String getGlobalTopPackageNameLByStats() {
        try {
            UsageStatsManager usageStatsManager = (UsageStatsManager) ActivityStackManager.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
            long ts = System.currentTimeMillis();
            long start = ts - 1000 * 60 * 60;
            long end = ts;
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, start, end);

            if (stats != null && !stats.isEmpty()) {
                // The map is keyed by last-used time, so entries sharing a timestamp keep only the
                // one put last.
                TreeMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                for (UsageStats usageStats : stats) {
                    if (usageStats.getLastTimeUsed() > end || usageStats.getLastTimeUsed() < start) {
                        continue;
                    }
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap.isEmpty()) {
                    return null;
                }

                String activity_name = null;
                // Descending order visits the newest use first.
                Iterator<Long> itr = mySortedMap.navigableKeySet().descendingIterator();
                Field mLastEvent = null;
                while (itr.hasNext()) {
                    UsageStats us = mySortedMap.get(itr.next());
                    if (null == us) continue;
                    // The reflected field is looked up once and reused for the rest of the loop.
                    if (mLastEvent == null) {
                        try {
                            // hidden field read by reflection; 1 marks a foreground event
                            mLastEvent = UsageStats.class.getField("mLastEvent");
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                            // Breaking leaves activity_name empty, which sends the code to the
                            // most-recently-used fallback below.
                            break;
                        }
                    }
                    int lastEvent;
                    try {
                        lastEvent = mLastEvent.getInt(us);
                    } catch (IllegalAccessException e) {
                        break;
                    }
                    if (lastEvent == 1) {
                        activity_name = us.getPackageName();
                        break;
                    }
                }
                // Example: two stats last used at t-5min and t-1min, neither with lastEvent 1. The
                // package from the t-1min entry is returned.
                if (TextUtils.isEmpty(activity_name)){
                    UsageStats topResumedActivity = mySortedMap.get(mySortedMap.lastKey());
                    if (topResumedActivity!=null){
                        return topResumedActivity.getPackageName();
                    }
                }
                return activity_name;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the first package of the first process marked IMPORTANCE_FOREGROUND. If that process
     * lists no packages it returns null without looking at later processes. Exceptions are logged
     * and give null.
     */
    public static String getGlobalTopPackageByActivityManager(Context context) {
        try {
            android.app.ActivityManager mActivityManager = (android.app.ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
            List<android.app.ActivityManager.RunningAppProcessInfo> processInfos = mActivityManager.getRunningAppProcesses();
            if (processInfos != null) {
                for (android.app.ActivityManager.RunningAppProcessInfo runningProcess : processInfos) {
                    if (runningProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        String[] pkgList = runningProcess.pkgList;
                        if (pkgList.length > 0) return pkgList[0];
                        return null;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Uses the events scan only when the stats scan gives null or an empty string.
     */
    public static String getGlobalTopPackageByUsage(){
        String pkg = "";
        pkg = getGlobalTopPackageNameLByStats();
        if (TextUtils.isEmpty(pkg)) {
            pkg = getGlobalTopPackageNameLByEvents();
        }
        return pkg;
    }
    /**
     * The usage path runs only on API 22 or later and when hasUsageStatsPermission is true. An
     * empty or null result then falls back to the activity manager, which may itself return null.
     */
    public static String getGlobalTopPackageName() {
        String pkg = "";
        if (hasUsageStatsPermission() && Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP_MR1){
            pkg = getGlobalTopPackageByUsage();
        }
        if (TextUtils.isEmpty(pkg)) {
            Context context = ActivityStackManager.getApplicationContext();
            pkg = getGlobalTopPackageByActivityManager(context);
        }
        return pkg;
    }
    /**
     * Builds a JSON array string of the packages behind launcher activities. A package with
     * several launcher activities appears once per activity. On failure it returns whatever was
     * collected so far, "[]" when nothing was.
     */
    public static String getAllAppPackage(Context context) {
        JSONArray arrays = new JSONArray();
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> info = packageManager.queryIntentActivities(intent, 0);
            for (int i = 0; i < info.size(); i++) {
                arrays.put(info.get(i).activityInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrays.toString();
    }

    /**
     * Returns List.toString of JSONObjects, giving a bracketed, comma-separated list of
     * {"name","packageName"} objects. An entry whose put fails is still added with the fields set
     * before the failure.
     */
    public static String getAllAppPackage1(Context context) {
        List<JSONObject> result = new ArrayList<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> info = packageManager.queryIntentActivities(intent, 0);
            for (int i = 0; i < info.size(); i++) {
                JSONObject json = new JSONObject();
                try {
                    json.put("name", info.get(i).activityInfo.loadLabel(context.getPackageManager()));
                    json.put("packageName", info.get(i).activityInfo.packageName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result.add(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    /**
     * Parses the archive file with activities, receivers, services, providers and signatures. The
     * result is null when the file can't be parsed.
     */
    public static PackageInfo getFromApk(File apkFile){
        PackageManager pm = ActivityStackManager.getApplicationContext().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkFile.getPath(),
                PackageManager.GET_ACTIVITIES| PackageManager.GET_RECEIVERS| PackageManager.GET_SERVICES|
                        PackageManager.GET_PROVIDERS|
                        PackageManager.GET_SIGNATURES);
        return info;
    }

    public static boolean install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N a content URI is used instead of a file URI. Its authority, package name
        // plus ".zbsdk_core.fileProvider", must match a FileProvider declared in the manifest, and
        // the read grant lets the installer open it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(ActivityStackManager.getApplicationContext(), ActivityStackManager.getApplication().getPackageName() + ".zbsdk_core.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Uri dataAndType = Uri.fromFile(file);
            intent.setDataAndType(dataAndType, "application/vnd.android.package-archive");
        }
        PackageManager pm = ActivityStackManager.getApplicationContext().getPackageManager();
        // Returns false without starting anything when no installer activity resolves.
        if (null == pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            return false;
        } else {
            ActivityStackManager.getLatestContext().startActivity(intent);
            return true;
        }
    }

    /**
     * True only means the uninstall prompt was started, not that the package was removed.
     */
    public static boolean uninstallApk(String pkg) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        Uri packageUri = Uri.parse("package:" + pkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(packageUri);
        PackageManager pm = ActivityStackManager.getApplicationContext().getPackageManager();
        if (null == pm.resolveActivity(intent, 0)) {
            return false;
        } else {
            ActivityStackManager.getApplication().startActivity(intent);
            return true;
        }
    }

    public static boolean hasFloatingPermission(Context context) {
        // Below Android M overlay permission is granted at install, so this reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return Settings.canDrawOverlays(context);
    }

    /**
     * Does nothing when no overlay settings screen resolves. Otherwise the result comes back to
     * the activity's onActivityResult with this request code.
     */
    public static void startFloatingPermissionActivity(Activity activity)  {
        PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        if (null != pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 0x2536);
        }
    }

    /**
     * Same pattern as the overlay request, with its own request code so onActivityResult can tell
     * the two apart.
     */
    public static void startSettingActivity(Activity activity){
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        PackageManager pm = ActivityStackManager.getApplicationContext().getPackageManager();
        if (null == pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            return ;
        } else {
            activity.startActivityForResult(intent,0x2537);
            return ;
        }
    }
    public static void openApp(String pkgName) {
        try {
            Intent intent = ActivityStackManager.getApplication().getPackageManager().getLaunchIntentForPackage(pkgName);
            // A package with no launch intent, including one that isn't installed, is silently
            // ignored.
            if (null == intent) return;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityStackManager.getLatestContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pkgName is the store app that receives the UTF-8 encoded search. If starting it throws, for
     * example because no such store handles the URI, that same package is launched plainly
     * instead.
     */
    public static void openAppStoreToQuery(String pkgName, String condition) {
        try {
            Uri marketUri = Uri.parse("market://search?q=" + URLEncoder.encode(condition, "utf-8"));
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.setPackage(pkgName);
            ActivityStackManager.getApplication().startActivity(intent);
        } catch (Exception e) {
            openApp(pkgName);
        }
    }

    public static void openLink(String link) {
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // No resolve check is made here, so a link nothing can handle throws from startActivity.
        ActivityStackManager.getLatestContext().startActivity(intent);
    }

    /**
     * Empty names are never on top. Otherwise the name is compared with getTopPackageNameNew,
     * whose result may be null.
     */
    public static boolean isTop(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) return false;
        String top = getTopPackageNameNew();
        return pkgName.equals(top);
    }
    /**
     * Unlike the events scan above, this skips the timestamp and class-name filters, so the last
     * ACTIVITY_RESUMED in the past hour wins. If none is found, it returns the package of the
     * blank default event.
     */
    public static String getTopPackageNameNew(){
        try {
            //  获取 Usage Events
            UsageStatsManager usageStatsManager = (UsageStatsManager) ActivityStackManager.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
            long ts = System.currentTimeMillis();
            long start = ts - 1000 * 60 * 60;
            long end = ts;
            UsageEvents.Event event = new UsageEvents.Event();
            UsageEvents uEvents = usageStatsManager.queryEvents(start, end);
            if (null != uEvents) {
                //  获取 Usage Events
                UsageEvents.Event tmpEvent = new UsageEvents.Event();
                while (uEvents.hasNextEvent()) {
                    // A fresh object is needed on each pass because event keeps a reference to it.
                    // Reusing one object would let later non-resume events overwrite the saved
                    // one.
                    tmpEvent = new UsageEvents.Event();
                    uEvents.getNextEvent(tmpEvent);
                    if (tmpEvent.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                        event = tmpEvent;
                    }
                }
                return event.getPackageName();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean hasAppInstalled(String pkgName) {
        try {
            // getPackageInfo throws NameNotFoundException for packages that are absent, which maps
            // to false.
            ActivityStackManager.getApplication().getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
