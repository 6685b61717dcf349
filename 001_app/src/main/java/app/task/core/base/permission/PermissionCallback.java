package app.task.core.base.permission;

import com.yj.zbsdk.core.permission.Permission;

import java.util.List;

/** Hears the answer to a permission request. */
public abstract class PermissionCallback {
    public void onGranted(List<Permission> permission) {
    }

    public void onDenied(List<Permission> permission) {
    }
}
