package ddsdk.points.lib.internal.util;

import android.content.Context;

import com.ls.points.lib.entity.DDConfig;

/**
 * What the points pages share: the app's context and config from init, and the device ids and
 * page type the pages found.
 */
public final class ConfigManager2 {

    public static volatile ConfigManager2 instance;

    public Context context;
    public DDConfig config = new DDConfig();
    public String oaid;
    public String deviceId;
    public String adType;

    public static ConfigManager2 getInstance() {
        if (instance == null) {
            synchronized (ConfigManager2.class) {
                if (instance == null) {
                    instance = new ConfigManager2();
                }
            }
        }
        return instance;
    }

    public void init(Context context, DDConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    /** The points platform; the setting points.base_url points it elsewhere. */
    public String getBaseUrl() {
        return System.getProperty("points.base_url", "https://api.example");
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return config.getAppId();
    }

    public String getSecretKey() {
        return config.getSecretKey();
    }

    public boolean isShowTitle() {
        return config.isShowTitle();
    }

    public boolean isDebug() {
        return config.isDebug();
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }
}
