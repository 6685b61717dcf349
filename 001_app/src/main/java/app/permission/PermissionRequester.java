/*
 * Requests the permissions a PermissionListener lists and reports the outcome through its
 * onGranted or onDenied callbacks. requestPermissions asks only for permissions not yet held, and
 * the activity must pass its permission result to onPermissionsResult for the request code to be
 * matched and a callback fired.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionRequester {

    public Activity activity;
    public PermissionListener config;

    public PermissionRequester(Activity activity, PermissionListener config) {
        this.activity = activity;
        this.config = config;
    }

    public void requestPermissions() {
        Context context = activity;
        String[] toApplyList = config.getPermissions();
        String[] permissions = null;
        // Below Android M, runtime permissions do not exist, so permissions stays null and the
        // else branch reports onGranted without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> toApplyList2 = new ArrayList<>();
            for (String permission : toApplyList) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    toApplyList2.add(permission);
                }
            }
            // An empty list becomes null, so when every listed permission is already held, for
            // example two out of two, the flow reaches onGranted.
            permissions = toApplyList2.size() > 0 ? toApplyList2.toArray(new String[toApplyList2.size()]) : null;
        }
        if (null != permissions && permissions.length > 0) {
            Activity activity = this.activity;
            int requestCode = config.getRequestCode();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(permissions, requestCode);
            }
        } else {
            config.onGranted();
        }
    }

    public boolean onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        // Results for any other request code return false and trigger no callback.
        if (requestCode == config.getRequestCode()) {
            handled = true;
            int[] grantResults2 = grantResults;
            int length = grantResults2.length;
            int i = 0;
            while (true) {
                if (i < length) {
                    // -1 is PackageManager.PERMISSION_DENIED; the first denial calls onDenied once
                    // and stops, while an empty grantResults array falls straight through to
                    // onGranted.
                    if (grantResults2[i] == -1) {
                        config.onDenied();
                        break;
                    }
                    i++;
                } else {
                    config.onGranted();
                    break;
                }
            }
        }
        return handled;
    }
}
