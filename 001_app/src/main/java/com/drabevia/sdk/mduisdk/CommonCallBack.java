package com.drabevia.sdk.mduisdk;

/** The answer to init: the platform's message on success, the reason on failure. */
public interface CommonCallBack {
    void onSuccess(String msg);

    void onFailure(String msg);
}
