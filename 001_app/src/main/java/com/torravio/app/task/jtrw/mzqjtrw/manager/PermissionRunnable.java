/*
 * Runnable that requests the permissions named in one string through PermissionManager.
 * PermissionResultCallback then reports the outcome under permissionKey.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import com.syrivo.tsdk.ads.PermissionManager;

public class PermissionRunnable  implements Runnable{

    public final MzqJavascriptInterface javascriptInterface;
    /**
     * Raw permission list, which PermissionManager.splitPermissions splits into separate names
     * before the request.
     */
    public final  String permissions;
    public final String permissionKey;
    @Override
    public void run() {
        // A closing activity cannot host the permission prompt, so nothing is requested.
        if (javascriptInterface.activity.isFinishing()) {
            return;
        }
        PermissionManager permissionManager = PermissionManager.getInstance();
        permissionManager.requestPermissions(javascriptInterface.activity, permissionManager.splitPermissions(permissions), new PermissionResultCallback(this));

    }

    public PermissionRunnable(MzqJavascriptInterface javascriptInterface, String permissions, String permissionKey) {
        this.javascriptInterface = javascriptInterface;
        this.permissions = permissions;
        this.permissionKey = permissionKey;

    }
}
