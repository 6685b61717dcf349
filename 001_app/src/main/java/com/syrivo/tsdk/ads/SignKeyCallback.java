package com.syrivo.tsdk.ads;

/**
 * Holds whether the one-time download client setup has run in this process.
 */
public class SignKeyCallback {
    public static boolean initialized = false;
}
