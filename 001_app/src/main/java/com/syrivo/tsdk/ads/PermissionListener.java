package com.syrivo.tsdk.ads;

import java.util.List;

/**
 * Answer of a request for named permissions.
 */
public interface PermissionListener {
    void onGranted(List<String> grantedPermissions);

    void onDenied(List<String> deniedPermissions);
}
