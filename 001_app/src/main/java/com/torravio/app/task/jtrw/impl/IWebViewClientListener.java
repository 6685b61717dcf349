/*
 * Listener told of load errors and of URLs about to be overridden.
 */
package com.torravio.app.task.jtrw.impl;

public interface IWebViewClientListener {
    void onReceivedError();
    void shouldOverrideUrlLoading(String url);
}
