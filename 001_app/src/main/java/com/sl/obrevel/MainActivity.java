/*
 * Uni-app module that forwards JS calls to ObrevelSdkManager. It covers init with the application
 * and a user id, launching a page from the module's Activity, and disabling a section.
 * gotoNativePage runs init and launch with toasts between the steps.
 */
package com.sl.obrevel;

import android.app.Activity;
import android.widget.Toast;

import com.obrevel.sdk.ObrevelSdkManager;
import com.taobao.weex.WXEnvironment;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * Uni-app module that forwards JS calls to ObrevelSdkManager on the UI thread, as every method is
 * annotated uiThread = true.
 */
public class MainActivity extends UniModule {

    //    sdk初始化
    @UniJSMethod(uiThread = true)
    public void init(String userId) {
        // Uses the application from WXEnvironment, so init needs no Activity.
        ObrevelSdkManager.init(WXEnvironment.getApplication(), userId);
    }

    // 跳转到指定页面
    @UniJSMethod(uiThread = true)
    public void launch(String pageId, String params) {
        // Does nothing, with no error, when there is no SDK instance or its context is not an
        // Activity.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            ObrevelSdkManager.launch((Activity) mUniSDKInstance.getContext(), pageId, params);
        }
    }

    //    配置section关闭
    @UniJSMethod(uiThread = true)
    public void disableSection(int configList) {
        ObrevelSdkManager.disableSection(configList);
    }

    //    uniapp调用原生页面
    @UniJSMethod(uiThread = true)
    public void gotoNativePage() {
        // The toasts mark progress before init, between init and launch, and after launch.
        Toast.makeText(mUniSDKInstance.getContext(), "1", Toast.LENGTH_SHORT).show();
        init("125");
        Toast.makeText(mUniSDKInstance.getContext(), "333", Toast.LENGTH_SHORT).show();
        launch("5001", "");
        Toast.makeText(mUniSDKInstance.getContext(), "4444", Toast.LENGTH_SHORT).show();
    }

}
