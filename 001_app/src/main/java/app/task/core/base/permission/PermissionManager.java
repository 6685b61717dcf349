package app.task.core.base.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yj.zbsdk.core.manager.ActivityStackManager;
import com.yj.zbsdk.core.manager.ThreadManager;
import com.yj.zbsdk.core.permission.Permission;
import com.yj.zbsdk.core.utils.ActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for runtime permissions from the current screen; the screen hands the answer back
 * (BaseActivity.onRequestPermissionsResult) and the request's callback hears it.
 */
public class PermissionManager {
    public static final int REQUEST_CODE = 0x2538;
    private static final PermissionManager instance = new PermissionManager();
    private PermissionCallback callback;

    public static PermissionManager getInstance() {
        return instance;
    }

    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(ActivityStackManager.getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Request request(String[] permissions) {
        return new Request(permissions);
    }

    /** The answer the screen received; an interrupted request (no answers) is denied. */
    public void onResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback cb = callback;
        if (requestCode != REQUEST_CODE || cb == null) {
            return;
        }
        callback = null;
        List<Permission> granted = new ArrayList<>();
        List<Permission> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean ok = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            (ok ? granted : denied).add(new Permission(permissions[i], ok));
        }
        if (denied.isEmpty() && !granted.isEmpty()) {
            cb.onGranted(granted);
        } else {
            cb.onDenied(denied);
        }
    }

    public class Request {
        private final String[] permissions;

        Request(String[] permissions) {
            this.permissions = permissions;
        }

        /** Sends the request from the current screen, on the UI thread. */
        public void callback(PermissionCallback cb) {
            callback = cb;
            ThreadManager.getPool(this).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = ActivityManager.getInstance().currentActivity();
                    if (activity != null) {
                        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                    }
                }
            });
        }
    }
}
