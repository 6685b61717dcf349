/*
 * Receives page navigation events: URL override decisions, page start and finish, and errors,
 * including two onReceivedError overloads with differing parameter order.
 */
package com.torravio.app.task.jtrw.impl;

public interface ClientCallback {

    boolean shouldOverrideUrlLoading(String url);

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceivedError(int errorCode, String description, String failingUrl);

    void onReceivedError(String url, int errorCode, String description);

    void onReceivedSslError(int errorCode, String message, String url);

    void onReceivedHttpError(String url, String description, int errorCode);

}
