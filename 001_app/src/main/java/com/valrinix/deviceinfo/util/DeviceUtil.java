/*
 * Collects device facts. The Build fields are packed into one JSON string. The other helpers each
 * return 1 or 0 for charging, ADB enabled, the debuggable flag of this app and an attached
 * debugger. Each helper catches its own exceptions: the flag helpers then return 0, and the JSON
 * keeps only the fields put so far.
 */
package com.valrinix.deviceinfo.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;

import java.util.Arrays;

import org.json.JSONObject;

public class DeviceUtil {

  /**
   * Keys are paired with values in obtainNewSystemInfo by position, so this order must match the
   * values array.
   */
  private static final String[] KEY_NAMES = {
      "brand",
      "model",
      "manufacturer",
      "product",
      "device",
      "bootloader",
      "serial",
      "board",
      "display",
      "fingerprint",
      "hardware",
      "host",
      "tags" ,
      "type" ,
      "user" ,
      "sdk_int",
      "supported_64_bit_abis"
  };

  /**
   * 获取手机系统信息(json格式)
   */
  public static String obtainNewSystemInfo() {
    JSONObject jsonObject = new JSONObject();
    try {
      Object[] values = {
          Build.BRAND,
          Build.MODEL,
          Build.MANUFACTURER,
          Build.PRODUCT,
          Build.DEVICE,
          Build.BOOTLOADER,
          Build.SERIAL,
          Build.BOARD,
          Build.DISPLAY,
          Build.FINGERPRINT,
          Build.HARDWARE,
          Build.HOST,
          Build.TAGS,
          Build.TYPE,
          Build.USER,
          Build.VERSION.SDK_INT,
          Build.SUPPORTED_64_BIT_ABIS,
      };
      // The outer handler catches this exception, so a length mismatch returns the empty JSON
      // object "{}".
      if (values.length != KEY_NAMES.length) {
        throw new RuntimeException("键值长度不一致");
      }
      for (int i = 0; i < values.length; i++) {
        Object value = values[i];
        try {
          // Arrays such as SUPPORTED_64_BIT_ABIS are stored as one string; a device with the
          // single ABI arm64-v8a gives "[arm64-v8a]".
          if (value instanceof Object[]) {
            jsonObject.put(KEY_NAMES[i] , Arrays.toString((Object[]) value));
          } else {
            jsonObject.put(KEY_NAMES[i] , value);
          }
        } catch (Exception e) {
          // A failing put drops only that key, and the loop goes on with the rest.
          e.printStackTrace();
        }
      }

    }catch (Exception e){
      e.printStackTrace();
    }

    return jsonObject.toString();
  }

  /**
   * 是否正在充电
   */
  public static int isCharging(Context context) {
    int ret = 0;
    try {
      // Reads the sticky battery broadcast without registering a receiver. EXTRA_PLUGGED is 0 on
      // battery, so any nonzero value gives 1, including the -1 default when the extra is absent.
      // If no broadcast is returned, the exception leaves ret at 0.
      ret = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)).getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) != 0 ? 1 : 0;
    }catch (Exception e){
    }
    return ret;
  }


  /**
   * 是否开启开发者模式
   */
  public static int openDev(Context context) {

    int ret = 0;
    try {
      // ADB_ENABLED is read through Settings.Secure with a default of 0, and any positive value
      // reports 1.
      ret = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0 ? 1 : 0;

    }catch (Exception e) {}
    return ret;
  }

  public static int isDebuggable(Context context){
    int debuggable = 0;
    try {
      // Tests the FLAG_DEBUGGABLE bit in this app's own ApplicationInfo rather than any
      // system-wide setting.
      debuggable= (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) ? 1 : 0;
    }catch (Exception e){
      debuggable= 0;
    }
    return debuggable;
  }


  //是否被调试
  public static int isDebugging() {
    int isDebug = 0;
    try {
      // Reports only whether a Java debugger is attached at the moment of the call.
      isDebug = Debug.isDebuggerConnected() ? 1 : 0;
    }catch (Exception e){}
    return isDebug;
  }


}
