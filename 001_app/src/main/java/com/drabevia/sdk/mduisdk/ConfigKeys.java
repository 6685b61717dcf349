package com.drabevia.sdk.mduisdk;

/** Keys of what the SDK keeps in PrefsStore: the ids from init and the page URLs from appinit. */
public final class ConfigKeys {
    public static final String CID = "cid";
    public static final String CUID = "cuid";
    public static final String OAID = "oaid";
    public static final String APP_ID = "appid";
    public static final String CONFIG_URL = "config_url";
    public static final String NEWS_URL = "news_url";
    public static final String CONFIGURED_URL = "configured_url";
    public static final String PAGE_URL_PREFIX = "page_url_";
}
