package com.drabevia.sdk.mduisdk;

/**
 * The platform host of the test environment. The setting mduisdk.host (host:port) points the SDK
 * at another platform; AdManager.init reads it.
 */
public final class HostConfig {
    public static String host = "testad.midongtech.com";

    /** Reads the setting; true when it names a host. */
    public static boolean load() {
        String set = System.getProperty("mduisdk.host");
        if (set == null || set.isEmpty()) {
            return false;
        }
        host = set;
        return true;
    }
}
