package com.meltara.speech.login;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @description 语音广告平台接口: POST JSON, 应答 {code, msg, data}, code 200 为成功; 回调在主线程
 */
public class ApiClient {

    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onSuccess(JSONObject data);

        void onError(int code, String msg);
    }

    /** 平台地址, 由设置 voiceread.base_url 给出 */
    public static String baseUrl() {
        return System.getProperty("voiceread.base_url", "https://voice-ad.invalid/");
    }

    public static void post(String path, Object body, final Callback callback) {
        Request request = new Request.Builder()
                .url(baseUrl() + path)
                .post(RequestBody.create(JSON_TYPE, JSON.toJSONString(body)))
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callback, -1, String.valueOf(e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject envelope = JSON.parseObject(response.body().string());
                    answer(callback, envelope.getIntValue("code"), envelope.getString("msg"), envelope.getJSONObject("data"));
                } catch (RuntimeException e) {
                    answer(callback, -1, "bad answer: " + e.getMessage(), null);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void answer(final Callback callback, final int code, final String msg, final JSONObject data) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    callback.onSuccess(data);
                } else {
                    callback.onError(code, msg);
                }
            }
        });
    }
}
