package com.kwai.adclient.kscommerciallogger.callback;

/**
 * 日志过滤回调；设置后，记录日志前会先检查事件
 */
public interface FilterCallback {
}
