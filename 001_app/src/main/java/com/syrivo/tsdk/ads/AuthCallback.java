package com.syrivo.tsdk.ads;

/**
 * Receives the authorization result as JSON for the page.
 */
public interface AuthCallback {
    void callBack2H5(String json);
}
