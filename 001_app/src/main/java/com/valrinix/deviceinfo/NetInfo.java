package com.valrinix.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络信息
 */
public class NetInfo extends BaseInfo {
    private final Context context;

    public NetInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void buildParams() {
        String netType = "none";
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                netType = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("netType", netType);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        map.put("operator", telephony == null ? "" : telephony.getNetworkOperatorName());
    }
}
