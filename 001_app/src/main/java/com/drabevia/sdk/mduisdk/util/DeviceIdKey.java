package com.drabevia.sdk.mduisdk.util;

/** The name under which the common parameters carry the device id. */
public final class DeviceIdKey {
    public static String key() {
        return "deviceid";
    }
}
