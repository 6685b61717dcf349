/*
 * Payment lifecycle callbacks: start, error with code and message, finish.
 */
package com.torravio.app.task.jtrw.impl;

public interface PayResultCallback {
   public void postPayStart();
    void postPayError(String code, String msg);
    void postPayFinish();

}
