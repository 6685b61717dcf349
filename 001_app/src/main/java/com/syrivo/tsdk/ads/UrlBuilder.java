/*
 * Turns a path into a full request URL.
 */
package com.syrivo.tsdk.ads;

import com.torravio.app.task.jtrw.global.Config;

public class UrlBuilder {
    public static String buildUrl(String path) {
        // Absolute http or https URLs are returned unchanged; anything else gets the base URL
        // prepended.
        if (AppUtils2.isNotEmpty(path) && (path.startsWith("http://") || path.startsWith("https://"))) {
            return path;
        }
        // The system property mzq.base_url overrides the base, which otherwise depends on whether
        // Config.ENV is 2.
        return System.getProperty("mzq.base_url", Config.ENV != 2 ? "https://api.sdkservice.example/goldhome" : "https://203.0.113.10/goldhomeapi") + path;
    }
}
