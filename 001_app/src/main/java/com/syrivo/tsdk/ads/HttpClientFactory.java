package com.syrivo.tsdk.ads;

/**
 * Settings of the download client: timeouts, user agent, HTTP client and database.
 */
public class HttpClientFactory {
    public static HttpClientFactory instance = new HttpClientFactory();

    public int readTimeout;
    public int connectTimeout;
    public String userAgent;
    public HttpUrlResponse httpClient;
    public AppContextHolder dbHelper;

    /** The database the client was given. */
    public static class database {
        public static AppContextHolder getInstance() {
            return instance.dbHelper;
        }
    }
}
