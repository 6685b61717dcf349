package com.obrevel.sdk.http;

/**
 * OnResult whose methods do nothing; subclasses override what they need.
 */
public class OnResultAdapter implements OnResult {
    @Override
    public void onSuccessObject(Object obj) {
    }

    @Override
    public void onFail(String msg) {
    }
}
