/*
 * Single callback that receives one message string.
 */
package com.torravio.app.task.jtrw.impl;

public interface IDeviceGetListener {
    void onReceive(String message);
}
