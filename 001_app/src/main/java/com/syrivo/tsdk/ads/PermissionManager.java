package com.syrivo.tsdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for permissions and hands the answer, which BaseActivity passes in, to whoever asked.
 */
public class PermissionManager {
    public static final int REQUEST_CODE = 1001;
    public static PermissionManager instance;

    public PermissionCallback pendingCallback;
    public PermissionListener pendingListener;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /** Granted at once, or asked for through the handler. */
    public void request(Activity activity, PermissionHandler handler, PermissionCallback callback) {
        if (handler.checkPermission(activity)) {
            callback.onPermissionGranted(new ArrayList<String>());
            return;
        }
        pendingCallback = callback;
        handler.requestPermission(activity);
    }

    /** "a,b" or "a;b" into the permission names. */
    public List<String> splitPermissions(String permissions) {
        List<String> list = new ArrayList<>();
        if (permissions != null) {
            for (String p : permissions.split("[,;]")) {
                if (!p.trim().isEmpty()) {
                    list.add(p.trim());
                }
            }
        }
        return list;
    }

    public void requestPermissions(Activity activity, List<String> permissions, PermissionListener listener) {
        String[] names = permissions.toArray(new String[0]);
        if (DeviceUtils2.hasPermissions(activity, names)) {
            listener.onGranted(permissions);
            return;
        }
        pendingListener = listener;
        DeviceUtils2.requestPermissions(activity, REQUEST_CODE, names);
    }

    public boolean checkFloatPermission(Context context, FloatPermissionRequest request) {
        return request.checkPermission(context);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (requestCode == REQUEST_CODE) {
            PermissionListener listener = pendingListener;
            pendingListener = null;
            if (listener != null) {
                if (denied.isEmpty() && permissions.length > 0) {
                    listener.onGranted(granted);
                } else {
                    listener.onDenied(denied);
                }
            }
        } else if (pendingCallback != null) {
            PermissionCallback callback = pendingCallback;
            pendingCallback = null;
            if (denied.isEmpty() && permissions.length > 0) {
                callback.onPermissionGranted(Arrays.asList(permissions));
            } else {
                callback.onPermissionDenied(denied);
            }
        }
    }
}
