package com.drabevia.sdk.mduisdk.model;

/** What a monitor report tells of an ad page. */
public class AdStatInfo {
    public String adSence;
    public String url;
    public int pageCount;
    public long pageTime;
    public String adSource;
}
