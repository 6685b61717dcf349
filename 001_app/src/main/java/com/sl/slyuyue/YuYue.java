/*
 * Passes uni-app JavaScript calls to the AdManager singleton, which is looked up on each call with
 * the instance context. init reports its outcome to the JS callback as {code:1,msg} on success or
 * {code:0,msg} on failure. setConfig styles the task pages. openH5Task and commonTask open those
 * pages from the host Activity with a default title, and unTask signals app exit. The two demo
 * methods chain init and an open call, with toasts between the steps.
 */
package com.sl.slyuyue;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.drabevia.sdk.mduisdk.AdManager;
import com.drabevia.sdk.mduisdk.CommonCallBack;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class YuYue extends UniModule {

    @UniJSMethod(uiThread = true)
    public void init(String mediaID, String appID, String appKey, String userID, UniJSCallback callback) {
        // The argument order differs from this method's signature: appKey is passed before appID,
        // and an empty string fills the extra parameter.
        AdManager.getInstance(mUniSDKInstance.getContext()).init(mUniSDKInstance.getContext(), mediaID, appKey, appID, userID, "", new CommonCallBack() {
            @Override
            public void onSuccess(String s) {
                // The callback may be null, in which case the result is dropped; the same applies
                // in onFailure.
                if (callback != null) {
                    JSONObject ret = new JSONObject();
                    ret.put("code", 1);
                    ret.put("msg", s);
                    callback.invoke(ret);
                }
            }

            @Override
            public void onFailure(String s) {
                if (callback != null) {
                    JSONObject ret = new JSONObject();
                    ret.put("code", 0);
                    ret.put("msg", s);
                    callback.invoke(ret);
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void unTask() {
        AdManager.getInstance(mUniSDKInstance.getContext()).onAppExit();
    }

    /**
     *
     * @param title   标题
     * @param orientation 界面方向
     */
    @UniJSMethod(uiThread = true)
    public void openH5Task(String title, int orientation) {
        // The open call takes an Activity, so with any other context, or with no instance, the
        // request is silently ignored.
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            // A null title falls back to the default daily-task title; the title is set before the
            // open call.
            AdManager.getInstance(mUniSDKInstance.getContext()).setCommonTaskTitle(title == null ? "每日任务":title);
            // orientation is passed through unchanged, e.g. 1 from testAsyncFunc.
            AdManager.getInstance(mUniSDKInstance.getContext()).openH5Task((Activity) mUniSDKInstance.getContext(), orientation);
        }
    }

    /**
     *
     * @param backgroundColor 页面背景颜色
     * @param titleTextColor 标题文本颜色
     * @param titleGone 标题隐藏
     */
    @UniJSMethod(uiThread = true)
    public void setConfig(String backgroundColor,String titleTextColor,boolean titleGone) {
        // Three setters on the same singleton; the colour strings are forwarded without any
        // checking here.
        AdManager.getInstance(mUniSDKInstance.getContext()).setBackGroundColor(backgroundColor);
        AdManager.getInstance(mUniSDKInstance.getContext()).setTitleTextColor(titleTextColor);
        AdManager.getInstance(mUniSDKInstance.getContext()).setTitleBarGone(titleGone);
    }
    @UniJSMethod(uiThread = true)
    public void commonTask(String title) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            AdManager.getInstance(mUniSDKInstance.getContext()).setCommonTaskTitle(title == null ? "每日任务":title);
            AdManager.getInstance(mUniSDKInstance.getContext()).openCommonTaskList((Activity) mUniSDKInstance.getContext());
        }
    }

    @UniJSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options, UniJSCallback callback) {
        Toast.makeText(mUniSDKInstance.getContext(),"Toast样式",Toast.LENGTH_SHORT).show();
        init("MEDIA_ID_PLACEHOLDER","APP_ID_PLACEHOLDER","APP_KEY_PLACEHOLDER","USER_ID_PLACEHOLDER",null);

        Toast.makeText(mUniSDKInstance.getContext(),"Toast样式2",Toast.LENGTH_SHORT).show();
        openH5Task("每日任务",1);
        Toast.makeText(mUniSDKInstance.getContext(),"Toast样式332",Toast.LENGTH_SHORT).show();
    }

    @UniJSMethod(uiThread = true)
    public void gotoNativePage() {
        Toast.makeText(mUniSDKInstance.getContext(),"默认Toast样式",Toast.LENGTH_SHORT).show();
        init("MEDIA_ID_PLACEHOLDER","APP_ID_PLACEHOLDER","APP_KEY_PLACEHOLDER","USER_ID_PLACEHOLDER",null);

        Toast.makeText(mUniSDKInstance.getContext(),"默认Toast样式2",Toast.LENGTH_SHORT).show();
        commonTask("每日任务");
        Toast.makeText(mUniSDKInstance.getContext(),"默认Toast样式332",Toast.LENGTH_SHORT).show();
    }
}
