/*
 * Exposes an SDK reached through SDKManager.get() to uni-app JavaScript. Each @UniJSMethod runs on
 * the UI thread and passes its arguments straight to the SDK. The two list queries send their
 * results back through JS callbacks. Every JS-exposed method catches any exception and returns
 * nothing, so a caller hears of failure only through the onFail path of the list queries. It can
 * also request storage and phone-state permissions at run time, and the result comes back through
 * onRequestPermissionsResult under REQUEST_CODE.
 */
package com.qualazo.bbt_sdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.yj.zbsdk.SDKManager;
import com.yj.zbsdk.data.ApiMyOrderTaskInfo;
import com.yj.zbsdk.data.ApiTaskInfo;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class BbtModule extends UniModule {

    /**
     * Links requestPermissions to its result callback; results that carry any other code are
     * passed straight to the superclass.
     */
    private final int REQUEST_CODE = 1024;
    /**
     * Both are runtime permissions on Android 6 and later, so a manifest entry alone does not
     * grant them.
     */
    private static String[] permissions = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @UniJSMethod(uiThread = true)
    public void startBbtSDK(String appid,String appsecret) {
        // Any exception from the SDK is caught and dropped, so a failed start leaves the JS caller
        // with no signal.
        try{
            SDKManager.get().startSDk(appid, appsecret);
        }catch ( Exception e){

        }
    }


    @UniJSMethod(uiThread = true)
    public void initBbt(String appid,String appsecret,String user_code,Boolean Api) {
        // The user code and the boxed Api flag are passed on unchanged, so a null from JS reaches
        // uniInit as is, and any exception that causes is caught here.
        try{
            SDKManager.get().uniInit(appid, appsecret, user_code, Api);
        }catch ( Exception e){

        }
    }

    @UniJSMethod(uiThread = true)
    public void initBbtApi(String appid, String appsecret){
        try{
            SDKManager.get().apiInit(appid, appsecret);
        }catch ( Exception e){

        }
    }

    @UniJSMethod(uiThread = true)
    public void getApiTaskList(int pageNum,int pageSize,final UniJSCallback  taskCallback,final UniJSCallback codeCallback,final UniJSCallback msgCallback){
        // On success the ApiTaskInfo goes to taskCallback. On failure codeCallback gets the code
        // and then msgCallback gets the message, so one failed request fires two callbacks.
        try {
            SDKManager.get().getApiTaskList(pageNum, pageSize, new SDKManager.ApiTaskListListener() {
                @Override
                public void onSuccess(ApiTaskInfo data) {
                    taskCallback.invoke(data);
                }

                @Override
                public void onFail(int code, String msg) {
                    codeCallback.invoke(code);
                    msgCallback.invoke(msg);
                }
            });
        } catch (Exception e) {

        }
    }

    @UniJSMethod(uiThread = true)
    public void getApiMyOrderTaskList(int pageNum,int pageSize,final UniJSCallback  taskCallback,final UniJSCallback codeCallback,final UniJSCallback msgCallback){
        // Uses the same callback routing as getApiTaskList, but for the order task list, with
        // ApiMyOrderTaskInfo as the success value.
        try {
            SDKManager.get().getApiMyOrderTaskList(pageNum, pageSize, new SDKManager.ApiMyOrderTaskListListener() {
                @Override
                public void onSuccess(ApiMyOrderTaskInfo data) {
                    taskCallback.invoke(data);
                }

                @Override
                public void onFail(int code, String msg) {
                    codeCallback.invoke(code);
                    msgCallback.invoke(msg);
                }
            });
        } catch (Exception e) {

        }
    }

    @UniJSMethod(uiThread = true)
    public void startTaskDetail(int tasktype,String taskid,int id){
        try {
            // tasktype picks the detail screen, and values 1 to 4 each map to one start call. For
            // example, tasktype 3 opens startCpaTaskDetailsWithUI(taskid, id). Any other value
            // opens nothing and raises no error.
            if (tasktype == 1) {
                SDKManager.get().startZBaonTaskDetailsWithUI(taskid, id);
            } else if (tasktype == 2) {
                SDKManager.get().startAsoTaskDetailsWithUI(taskid, id);
            } else if (tasktype == 3) {
                SDKManager.get().startCpaTaskDetailsWithUI(taskid, id);
            } else if (tasktype == 4) {
                SDKManager.get().startCplTaskDetailsWithUI(taskid, id);
            }
        } catch (Exception e) {

        }
    }

    @UniJSMethod(uiThread = true)
    public void startRejectDetail(String orderid){
        try{
            SDKManager.get().startRejectDetail(orderid);
        }catch (Exception e) {

        }
    }

    @UniJSMethod(uiThread = true)
    public void startMyOrderTaskList(){
        try{
            SDKManager.get().startMyOrderTaskList();
        }catch (Exception e) {

        }
    }

    @UniJSMethod(uiThread = true)
    public void requestPermissions(){
        try {
            // The cast expects the instance context to be an Activity. If it is not, the
            // ClassCastException is caught and no permission dialog is shown.
            ActivityCompat.requestPermissions((Activity) mUniSDKInstance.getContext(), permissions, REQUEST_CODE);
        } catch (Exception e){
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Only results for REQUEST_CODE are examined. grantResults is read at the same index as
        // permissions, which relies on the two arrays having equal length.
        if (requestCode == REQUEST_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                boolean isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                String permission = permissions[i];
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {

                } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {

                }
            }
        }
        // The result is always forwarded to the superclass, whether or not the request code
        // matched.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
