package com.yj.zbsdk.core.utils;

/** The GPU's renderer name, set by whoever reads it from a GL surface; empty until then. */
public class GpuInfoUtil {
    public static String glRenderer = "";
}
