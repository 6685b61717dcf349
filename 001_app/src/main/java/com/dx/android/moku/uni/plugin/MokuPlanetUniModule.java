package com.dx.android.moku.uni.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.fendasz.moku.planet.entity.ApiDataCallBack;
import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.entity.TaskDetail;
import com.fendasz.moku.planet.exception.MokuException;
import com.fendasz.moku.planet.helper.ApiDataHelper;
import com.fendasz.moku.planet.helper.MokuHelper;
import com.fendasz.moku.planet.interf.functions.Consumer;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskDataList;
import com.fendasz.moku.planet.ui.dialog.TaskDialog;
import com.fendasz.moku.planet.utils.LogUtils;
import com.fendasz.moku.planet.utils.MoguDevice;
import com.fendasz.moku.planet.utils.MoguOaidCallBack;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

public class MokuPlanetUniModule extends UniDestroyableModule {

    private static final String TAG = "MokuPlanetUniModule";

    private TaskDialog mTaskDialog;

    private ApiDataHelper mApiDataHelper;

    private MokuOptions mMokuOptions;


    @UniJSMethod(uiThread = true)
    public void onLoad(){
        LogUtils.log(TAG,"call onLoad in plugin");
        mMokuOptions=new MokuOptions();
    }

    @UniJSMethod(uiThread = true)
    public void requestPermissions(){
        LogUtils.log(TAG,"call requestPermissions in plugin");
        Context context = mUniSDKInstance.getContext();
        if(context instanceof Activity){
            MokuHelper.requestPermissions((Activity)context);
        }

    }

    @UniJSMethod(uiThread = true)
    public void putBooleanMokuOption(String key,boolean value){
        LogUtils.log(TAG,"call putBooleanMokuOption in plugin");
        if(mMokuOptions!=null){
            mMokuOptions.putBoolean(key,value);
        }
    }

    @UniJSMethod(uiThread = true)
    public void putStringMokuOption(String key,String value){
        LogUtils.log(TAG,"call putStringMokuOption in plugin");
        if(mMokuOptions!=null){
            mMokuOptions.putString(key,value);
        }
    }

    @UniJSMethod(uiThread = true)
    public void putDoubleMokuOption(String key,double value){
        LogUtils.log(TAG,"call putDoubleMokuOption in plugin");
        if(mMokuOptions!=null){
            mMokuOptions.putDouble(key,value);
        }
    }

    @UniJSMethod(uiThread = true)
    public void putFloatMokuOption(String key,float value){
        LogUtils.log(TAG,"call putFloatMokuOption in plugin");
        if(mMokuOptions!=null){
            mMokuOptions.putFloat(key,value);
        }
    }

    @UniJSMethod(uiThread = true)
    public void putIntegerMokuOption(String key,int value){
        LogUtils.log(TAG,"call putIntegerMokuOption in plugin");
        if(mMokuOptions!=null){
            mMokuOptions.putInteger(key,value);
        }
    }

    @UniJSMethod(uiThread = true)
    public void putLongMokuOption(String key,long value){
        LogUtils.log(TAG,"call putLongMokuOption in plugin");
        if(mMokuOptions!=null){
            mMokuOptions.putLong(key,value);
        }
    }

    @UniJSMethod(uiThread = true)
    public void startSdk(){
        LogUtils.log(TAG,"call startSdk in plugin");
        try {
            MokuHelper.startSdk(mUniSDKInstance.getContext(),mMokuOptions);
        } catch (MokuException e) {
            e.printStackTrace();
        }
    }

    @UniJSMethod(uiThread = true)
    public void getMokuTaskDialog(UniJSCallback onDialogClosedListener){
        LogUtils.log(TAG,"call getMokuTaskDialog in plugin");
        try{
            MokuHelper.getMokuTaskDialog(mUniSDKInstance.getContext(), new Consumer<TaskDialog>() {
                @Override
                public void accept(TaskDialog taskDialog) throws Exception {
                    mTaskDialog=taskDialog;
                    mTaskDialog.setOnDialogClosed(new TaskDialog.OnDialogClosed() {
                        @Override
                        public void onClosed(boolean needRefre) {
                            if(onDialogClosedListener !=null){
                                onDialogClosedListener.invoke(needRefre);
                            }
                        }
                    });
                    mTaskDialog.show();
                }
            });
        } catch (MokuException e) {
            e.printStackTrace();
        }
    }

    @UniJSMethod(uiThread = true)
    public void startMokuDetailActivity(ClientSampleTaskData taskData){
        LogUtils.log(TAG,"call startMokuDetailActivity taskDetail");
        Integer applyRecordStatus=null;
        if(taskData.getTaskDataApplyRecord()!=null){
            applyRecordStatus=taskData.getTaskDataApplyRecord().getStatus();
        }
        TaskDetail taskDetail=new TaskDetail.Builder(taskData.getTaskDataId())
                .cpl(taskData.getCpl())
                .applyRecordStatus(applyRecordStatus)
                .easyTaskType(taskData.getEasyTaskType())
                .easy(taskData.getEasy())
                .surplusNum(taskData.getSurplusNum())
                .url(taskData.getUrl())
                .gateType(taskData.getGateType())
                .taskType(taskData.getTaskType())
                .builder();
        try {
            MokuHelper.startMokuDetailActivity(mUniSDKInstance.getContext(),taskDetail);
        } catch (MokuException e) {
            e.printStackTrace();
        }
    }

    @UniJSMethod(uiThread = true)
    public void startMokuDetailActivity(String taskDataJson){
        LogUtils.log(TAG,"call startMokuDetailActivity taskDataJson");
        try{
            ClientSampleTaskData taskData=JSON.parseObject(taskDataJson,ClientSampleTaskData.class);
            startMokuDetailActivity(taskData);
        }catch (Exception e){
            LogUtils.logE(TAG,"startMokuDetailActivity error,msg:"+e.getMessage());
        }
    }

    @UniJSMethod(uiThread = true)
    public void startMokuCPLDetailActivity(int taskDataId){
        LogUtils.log(TAG,"call startMokuDetailActivity in plugin");
        LogUtils.log(TAG, "taskDataId is " + taskDataId);
        try {
            MokuHelper.startMokuCPLDetailActivity(mUniSDKInstance.getContext(),taskDataId,null);
        } catch (MokuException e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转到小程序
     *
     * @param taskDataId 任务ID
     * @param type       类型
     * @param url        小程序链接
     * @param miniId     小程序id
     */
    @UniJSMethod(uiThread = true)
    public void toMiniProgram(int taskDataId, int type, String url, String miniId){
        LogUtils.log(TAG, "toMiniProgram");
        LogUtils.log(TAG, "taskDataId is " + taskDataId);
        try {
            MokuHelper.toMiniProgram(mUniSDKInstance.getContext(),miniId,taskDataId,type,url);
        } catch (MokuException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param taskDataId 任务id
     * @param package_id 包名
     */
    @UniJSMethod(uiThread = true)
    public void atformapiartapp(int taskDataId, String package_id){
        LogUtils.log(TAG, "atformapiartapp");
        LogUtils.log(TAG, "taskDataId is " + taskDataId);
        try{
            MokuHelper.atformapiartapp(mUniSDKInstance.getContext(), taskDataId, package_id);
        } catch (MokuException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备deviceId
     */
    @UniJSMethod(uiThread = true)
    public void deviceId(UniJSCallback callback) {
        Log.d(TAG, "uniapp get deviceId");
        String id= MoguDevice.deviceId(mWXSDKInstance.getContext());
        Log.d(TAG,"uniapp get deviceId=>"+id);
        callback.invoke(id);
        Log.d(TAG,"uniapp get deviceId callback");
    }

    /**
     * 获取设备OAID
     */
    @UniJSMethod(uiThread = true)
    public void oaid(UniJSCallback callback) {
        Log.d(TAG, "uniapp get oaid");
        MoguDevice.getInstance().oaid(mWXSDKInstance.getContext(), new MoguOaidCallBack() {
            @Override
            public void oaidSuccess(String oaid) {
                Log.d(TAG, "uniapp get oaid success");
                if (callback != null) {
                    callback.invoke(oaid);
                }
            }

            @Override
            public void oaidError(Exception error) {
                Log.d(TAG, "uniapp get oaid error");
                if (callback != null) {
                    callback.invoke("");
                }
            }
        });
    }


    /**
     * 获取任务列表
     * @param page              页
     * @param pageSize          每页条数
     * @param successCode       请求成功code callback,
     * @param success           请求结果 callback
     * @param errorCode         请求失败code callback
     * @param error             请求失败信息 callback
     */
    @UniJSMethod(uiThread = true)
    public void getTaskList(int page,int pageSize,UniJSCallback successCode,UniJSCallback success,UniJSCallback errorCode,UniJSCallback error){
        LogUtils.log(TAG,"call getTaskList in plugin");
        try{
            if(mApiDataHelper==null)
                mApiDataHelper=ApiDataHelper.getInstance(mUniSDKInstance.getContext());
            mApiDataHelper.getTaskList(mUniSDKInstance.getContext(), page, pageSize, new ApiDataCallBack<ClientSampleTaskDataList>() {
                @Override
                public void success(int code, ClientSampleTaskDataList result) throws Exception {
                    if(successCode!=null){
                        successCode.invoke(code);
                    }
                    if(success!=null){
                        success.invoke(result);
                    }
                }

                @Override
                public void error(int code, String msg) throws Exception {
                    if(errorCode!=null){
                        errorCode.invoke(code);
                    }
                    if(error!=null){
                        error.invoke(msg);
                    }
                }
            });
        } catch (MokuException e) {
            e.printStackTrace();
            if(errorCode!=null){
                errorCode.invoke(-1);
            }
            if(error!=null){
                error.invoke(e.getMessage());
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void onShow(){
        LogUtils.log(TAG,"call onShow in plugin");
        if(mTaskDialog!=null)
            mTaskDialog.onRestart();
    }

    @UniJSMethod(uiThread = true)
    public void onUnload(){
        LogUtils.log(TAG,"call onUnload in plugin");
        if(mTaskDialog!=null)
            mTaskDialog.onDestroy();
    }


    @Override
    public void destroy() {
        LogUtils.log(TAG,"destroy in plugin");
        if(mApiDataHelper!=null){
            mApiDataHelper.closeDisposable();
        }
    }



}
