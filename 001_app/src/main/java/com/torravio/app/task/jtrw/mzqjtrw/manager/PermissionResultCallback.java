/*
 * Relays the outcome of a permission request to MzqJavascriptInterface.dealPermissonStatus, under
 * the key carried by the PermissionRunnable that started the request.
 */
package com.torravio.app.task.jtrw.mzqjtrw.manager;

import com.syrivo.tsdk.ads.PermissionListener;

import java.util.List;

public class PermissionResultCallback implements PermissionListener {
    public final PermissionRunnable runnable;

    public PermissionResultCallback(PermissionRunnable runnable) {
        this.runnable = runnable;
    }


    @Override
    public void onGranted(List<String> grantedPermissions) {
        runnable.javascriptInterface.dealPermissonStatus(runnable.permissionKey, true);

        // On a grant, the interface's pending permission fields are cleared; the denied branch
        // leaves them set.
        runnable.javascriptInterface.permissionFun = null;
        runnable.javascriptInterface.permissionName = null;

    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        runnable.javascriptInterface.dealPermissonStatus(runnable.permissionKey, false);


    }
}
