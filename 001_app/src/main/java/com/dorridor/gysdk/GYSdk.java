/*
 * Entry point that validates a GYOption, saves it through GYConfiguration, points ApiClientHolder
 * at the configured base URL and opens GYMainActivity. A failed check posts a toast to the main
 * thread and throws GYException. The shared OkHttp client and Retrofit instance are torn down and
 * rebuilt only when the base URL differs from the one the holder already had. Repeated starts with
 * the same URL therefore reuse the existing clients.
 */
package com.dorridor.gysdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.http.ApiClientHolder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorridor.gysdk.entity.GYOption;
import com.dorridor.gysdk.exception.GYException;
import com.dorridor.gysdk.ui.activity.GYMainActivity;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class GYSdk {

    public static String getSdkVersion() {
        return "0.2";
    }

    public static void start(Context context, GYOption gyOption) throws GYException {
        verifyOption(context, gyOption);
        // 保存配置
        GYConfiguration.getInstance().setGYOption(context, gyOption);
        ApiClientHolder holder = ApiClientHolder.getInstance();
        String oldBaseUrl = holder.baseUrl;
        // Stores the application context rather than the caller's, since the holder outlives any
        // single activity.
        holder.context = context.getApplicationContext();
        holder.baseUrl = Constants.BASE_URL;
        // By the time this throws, the option is already saved and holder.baseUrl already holds
        // the empty value.
        if (TextUtils.isEmpty(Constants.BASE_URL)) {
            throw new IllegalArgumentException("Base URL cannot be null or empty");
        }
        // Rebuild the network clients only when the base URL changed
        if (!TextUtils.equals(oldBaseUrl, holder.baseUrl)) {
            // Tears down the old client by cancelling its calls, deleting its cache and clearing
            // cached services. Any exception is printed and swallowed, so the rebuild below still
            // runs.
            try {
                holder.retrofit = null;
                OkHttpClient client = holder.okHttpClient;
                if (client != null) {
                    client.dispatcher().cancelAll();
                    if (holder.okHttpClient.cache() != null) {
                        holder.okHttpClient.cache().delete();
                    }
                    holder.okHttpClient = null;
                }
                holder.services.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Must run before the Retrofit build, which reads holder.okHttpClient.
            holder.initOkHttpClient();
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            holder.retrofit = new Retrofit.Builder().baseUrl(holder.baseUrl).client(holder.okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build();
        }
        startGYMainActivity(context);
    }

    private static void startGYMainActivity(Context context) {
        Intent intent = new Intent(context, GYMainActivity.class);
        // 【添加FLAG_ACTIVITY_NEW_TASK】
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starting an activity from a non-Activity context such as the application context
        // requires the NEW_TASK flag added above.
        context.startActivity(intent);
    }

    /**
     * Posts the toast to the main looper so it can show from any calling thread, then throws at
     * once, so the toast appears after the exception has propagated.
     */
    private static void throwExcept(Context context, String key, String exceptMsg) throws GYException {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ToastRunnable(context, key, exceptMsg));
        throw new GYException(key + ":" + exceptMsg);
    }

    /**
     * Checks run in order and stop at the first failure. For example, oaid empty with imei "x"
     * passes the last check, because only one of the two is needed.
     */
    private static void verifyOption(Context context, GYOption gyOption) throws GYException {
        if (context == null) {
            throwExcept(null, "GY_CONTEXT_NULL", "context is null");
        }
        if (gyOption == null) {
            throwExcept(context, "GY_Option_null", "GYOption is null");
        }
        if (TextUtils.isEmpty(gyOption.getTargetId())) {
            throwExcept(context, "GY_TARGETID_NULL", "targetId is null");
        }

        if (TextUtils.isEmpty(gyOption.getAppKey())) {
            throwExcept(context, "GY_APPKEY_NULL", "appKey is null");
        }
        if (TextUtils.isEmpty(gyOption.getOaid()) && TextUtils.isEmpty(gyOption.getImei())) {
            throwExcept(context, "GY_OAID_NULL", "oaid and imei are null");
        }
    }
}
