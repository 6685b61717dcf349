/*
 * Hooks the SDK into the uni-app application lifecycle. Both the main-process onCreate and
 * onSubProcessCreate call SDKManager.builder(application).install(), so installation happens in
 * the main process and in sub processes alike.
 */
package com.qualazo.bbt_sdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yj.zbsdk.SDKManager;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class Bbthooks implements UniAppHookProxy {

    @Override
    public void onSubProcessCreate(Application application) {
        SDKManager.builder(application).install();
    }

    @Override
    public void onCreate(Application application) {
        SDKManager.builder(application).install();
    }

    private String getMeta(Application application,String country) {
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(country);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
