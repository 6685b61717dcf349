/*
 * Process-wide singleton that holds the module's credentials and options and makes the request
 * that returns the H5 page address. Host apps store the application, app key, secret, target id
 * and device info in static fields through an init overload or initApplication. They then call
 * start to open IBXMainActivity, which initializes again with a device id and calls post or
 * requestIBXHighUrl. Requests run one at a time on a single-thread executor, and the returned URL
 * gets query flags from h5Route and isTabType before it reaches the listener.
 */
package com.valtebex.ibxmodule;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.valtebex.ibxmodule.listener.IOpenWXMiniProgramListener;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Sdk use for IBX module.
 * <p>APP调用SDK设置函数</p>
 * <p>提供了初始化，启动等方法</p>
 */
public class IBXSdk {
    /**
     * targetId 最长支持64位
     */
    private static final int TARGET_ID_MAX_LENGTH = 64;

    private final static String DEBUG_URL = "http://test.h5portal.example/igame/h5/v1.0/access";
    /**
     * 平台地址，设置 ibx.base_url 时指向该地址
     */
    final static String RELEASE_HOST = System.getProperty("ibx.base_url", "https://api.h5portal.example");
    private final static String RELEASE_URL = RELEASE_HOST + "/igame/h5/v1.0/access";

    /**
     * Endpoint used by requestIBXHighUrl when the high-cost state is on.
     */
    private final static String HIGH_RELEASE_URL = RELEASE_HOST + "/igame/h5/v1.0/accessHight";
    private final static String HIGH_DEBUG_URL = "https://test.h5portal.example/igame/h5/v1.0/accessHight";

    /**
     * 应用标识，分配的TOKEN
     */
    static String mAppKey = "";

    /**
     * Sent unchanged as the "device" parameter of every address request.
     */
    static String mDevice = "android";
    /**
     * 设备标识
     */
    static String mDeviceInfo = "";
    /**
     * targetId APP端用户的id，最长支持64位
     */
    static String mTargetId = "";

    /**
     * 应用密钥
     */
    static String mAppSecret = "";
    private IBXListener listener;
    private boolean isDebug = false;
    private static Application app;

    static boolean ibxShowLog = false;

    // 核心线程池的数量，同时能执行的线程数量
    private ExecutorService executors = Executors.newFixedThreadPool(1);

    private boolean h5Route = true;
    /**
     * list页展示 boolean
     */
    private boolean isTabType = false;
    /**
     * 是否高成本状态
     */
    private boolean highCostState = false;

    private IOpenWXMiniProgramListener mOpenMiniProgramListener;

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final IBXSdk ourInstance = new IBXSdk();

    public static IBXSdk getInstance() {
        return ourInstance;
    }

    private IBXSdk() {
    }

    /**
     * 应用调用SDK的初始化方法。在应用启动时调用，向SDK传入一些必要的参数。
     *
     * @param application 应用上下文
     * @param appkey      应用标识，分配的TOKEN
     * @param targetId    用户ID 最长支持64位
     * @param imei        设备标识
     * @param ak          应用密钥
     * @param returnUrl   未使用
     */
    public void init(Application application, String appkey, String targetId, String imei, String ak, String returnUrl) {
        // A null application leaves every field unchanged.
        if (application == null) {
            LogUtil.info("application 为空");
            return;
        }
        // A targetId longer than 64 characters rejects the whole call and keeps the previous
        // values; for example, 65 characters changes nothing. An empty or null targetId passes.
        if (!TextUtils.isEmpty(targetId) && (targetId.length() > TARGET_ID_MAX_LENGTH)) {
            LogUtil.info("targetId 最长支持" + TARGET_ID_MAX_LENGTH + "位");
            return;
        }
        app = application;
        mAppKey = appkey;
        mTargetId = targetId;
        mDeviceInfo = imei;
        mAppSecret = ak;
    }

    /**
     * 应用调用SDK的初始化方法。在应用启动时调用，向SDK传入一些必要的参数。
     *
     * @param application 应用上下文
     * @param appkey      应用标识，分配的TOKEN
     * @param targetId    用户ID 最长支持64位
     * @param imei        设备标识
     * @param appSecret   应用密钥
     * @return IBXSdk
     */
    public IBXSdk init(Application application, String appkey, String targetId, String imei, String appSecret) {
        // Returns the singleton for chaining even when the six-argument init rejected the values.
        init(application, appkey, targetId, imei, appSecret, null);
        return ourInstance;
    }

    /**
     * 应用调用SDK的初始化方法。在应用启动时调用，向SDK传入一些必要的参数。
     *
     * @param application 应用上下文
     * @param appKey      应用标识，分配的TOKEN
     * @param appSecret   应用密钥
     * @param targetId    用户ID
     * @return IBXSdk
     */
    public IBXSdk init(Application application, String appKey, String appSecret, String targetId) {
        // This overload skips validation and leaves mDeviceInfo as it was, so inited() stays false
        // until another init supplies a device id, as IBXMainActivity does.
        app = application;
        mAppKey = appKey;
        mAppSecret = appSecret;
        mTargetId = targetId;
        return ourInstance;
    }


    /**
     * 应用调用 跳转 iBX SDK入口页面，获取H5页面。
     *
     * @param activity 激活上下文
     */
    public void start(Activity activity) {
        // Device info is not required here because IBXMainActivity supplies it; the secret is
        // logged as "***" when it is set.
        if (!TextUtils.isEmpty(mAppKey) && !TextUtils.isEmpty(mAppSecret) && !TextUtils.isEmpty(mTargetId)) {
            Intent intent = new Intent(activity, IBXMainActivity.class);
            activity.startActivity(intent);
        } else {
            // 密钥不写入日志，只标明是否已设置
            LogUtil.info(String.format("请检查必传参数 appKey=%s appSecret=%s targetId=%s", mAppKey,
                    TextUtils.isEmpty(mAppSecret) ? mAppSecret : "***", mTargetId));
        }
    }

    /**
     * 应用调用SDK初始化方法
     *
     * @param application 应用上下文
     */
    public void initApplication(Application application) {
        app = application;
    }

    public static Application getApplication() {
        return app;
    }

    /**
     * 设置打开微信小程序的监听
     *
     * @param listener 监听器
     */
    public void setOpenWXMiniProgramListener(IOpenWXMiniProgramListener listener) {
        // Kept for package code, which reads it back through getOpenWXMiniProgramListener.
        mOpenMiniProgramListener = listener;
    }

    IOpenWXMiniProgramListener getOpenWXMiniProgramListener() {
        return mOpenMiniProgramListener;
    }

    static String getTargetId() {
        return mTargetId;
    }

    /**
     * 设置为 false 时，获取到的地址后附加 SDK 版本号
     *
     * @param h5Route 默认 true
     */
    public void setH5Route(boolean h5Route) {
        // When false, post appends "&v=" plus the version name to the returned address.
        this.h5Route = h5Route;
    }

    /**
     * 接入应用 是否为列表形式
     *
     * @param isTab true：列表形式 false：非列表形式
     */
    public IBXSdk setIsTabType(boolean isTab) {
        isTabType = isTab;
        return ourInstance;
    }

    /**
     * 接入应用 是否为高成本状态
     *
     * @param highCostState 是否高成本
     */
    public IBXSdk setHighCostState(boolean highCostState) {
        this.highCostState = highCostState;
        return ourInstance;
    }

    /**
     * 是否为高成本状态
     */
    public boolean isHighCost() {
        return highCostState;
    }

    /**
     * 测试URL开关  目前不生效
     *
     * @param debug true & false
     */
    public void setDebug(boolean debug) {
    }

    /**
     * 日志开关
     *
     * @param show true & false
     */
    public IBXSdk showLog(boolean show) {
        ibxShowLog = show;
        return ourInstance;
    }

    /**
     * 是否初始化
     */
    public boolean inited() {
        // All four values must be non-empty, which in practice needs one of the device-id init
        // overloads.
        return !TextUtils.isEmpty(mAppKey) &&
                !TextUtils.isEmpty(mDeviceInfo) &&
                !TextUtils.isEmpty(mAppSecret) &&
                !TextUtils.isEmpty(mTargetId);
    }

    /**
     * POST请求 获取 H5地址
     */
    public void post(String url, IBXListener listener) {
        // The single-thread executor queues overlapping calls in submit order, and the parameters
        // are read when the task runs, not when post is called.
        executors.submit(() -> {
            HashMap<String, String> parmMap = new HashMap<>();
            parmMap.put("app_key", mAppKey);
            parmMap.put("device", mDevice);
            parmMap.put("device_info", mDeviceInfo);
            parmMap.put("target_id", mTargetId);

            LogUtil.info("初始化请求参数");
            new BepHttpClient(url).request(parmMap, "POST", new IBXListener() {
                @Override
                public void success(String url) {
                    LogUtil.info("获取URL成功" + url);
                    // Every suffix starts with '&', so it extends an existing query. For example,
                    // "page?id=1" with h5Route false and isTabType true becomes
                    // "page?id=1&ibxsdk=android&v=2.0.5&is_tab=1".
                    StringBuffer stringBuffer = new StringBuffer(url);
                    stringBuffer.append("&ibxsdk=android");
                    if (!h5Route) {
                        stringBuffer.append("&v=").append(BuildConfig.VERSION_NAME);
                    }
                    if (isTabType) {
                        stringBuffer.append("&is_tab=1");
                    }
                    // A null listener is allowed; the result is then only logged.
                    if (listener != null) {
                        listener.success(stringBuffer.toString());
                    }
                }

                @Override
                public void failed(Object obj) {
                    LogUtil.info("获取URL失败" + (obj == null ? "" : obj.toString()));
                    if (listener != null) {
                        listener.failed(obj);
                    }
                }
            });
        });
    }

    /**
     * POST请求 获取 H5地址
     */
    public void post(IBXListener listener) {
        // isDebug chooses between the debug and release access endpoints.
        String url = isDebug ? DEBUG_URL : RELEASE_URL;
        post(url, listener);
    }

    /**
     * 获取Url
     */
    public void requestIBXUrl(IBXListener listener) {
        // Same request as post(listener).
        post(listener);
    }

    /**
     * 获取高收益 Url
     */
    public void requestIBXHighUrl(IBXListener listener) {
        String url = isDebug ? HIGH_DEBUG_URL : HIGH_RELEASE_URL;
        post(url, listener);
    }

}
