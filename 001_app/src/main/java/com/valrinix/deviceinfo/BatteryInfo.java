package com.valrinix.deviceinfo;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * 电量信息，取最近一次电量广播；未收到广播时电量为 -1
 */
public class BatteryInfo extends BaseInfo {
    private static volatile Intent batteryIntent;

    public static void setBatteryIntent(Intent intent) {
        batteryIntent = intent;
    }

    @Override
    public void buildParams() {
        Intent intent = batteryIntent;
        int level = -1;
        int charging = 0;
        if (intent != null) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            level = scale > 0 ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / scale : -1;
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL ? 1 : 0;
        }
        map.put("batteryLevel", level);
        map.put("batteryCharging", charging);
    }
}
