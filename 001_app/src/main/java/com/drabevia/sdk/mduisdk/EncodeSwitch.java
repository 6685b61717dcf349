package com.drabevia.sdk.mduisdk;

/** When set, UrlBuilder sends the common parameters as they are instead of as one encoded "m". */
public final class EncodeSwitch {
    public static boolean encodeDisabled = false;
}
