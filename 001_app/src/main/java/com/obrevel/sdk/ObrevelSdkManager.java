package com.obrevel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.obrevel.sdk.home_page.SDKHomeActivity;

import app.common.SdkContext;
import app.common.ToastHelper;

/**
 * Entry of the task SDK: init makes the shared SdkContext, launch opens a page by its id, and
 * disableSection switches list sections off.
 */
public class ObrevelSdkManager {

    /** 开发环境 */
    public static boolean debug = false;

    /** 首页 */
    public static final String PAGE_HOME = "5001";

    /** Makes the SdkContext for this app id; one already made is kept, with the new id. */
    public static void init(Application application, String appId) {
        if (ToastHelper.context instanceof SdkContext) {
            SdkContext sdkContext = (SdkContext) ToastHelper.context;
            sdkContext.appId = appId;
            PreferenceManager.getDefaultSharedPreferences(application).edit().putString("obrevel_sdk_appId", appId).apply();
            return;
        }
        ToastHelper.context = new SdkContext(application, appId);
        ToastHelper.restoreConfig();
    }

    /** Makes the SdkContext if there is none yet, with the app id saved by an earlier init. */
    public static void init(Application application) {
        if (ToastHelper.context instanceof SdkContext) {
            return;
        }
        init(application, PreferenceManager.getDefaultSharedPreferences(application).getString("obrevel_sdk_appId", null));
    }

    /** Opens the page with this id; the home page for the id given to init as its user. */
    public static void launch(Activity activity, String pageId, String params) {
        if (!PAGE_HOME.equals(pageId)) {
            ToastHelper.log("unknown page " + pageId);
            return;
        }
        String userId = ToastHelper.context instanceof SdkContext ? ((SdkContext) ToastHelper.context).getAppId() : null;
        String oaid = ToastHelper.context instanceof SdkContext ? ((SdkContext) ToastHelper.context).getOaid() : null;
        Intent intent = SDKHomeActivity.createIntent(activity, userId, oaid);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /** 1 hides the task list, 2 the CPL and recommended lists; the value is kept across runs. */
    public static void disableSection(int section) {
        if (!(ToastHelper.context instanceof SdkContext)) {
            ToastHelper.log("disableSection before init");
            return;
        }
        SdkContext sdkContext = (SdkContext) ToastHelper.context;
        sdkContext.disableSection = section;
        PreferenceManager.getDefaultSharedPreferences(sdkContext.application).edit().putInt("obrevel_sdk_disable_section", section).apply();
    }
}
