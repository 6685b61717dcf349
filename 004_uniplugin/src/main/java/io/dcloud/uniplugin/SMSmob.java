/*
 * Exposes an SMS verification SDK to uni-app JavaScript: init registers one SDK listener that
 * hands each event to a Handler, which turns the event and result into a status code and passes it
 * to the latest callback. Every request method does nothing until init has run, then stores its
 * callback and request type before calling the SDK. A newer request replaces the callback and type
 * that an earlier pending one would report with.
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
	/**
	 * Stays true until the first init call; while true, every request method and unEventHandler
	 * return at once.
	 */
	boolean isInit = true;
	Handler mHandler;
	UniJSCallback JCallback;
	/**
	 * 1 when requesting a code, 2 when submitting one; read only to pick the failure status.
	 */
	int type;
	String status = "0";//状态码

	/**
	 * 注销回调监听
	 */
	@UniJSMethod(uiThread = true)
	public void unEventHandler() {
		if (isInit) {
			return;
		}
		SMSSDK.unregisterAllEventHandler();
	}

	/**
	 * 初始化SDK，首次调用时注册回调监听
	 *
	 * @param AppKey
	 * @param AppSecrete
	 */
	@UniJSMethod(uiThread = true)
	public void init(String AppKey, String AppSecrete) {
		// The SDK is initialized on every call, but the handler and listener below are created
		// only once.
		if (mUniSDKInstance != null) {
			SMSSDK.initSDK(mUniSDKInstance.getContext(), AppKey, AppSecrete);
		}
		if (isInit) {
			isInit = false;
			//操作界面的处理
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					int event = msg.arg1;
					int result = msg.arg2;
					Object data = msg.obj;
					JSONObject CData = new JSONObject();
					if (result == -1) {//操作成功
						if (event == 3) {//提交验证码成功
							status = "3";
						} else if (event == 2) {//获取验证码成功
							// For event 2 the code assumes the SDK passes a Boolean here.
							boolean smart = (Boolean) data;
							if (smart) {
								//通过智能验证
								status = "3";
								CData.put("smart", true);
							} else {
								//依然走短信验证
								status = "2";
							}
						} else if (event == 8) {//语音验证码
							status = "2";
						} else if (event == 1) {//获取支持的国家列表
							status = "6";
							CData.put("data", JSONObject.toJSON(data));
						}
					} else {
						((Throwable) data).printStackTrace();
						// A failed getCode or getVoiceCode (type 1) gives "20"; a failed
						// submitCode gives "30".
						if (type == 1) {
							status = "20";//获取验证码失败
						} else {
							status = "30";//验证码通过失败
						}
					}
					// Status is updated even without a callback, so getStatus still reports it.
					if (JCallback != null) {
						CData.put("status", status);
						CData.put("type", type);
						JCallback.invoke(CData);
					}
				}
			};
			//回调
			EventHandler eh = new EventHandler() {

				@Override
				public void afterEvent(int event, int result, Object data) {
					Message msg = new Message();
					msg.arg1 = event;
					msg.arg2 = result;
					msg.obj = data;
					// Moves the SDK event onto mHandler's thread before status and callback are
					// touched.
					mHandler.sendMessage(msg);
				}

			};
			// 注册短信注册事件
			SMSSDK.registerEventHandler(eh);
		}
	}

	/**
	 * 获取当前状态码
	 *
	 * @return
	 */
	@UniJSMethod(uiThread = true)
	public String getStatus() {
		return status;
	}

	/**
	 * 获取支持的国家列表，结果通过回调返回。<br>
	 */
	@UniJSMethod(uiThread = true)
	public void getCountries(UniJSCallback callback) {
		if (isInit) {
			return;
		}
		JCallback = callback;
		SMSSDK.getSupportedCountries();
	}

	/**
	 * 通过手机号发送短信验证码。<br>
	 *
	 * @param options  country：国家代码，如：美国可以写1，中国写86或者不写；phone：手机号
	 * @param callback 结果回调
	 */
	@UniJSMethod(uiThread = true)
	public void getCode(JSONObject options, UniJSCallback callback) {
		if (isInit) {
			return;
		}
		type = 1;
		JCallback = callback;
		// A missing or empty country falls back to "86".
		SMSSDK.getVerificationCode(getVal(options.getString("country"), "86"), options.getString("phone"));
	}

	/**
	 * 发送语音验证码。<br>
	 *
	 * @param options  country：国家代码，如：美国可以写1，中国写86或者不写；phone：手机号
	 * @param callback 结果回调
	 */
	@UniJSMethod(uiThread = true)
	public void getVoiceCode(JSONObject options, UniJSCallback callback) {
		if (isInit) {
			return;
		}
		type = 1;
		JCallback = callback;
		SMSSDK.getVoiceVerifyCode(getVal(options.getString("country"), "86"), options.getString("phone"));
	}

	/**
	 * 校验服务器下发的短信验证码是否正确
	 *
	 * @param options  country：国家代码，如：美国可以写1，中国写86或者不写；phone：手机号；code：验证码
	 * @param callback 结果回调
	 */
	@UniJSMethod(uiThread = true)
	public void submitCode(JSONObject options, UniJSCallback callback) {
		if (isInit) {
			return;
		}
		type = 2;
		JCallback = callback;
		// Unlike getCode, the country is prefixed with "+", so an empty country becomes "+86".
		SMSSDK.submitVerificationCode("+" + getVal(options.getString("country"), "86"), options.getString("phone"), options.getString("code"));
	}
	
	/**
	 * Returns val1 unless it is null or empty, otherwise val2.
	 */
	public String getVal(String val1, String val2) {
		if (val1 != null && val1.length() > 0) {
			return val1;
		}
		return val2;
	}
}
