/*
 * Holds constant permission groups (storage write and read, plus phone state) and the IBX_PACK
 * string for use elsewhere in the module.
 */
package com.valtebex.ibxmodule.constants;

import android.Manifest;

/**
 * 常量类
 */
public class Constants {

    // 所需权限
    public static final String[] STORAGE_PERMISSIONS = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String[] IMEI_PERMISSIONS = new String[] {
            Manifest.permission.READ_PHONE_STATE
    };

    //包名
    public static final String IBX_PACK = "ibxsdk";
}
