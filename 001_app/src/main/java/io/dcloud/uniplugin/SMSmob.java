/*
 * Exposes a phone-verification SDK to uni-app JavaScript. init sets up the SDK and registers one
 * event handler. The request methods start SDK calls and store the caller's callback. afterEvent
 * packs each SDK event into a Message for mHandler. handleMessage maps the event and result codes
 * to a status string, keeps it in status, and sends status and type to the most recent callback.
 * type records whether the last request asked for a code (1) or submitted one (2), which selects
 * the error status.
 */
package io.dcloud.uniplugin;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class SMSmob extends UniModule {
    Handler mHandler;
    int type;
    UniJSCallback JCallback;
    boolean isInit = true;
    /**
     * The last status produced by handleMessage, returned by getStatus; it starts as "0".
     */
    String status ="0";

    // 销毁短信事件的全部监听
    @UniJSMethod (uiThread = true)
    public void unEventHandler() {
        // isInit is true until init() has run and again after this call, so every SDK call before
        // init is silently ignored.
        if(isInit){ return;}
        // Removing every handler and resetting the flag means the next init call registers a fresh
        // handler.
        SMSSDK.unregisterAllEventHandler();
        isInit = true;

    }
    // 初始化短信功能
    @UniJSMethod (uiThread = true)
    public void init(String appKey,String appSecret) {
        // initSDK runs on every init call, even a repeated one. The flag check below only prevents
        // a second handler from being created and registered.
        if(mUniSDKInstance!=null){
            SMSSDK.initSDK(mUniSDKInstance.getContext(), appKey, appSecret); // 初始化平台

        }


        if(!isInit){return;}
        isInit = false;

        // Created inside a method marked uiThread, so handleMessage runs on the main thread
        // whichever thread delivers afterEvent.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int event = msg.arg1;
                int result = msg.arg2;
                Object data = msg.obj;

                JSONObject status2 = new JSONObject();


                // result 为 -1 表示成功，否则 data 为异常
                if (result == -1) {
                    // On success, only event codes 3, 2, 8 and 1 change status; any other
                    // successful event re-sends the previous status. For event 2, data must be a
                    // Boolean, and true also adds smart=true.
                    if (event == 3) {
                        status="3";
                    } else if (event == 2) {
                        if ((Boolean) data) {
                            status="3";
                            // 通过智能验证

                            status2.put("smart",true);
                        } else {
                            status ="2";
                        }
                    } else if (event == 8) {
                        status ="2";
                    } else if (event == 1) {
                        status ="6";
                        // The SDK payload is converted with fastjson and returned under "data".
                        status2.put("data",com.alibaba.fastjson.JSONObject.toJSON(data));

                    }
                } else {
                    ((Throwable) data).printStackTrace();
                    // The error status depends on the last request's type: a failed getCode gives
                    // "20" and a failed submitCode gives "30". getCountries leaves type untouched,
                    // so its failures report according to whatever request ran before it.
                    if(type==1) {
                        status ="20";
                    }else{
                        status ="30";
                    }

                }

                // Each request replaces JCallback, so only the latest caller receives results.
                // Events arriving before any request are not delivered.
                if (JCallback != null) {
                    status2.put("status",status);
                    status2.put("type",type);
                    JCallback.invoke(status2);
                }
            }
        };

        SMSSDK.registerEventHandler(new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                // arg1, arg2 and obj carry the event, the result and the payload across to the
                // handler.
                mHandler.sendMessage(msg);
            }
        });
    }

    // 获取监听器状态
    @UniJSMethod (uiThread = true)
    public String getStatus() {

        return status;
    }

    // 获取支持的国家列表
    @UniJSMethod (uiThread = true)
    public void getCountries(UniJSCallback callback) {
        if(isInit){return;}
        JCallback = callback;

        // The country list comes back asynchronously through handleMessage to this callback.
        SMSSDK.getSupportedCountries();
    }

    // 获取验证码
    @UniJSMethod (uiThread = true)
    public void getCode(JSONObject options, UniJSCallback callback) {
        if(isInit){return;}
        type = 1;
        JCallback = callback;

        // The country code falls back to "86" when it is missing or empty.
        String country = getVal(options.getString("country"), "86");
        String phone = options.getString("phone");

        SMSSDK.getVerificationCode(country, phone);
    }

    // 获取语音验证码
    @UniJSMethod (uiThread = true)
    public void getVoiceCode(JSONObject options, UniJSCallback callback) {
        if(isInit){return;}
        type = 1;
        JCallback = callback;

        String country = getVal(options.getString("country"), "86");
        String phone = options.getString("phone");

        SMSSDK.getVoiceVerifyCode(country, phone);
    }


    // 校验用户输入的验证码是否正确
    @UniJSMethod (uiThread = true)
    public void submitCode(JSONObject options, UniJSCallback callback) {
        if(isInit){return;}
        type = 2;
        JCallback = callback;

        // Only the submission prefixes "+", e.g. "86" becomes "+86"; getCode and getVoiceCode send
        // the code without it.
        String country = "+" + getVal(options.getString("country"), "86");
        String phone = options.getString("phone");
        String code = options.getString("code");


        SMSSDK.submitVerificationCode(country, phone, code);
    }

    /**
     * Returns def when val is null or empty, otherwise val unchanged.
     */
    public String getVal(String val, String def) {
        return (val != null && val.length() > 0) ? val : def;
    }

}
