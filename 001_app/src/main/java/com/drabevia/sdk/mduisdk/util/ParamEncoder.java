package com.drabevia.sdk.mduisdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The platform's "m" parameter: the query string in URL-safe Base64 without padding. */
public final class ParamEncoder {
    public static String encode(String params) {
        return Base64.encodeToString(params.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
