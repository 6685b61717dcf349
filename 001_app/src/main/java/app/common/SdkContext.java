/*
 * Holds the SDK's app id, oaid, auth token and hidden-section value, and answers which environment
 * and hosts the rest of the SDK should use. Getters for runtime fields fall back to the default
 * shared preferences when the field is empty. They reach those preferences through the application
 * held by ToastHelper.context, so that context must already be an SdkContext. The main-thread
 * handler and the cached thread pool are static, so every instance shares them, and the task
 * classes post their results back through this handler.
 */
package app.common;

import app.sdk.home.util.AppUtils2;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.obrevel.sdk.ObrevelSdkManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class SdkContext implements SdkComponent {

    public String appId;
    public String oaid;
    public String authToken;
    public int disableSection;

    /**
     * Writes appId to the default preferences at once, so getAppId can recover it later if the
     * field is empty; apply updates memory immediately and writes to disk asynchronously.
     */
    public SdkContext(Application application, String appId) {
        this.application = application;
        this.appId = appId;
        PreferenceManager
                .getDefaultSharedPreferences(application)
                .edit()
                .putString("obrevel_sdk_appId", appId)
                .apply();
    }

    public Application application;
    /**
     * Created when the class loads and bound to the main looper, so anything posted to it runs on
     * the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cached pool that starts threads on demand and reuses idle ones; being static, it is shared
     * by all instances.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();

    public String getToken() {
        return "";
    }

    /**
     * appid，为空时从本地缓存读取
     */
    public String getAppId() {
        // Fallback when AppUtils2.isEmpty reports the field empty: the stored value is read and
        // cached in the field, and the result is null if nothing was ever stored under the key.
        if (AppUtils2.isEmpty(this.appId)) {
            this.appId = PreferenceManager.getDefaultSharedPreferences(((SdkContext) ToastHelper.context).application).getString("obrevel_sdk_appId", null);
        }
        return appId;
    }

    /**
     * oaid，为空时从本地缓存读取
     */
    public String getOaid() {
        if (AppUtils2.isEmpty(this.oaid)) {
            // Same fallback as getAppId, under the oaid key; this class itself never writes that
            // key.
            this.oaid = PreferenceManager.getDefaultSharedPreferences(((SdkContext) ToastHelper.context).application).getString("obrevel_sdk_oaid", null);
        }
        return oaid;
    }

    public OkHttpClient getHttpClient() {
        return ToastHelper.buildHttpClient();
    }

    /**
     * 接口域名：开发环境用开发域名，配置已下发时用配置中的域名，否则用正式域名
     */
    public String getBaseUrl2() {
        // Precedence: the debug flag beats a downloaded config, and the config beats the
        // obrevel.base_url system property, which falls back to the production host when unset.
        if  (ObrevelSdkManager.debug) {
            return "http://api.dev.platform.example/";
        } else {
            if (ToastHelper.isConfigReady()) {
                return ToastHelper.getConfig().getBaseUrl();
            } else {
                return System.getProperty("obrevel.base_url", "https://api.service.example/");
            }

        }
    }

    /**
     * 是否是开发环境
     */
    public boolean isDebug() {
        return ObrevelSdkManager.debug;
    }

    /**
     * 静态域名，区分开发环境与正式环境
     */
    public String getStaticUrl() {
        if (ObrevelSdkManager.debug) {
            return "http://dev.platform.example/";
        } else {
            return "http://static.platform.example/";
        }
    }

    /**
     * 隐藏模块
     */
    public int getDisableSection() {
        // Zero also means not loaded, so a stored value of 0 or a missing key makes every call
        // read preferences again.
        if (this.disableSection == 0) {
            this.disableSection = PreferenceManager.getDefaultSharedPreferences(((SdkContext) ToastHelper.context).application).getInt("obrevel_sdk_disable_section", 0);
        }
        return disableSection;
    }


    public Handler getMainHandler() {
        return mainHandler;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
