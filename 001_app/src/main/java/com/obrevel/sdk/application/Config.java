package com.obrevel.sdk.application;

/**
 * Configuration the platform hands out: the API host to use from then on.
 */
public class Config {
    public String base_url;

    public String getBaseUrl() {
        return base_url;
    }
}
