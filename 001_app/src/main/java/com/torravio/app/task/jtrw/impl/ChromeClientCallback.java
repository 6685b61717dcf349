/*
 * Receives web chrome client events as plain values: JavaScript alert and confirm dialogs, file
 * chooser requests with upload callbacks, loading progress and console messages.
 */
package com.torravio.app.task.jtrw.impl;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

public interface ChromeClientCallback {

    boolean onJsAlert(String url, String message);
    boolean onJsConfirm(String url, String message);

    void openFileChooser(ValueCallback<Uri> uploadMsg);

    boolean showFileChooser(ValueCallback<Uri[]> filePathCallback, Intent intent);

    void onProgressChanged(int progress);

    void onConsoleMessage(String consoleMessage);

}
