/*
 * Builds device and app parameters for the sign and auth-token requests and sends them through a
 * shared Retrofit service. The singleton's constructor reuses or creates the TaskApi proxy in
 * ApiClientHolder's service cache, so the holder's Retrofit must be set up first. fetchAuthToken
 * signs its sorted parameters with the configured sign key before posting, and both calls pass the
 * Observable and callback to ApiClientHolder.subscribe.
 */
package app.net;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import app.http.ApiClientHolder;

import com.dorridor.gysdk.GYConfiguration;
import com.dorridor.gysdk.entity.GYOption;
import com.dorridor.gysdk.ui.activity.AuthTokenCallback;
import com.dorridor.gysdk.ui.activity.GYMainActivity;
import com.dorridor.gysdk.ui.activity.SignKeyCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import app.imageutil.DigestUtil;

public final class TaskApiClient {
    // 单例实例
    public static TaskApiClient instance;

    // API 实例
    public final TaskApi api;

    /**
     * 构造函数
     */
    public TaskApiClient() {
        // 从ApiClientHolder延迟创建API
        ApiClientHolder holderInstance = ApiClientHolder.getInstance();
        // When this throws, getInstance never assigns instance, so a later call tries construction
        // again.
        if (holderInstance.retrofit == null) {
            throw new IllegalStateException("RetrofitManager must be initialized first");
        }
        // The fully qualified interface name is the cache key, so repeated construction reuses one
        // proxy.
        String className = TaskApi.class.getName();
        Object service;

        // 如果缓存中已存在，直接返回
        if (holderInstance.services.containsKey(className)) {
            service = holderInstance.services.get(className);
        } else {
            // 不存在则创建
            // 创建Retrofit接口
            service = holderInstance.retrofit.create(TaskApi.class);

            // 存入缓存
            holderInstance.services.put(className, service);
        }

        // 缓存API实例
        api = (TaskApi) service;
    }

    /**
     * 获取单例实例
     */
    public static TaskApiClient getInstance() {
        // 双重检查锁定
        if (instance == null) {
            synchronized (TaskApiClient.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new TaskApiClient();
                }
            }
        }
        return instance;
    }

    public final void sign(GYMainActivity activity, SignKeyCallback callback) {
        // 签名
        GYOption gyOption = GYConfiguration.getInstance().getGYOption(activity);
        String appKey = gyOption.getAppKey();
        String targetId = gyOption.getTargetId();
        String oaid = gyOption.getOaid();
        String imei = gyOption.getImei();
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // This map is posted without any sign field, and deviceType goes out as the number 0.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("appKey", appKey);
        params.put("targetId", targetId);
        params.put("deviceType", 0);
        params.put("oaid", oaid);
        params.put("imei", imei);
        params.put("androidId", androidId);
        params.put("ver", "0.2");
        ApiClientHolder.getInstance().subscribe(api.sign(params), callback);
    }

    public final void fetchAuthToken(GYMainActivity activity, AuthTokenCallback callback) throws UnsupportedEncodingException {
        GYOption gyOption = GYConfiguration.getInstance().getGYOption(activity);
        String appKey = gyOption.getAppKey();
        String targetId = gyOption.getTargetId();
        String oaid = gyOption.getOaid();
        String imei = gyOption.getImei();
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // 设备型号
        String model = android.os.Build.MODEL;
        // 硬件制造商
        String manufacturer = android.os.Build.MANUFACTURER;
        // 手机系统版本
        String systemVersion = Build.VERSION.RELEASE;
        long timestamp = System.currentTimeMillis();

        // TreeMap iterates keys in natural String order (androidId, appKey, devicePlatform,
        // deviceType, imei, model, oaid, systemVersion, targetId, timestamp), which fixes the
        // order of the signed string.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("appKey", appKey);
        params.put("targetId", targetId);
        params.put("deviceType", 0);
        params.put("oaid", oaid);
        params.put("imei", imei);
        params.put("androidId", androidId);
        params.put("model", model);
        params.put("devicePlatform", manufacturer);
        params.put("systemVersion", systemVersion);
        params.put("timestamp", timestamp);


        //签名
        final StringBuilder allParamsStr = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            Log.d("GYHttpService", "fetchAuthToken: key=" + key + ", value=" + value);
            // Null values and empty strings are left out of the signed string, though they stay in
            // the posted map.
            if (value == null) continue;
            if (value instanceof String && TextUtils.isEmpty(value.toString())) continue;
            if (value instanceof String) {
                // Spaces are stripped before URL encoding, so a model of "Pixel 7" is signed as
                // "Pixel7" while the map still sends "Pixel 7"; numbers such as deviceType and
                // timestamp are appended through toString.
                value = URLEncoder.encode(((String) value).replaceAll(" ", ""), "UTF-8");
            }
            allParamsStr.append(key).append("=").append(value).append("&");
        }
        // The secret comes last with no trailing ampersand, giving a string shaped like
        // "androidId=…&…&timestamp=…&secret=…", and it is never put in the map.
        allParamsStr.append("secret").append("=").append(URLEncoder.encode(GYConfiguration.getInstance().getSignKey(activity), "UTF-8"));
        // 日志中隐藏密钥
        Log.d("GYHttpService", "unsign := " + allParamsStr.toString().replaceAll("secret=[^&]*$", "secret=***"));
        // Locale.ROOT keeps the upper-casing independent of the device's locale.
        String sign = DigestUtil.digest(allParamsStr.toString()).toUpperCase(Locale.ROOT);
        params.put("sign", sign);
        // sign and ver are added after digesting, so neither is part of the signed string.
        params.put("ver", "0.2");
        ApiClientHolder.getInstance().subscribe(api.getToken(params), callback);
    }
}
