package com.drabevia.sdk.mduisdk;

/**
 * The platform host of the test environment, from the setting mduisdk.host (host:port), which
 * AdManager.init reads; without it the SDK uses its production URLs.
 */
public final class HostConfig {
    public static String host = "";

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
