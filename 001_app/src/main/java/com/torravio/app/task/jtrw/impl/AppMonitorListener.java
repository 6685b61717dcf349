/*
 * Callback receiving a package name on change and on completion.
 */
package com.torravio.app.task.jtrw.impl;

public interface AppMonitorListener {
    void onChange(String packageName);

    void onComple(String packageName);
}
