package com.valtebex.ibxmodule.utils;

/**
 * Base64 编码（标准字母表，不换行）
 */
public class Base64 {
    private static final Encoder ENCODER = new Encoder();

    public static Encoder getEncoder() {
        return ENCODER;
    }

    public static class Encoder {
        public String encodeToString(byte[] src) {
            return android.util.Base64.encodeToString(src, android.util.Base64.NO_WRAP);
        }
    }
}
