package com.valtebex.ibxmodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrinix.deviceinfo.BatteryInfo;

/**
 * 电量变化广播，记录最近一次电量，供 BatteryInfo 读取
 */
public class IBXBatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            BatteryInfo.setBatteryIntent(intent);
        }
    }
}
