/*
 * Holds one static, mutable string shared by all callers; it starts as null.
 */
package com.syrivo.tsdk.ads;

public class StringHolder {
    public static String cachedValue;
}
