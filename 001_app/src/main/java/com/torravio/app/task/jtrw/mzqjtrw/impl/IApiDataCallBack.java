/*
 * Callback pair that reports either an API request's result string or its failure.
 */
package com.torravio.app.task.jtrw.mzqjtrw.impl;

public interface IApiDataCallBack {
    void onSuccess(int requestId,String data);
    void onFailure(Exception e, String errorMsg);
}
