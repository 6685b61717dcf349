/*
 * Download listener: progress as total and completed strings, success with network type, next
 * check time and path, error, or cancel.
 */
package com.torravio.app.task.jtrw.impl;

public interface PluginDownloadListener {
    void onUpDateIng(String total, String completed);
    void onDownloadSuccess(int netType, long nextCheckTimeSeconds, String filePath);
    void onError(String value);
    void onUpDateCancel(boolean isCancel);
}
