/*
 * Reports an image save as a success path or a failure message.
 */
package com.torravio.app.task.jtrw.impl;

public interface OnSaveImageListener {
    void onSaveSuccess(String path);
    void onSaveFailure(String msg);
}
