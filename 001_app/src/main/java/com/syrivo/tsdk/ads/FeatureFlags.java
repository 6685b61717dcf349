package com.syrivo.tsdk.ads;

/**
 * Process-wide switches of the SDK.
 */
public class FeatureFlags {
    /** The task page asks the platform's plugin port when it opens. */
    public static boolean pluginEnabled = true;
}
