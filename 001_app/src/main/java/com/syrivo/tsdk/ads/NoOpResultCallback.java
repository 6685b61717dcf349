/*
 * A ResultCallback whose success method and both failure overloads ignore their arguments, for
 * callers that need no result.
 */
package com.syrivo.tsdk.ads;

public final class NoOpResultCallback extends ResultCallback {
    @Override
    public void onSuccess(int code, String message) {
    }

    @Override
    public void onFailure(int code, String context, String message) {
    }

    @Override
    public void onFailure(int code, String context, String errorLog, Exception e) {
    }
}
