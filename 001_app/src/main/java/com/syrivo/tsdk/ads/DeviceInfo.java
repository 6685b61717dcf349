package com.syrivo.tsdk.ads;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.torravio.app.task.jtrw.impl.MzqPrivacyConfig;
import com.torravio.app.task.jtrw.user.UserInfo;

/**
 * Device identity sent to the task pages, gathered within what the privacy config allows.
 */
public class DeviceInfo {
    public static MzqPrivacyConfig privacyConfig = new MzqPrivacyConfig();

    public String androidId;
    public String oaid;
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String sysVersion = Build.VERSION.RELEASE;
    public String packageName;

    public DeviceInfo(Context context) {
        MzqPrivacyConfig config = privacyConfig != null ? privacyConfig : new MzqPrivacyConfig();
        if (config.isCanUseAndroId()) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            androidId = config.getAndroidId();
        }
        oaid = UserInfo.getInstance().getOaId(context);
        packageName = context.getPackageName();
    }
}
