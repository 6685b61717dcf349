/*
 * Wraps Android TextToSpeech for uni-app JavaScript. init creates one engine per module and
 * reports whether startup succeeded; on success it marks the module ready and applies Chinese.
 * setLen stores the requested locale and callback in fields shared with setLocale. On API 23+ it
 * applies the locale at once; on older versions it launches the TTS data check and finishes in
 * onActivityResult. speak flushes the queue, and a single progress listener reports to the latest
 * speak callback with code 1 for start, 2 for done and 3 for error. close and destroy shut the
 * engine down and reset it, so init can run again.
 */
package com.sl.speech;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

import java.util.HashMap;
import java.util.Locale;

public class speechModule extends UniDestroyableModule{
    /**
     * Null until init and again after close; the null checks in setLen, speak and stop turn those
     * calls into no-ops while it is null.
     */
    private TextToSpeech textToSpeech = null;
    // 回调事件
    private UniJSCallback speakCallback;
    /**
     * initSpeech becomes true only in a successful onInit, which runs later than init returns, so
     * isInit can still be false right after init.
     */
    boolean initSpeech = false,lenCode = false;
    /**
     * Pending setLen request, read by setLocale either immediately or after the TTS data check
     * returns.
     */
    String lenLocale;
    UniJSCallback lenCallback;
    @UniJSMethod(uiThread = false)
    public boolean isInit() {
        return initSpeech;
    }


    @UniJSMethod(uiThread = true)
    public void init(UniJSCallback jsCallback) {
        // A second init while an engine exists returns without invoking jsCallback.
        if (textToSpeech != null) {
            return;
        }
        textToSpeech = new TextToSpeech(mUniSDKInstance.getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                Log.d("implementation","onInit " + status);
                JSONObject ret = new JSONObject();
                // Here code is a boolean, unlike the numeric codes sent to the speak callback.
                ret.put("code", status == TextToSpeech.SUCCESS);
                if (jsCallback != null) {
                    jsCallback.invoke(ret);
                }

                if (status == TextToSpeech.SUCCESS) {
                    initSpeech = true;
                    // Applies Chinese with no callback, so this language result is not reported.
                    setLen("zh",null);
                }
            }
        });


        if (textToSpeech != null) {
            // One listener serves the engine's whole life and reads the speakCallback field when
            // each event fires, so events go to whatever callback the latest speak stored.
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    if (speakCallback != null) {
                        JSONObject ret = new JSONObject();
                        ret.put("code", 1);
                        ret.put("msg", utteranceId);
                        // invokeAndKeepAlive keeps the JS callback usable so the later done or
                        // error event can still be delivered; the invoke calls in those handlers
                        // are final.
                        speakCallback.invokeAndKeepAlive(ret);
                    }
                }

                @Override
                public void onDone(String utteranceId) {
                    if (speakCallback != null) {
                        JSONObject ret = new JSONObject();
                        ret.put("code", 2);
                        ret.put("msg", utteranceId);
                        speakCallback.invoke(ret);
                    }
                }

                @Override
                public void onError(String utteranceId) {
                    Log.d("implementation","onError " + utteranceId);
                    if (speakCallback != null) {
                        JSONObject ret = new JSONObject();
                        ret.put("code", 3);
                        ret.put("msg", utteranceId);
                        speakCallback.invoke(ret);
                    }
                }
            });
        }
    }

    private void setLocale() {
        int  result = TextToSpeech.ERROR;
        // lenLocale must be non-null, because a switch on a null String throws. Only "zh" maps to
        // Chinese; any other value, e.g. "en", selects US English.
        switch (lenLocale) {
            case "zh":
                result = textToSpeech.setLanguage(Locale.CHINESE);
                break;
            default:
                result = textToSpeech.setLanguage(Locale.US);
                break;
        }


        // Any other setLanguage result, such as an available locale, reports code true.
        if (lenCallback != null) {
            JSONObject ret = new JSONObject();
            // 当设置的语言不被支持时，返回false
            ret.put("code",!(result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED));
            lenCallback.invoke(ret);
        }
    }
    @UniJSMethod(uiThread = true)
    public void setLen(String locale,UniJSCallback jsCallback) {
        if (textToSpeech == null) {
            return;
        }
        lenLocale = locale;
        lenCallback = jsCallback;
        // 旧版本先检查 TTS 语音数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setLocale();
        } else {
            Intent intent = new Intent();
            // The check's answer arrives in onActivityResult under REQUEST_TTS_ENGINE.
            intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            ((Activity)mUniSDKInstance.getContext()).startActivityForResult(intent, REQUEST_TTS_ENGINE);
        }

    }

    /**
     * Request code for the TTS data check; it is the only code onActivityResult acts on after
     * calling the superclass.
     */
    private static final int REQUEST_TTS_ENGINE = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TTS_ENGINE:
                // When the check fails, setLocale is skipped and lenCallback receives code false.
                if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                    //第一次检查所需的资源请求成功
                   setLocale();
                } else {
                    if (lenCallback != null) {
                        JSONObject ret = new JSONObject();
                        ret.put("code",false);
                        lenCallback.invoke(ret);
                    }
                }
                break;
        }
    }

    @UniJSMethod(uiThread = true)
    public void speak(String message, UniJSCallback speakCallback) {
        if (textToSpeech == null) {
            return ;
        }

        //给当前方法参数传入的回调通道（speakCallback）赋值，之后再onStart，onDone里面进行触发
        this.speakCallback = speakCallback;
        HashMap<String, String> params = new HashMap<>();
        // 播放的唯一标识，会在播放结束回调的时候原值返回
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "utteranceId");
        textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, params);
    }
    @UniJSMethod(uiThread = true)
    public void stop() {
        if (textToSpeech == null) {
            return ;
        }
        textToSpeech.stop();
    }

    @UniJSMethod(uiThread = true)
    public void close() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        textToSpeech = null;
        initSpeech = false;
    }


    @Override
    public void destroy() {
        close();

    }

    @UniJSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options, UniJSCallback callback) {
        Log.e("testAsyncFunc", "testAsyncFunc--" + options);
        if (textToSpeech == null) {
            init(callback);
        } else {
            speak("中文语音朗读，Android 介绍一下setOnUtteranceProgressListener()的用法", callback);
        }
    }

    @UniJSMethod(uiThread = true)
    public void gotoNativePage() {
        if (textToSpeech == null) {
            return;
        }
        lenLocale = "zh";
        // setLocale assumes the engine exists, so calls without one are ignored above.
        setLocale();
        // speak receives a null callback, so progress events for this utterance go unreported.
        speak("Android, You need to use the Theme. AppCompat theme (or descendants) in this event", null);

    }
}
