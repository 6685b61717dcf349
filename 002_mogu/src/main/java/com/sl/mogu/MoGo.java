/*
 * Bridges uni-app JavaScript to the Moku SDK through two UI-thread methods: init sets the SDK up
 * with the app id, secret, user id and OAID, and gotoMainPage opens its main screen. Each method
 * returns silently unless the module has an instance whose context is an Activity.
 */
package com.sl.mogu;

import android.app.Activity;

import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.helper.MokuHelper;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class MoGo extends UniModule {

    @UniJSMethod(uiThread = true)
    public void init(String appId, String appSecret, String userId, String oaid) {
        if (mUniSDKInstance == null)
            return;
        if(!(mUniSDKInstance.getContext() instanceof Activity)){
            return;
        }
        final Activity activity = (Activity) mUniSDKInstance.getContext();
        MokuHelper.initSdk(activity);
        try {
            MokuHelper.startSdk(mUniSDKInstance.getContext(), userId, appId, appSecret);
        } catch (MokuException e) {
            // A startSdk failure is only printed, so initOaid below still runs and the JavaScript
            // caller gets no error.
            e.printStackTrace();
        }

        MokuHelper.initOaid(oaid);
    }

    /**
     * 去应用主页
     */
    @UniJSMethod(uiThread = true)
    public void gotoMainPage() {
        if (mUniSDKInstance == null)
            return;
        if(!(mUniSDKInstance.getContext() instanceof Activity)){
            return;
        }
        try {
            MokuHelper.startMokuMainActivity(mUniSDKInstance.getContext());
        } catch (MokuException e) {
            // Failures are printed only; nothing is reported back to JavaScript.
            e.printStackTrace();
        }
    }
}
