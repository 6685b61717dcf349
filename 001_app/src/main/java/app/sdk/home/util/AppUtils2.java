package app.sdk.home.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * Small helpers of the SDK's screens: empty checks, status bar, activity state and time text.
 */
public class AppUtils2 {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }

    public static void setStatusBarDarkFont(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    public static boolean isActivityFinished(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityDestroyed(Context context) {
        return !(context instanceof Activity) || isActivityFinished((Activity) context);
    }

    /** Seconds as HH:mm:ss. */
    public static String formatCountdown(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** The day as yyyy-MM-dd. */
    public static String formatDate(long millis) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date(millis));
    }

    public static boolean isNotificationEnabled() {
        return androidx.core.app.NotificationManagerCompat.from(((app.common.SdkContext) app.common.ToastHelper.context).application).areNotificationsEnabled();
    }

    /** The notification tip shows at most once a day. */
    public static boolean shouldShowPermissionTip() {
        android.content.SharedPreferences prefs = app.common.ToastHelper.getPrefs();
        String today = formatDate(System.currentTimeMillis());
        if (today.equals(prefs.getString("permission_tip_day", null))) {
            return false;
        }
        prefs.edit().putString("permission_tip_day", today).apply();
        return true;
    }

    public static boolean isEmptyPackage(String packageName) {
        return isEmpty(packageName) || isEmpty(packageName.trim());
    }

    /** Takes away the download notification shown under the tag of where it came from. */
    public static void cancelNotification(String from) {
        android.app.NotificationManager manager = (android.app.NotificationManager)
                ((app.common.SdkContext) app.common.ToastHelper.context).application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(from, 0);
        }
    }

    /** The page's file field waiting for the picked file. */
    public static android.webkit.ValueCallback<android.net.Uri[]> uploadMessage;

    public static int getStatusBarHeight() {
        android.content.res.Resources res = android.content.res.Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Opens the app's launcher screen; false when it is not installed or has none. */
    public static boolean launchApp(Context context, String packageName) {
        android.content.Intent intent = isEmpty(packageName) ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** The user has let the SDK read app usage (to time an opened app). */
    public static boolean isPermissionGranted() {
        Context context = ((app.common.SdkContext) app.common.ToastHelper.context).application;
        android.app.AppOpsManager appOps = (android.app.AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName()) == android.app.AppOpsManager.MODE_ALLOWED;
    }

    /** Usage access is a setting the user grants only from Android 5 on. */
    public static boolean isPermissionCheckNeeded() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
