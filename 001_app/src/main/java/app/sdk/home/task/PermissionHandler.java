/*
 * Describes the permission request for the SDK home activity. Four permissions are requested; when
 * they are granted the activity is marked for refresh, and when they are denied a toast is shown
 * and the activity is closed.
 */
package app.sdk.home.task;

import app.common.ToastHelper;
import app.permission.PermissionListener;

import com.obrevel.sdk.home_page.SDKHomeActivity;

public class PermissionHandler implements PermissionListener {
    public final SDKHomeActivity activity;

    public PermissionHandler(SDKHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{
                "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.INTERNET"
        };
    }

    @Override
    public void onGranted() {
        // Only sets the flag; this method triggers no reload itself.
        activity.needRefresh = true;
    }

    @Override
    public void onDenied() {
        ToastHelper.showToast("需同意相关权限才能继续哦");
        // The page closes right after the toast, so a denial ends this screen.
        activity.finish();
    }

    @Override
    public int getRequestCode() {
        return 210330;
    }
}
