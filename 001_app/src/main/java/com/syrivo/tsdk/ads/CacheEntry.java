package com.syrivo.tsdk.ads;

/**
 * One downloaded file the download client keeps track of.
 */
public class CacheEntry {
    public int id;
    public String url;
    public String dir;
    public String fileName;
    public long lastRead;
}
