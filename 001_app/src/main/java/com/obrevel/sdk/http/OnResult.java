package com.obrevel.sdk.http;

/**
 * Result of an SDK call, delivered on the main thread.
 */
public interface OnResult {
    void onSuccessObject(Object obj);

    void onFail(String msg);
}
