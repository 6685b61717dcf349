package com.kwai.adclient.kscommerciallogger.callback;

/**
 * 日志上报回调
 */
public interface ReportCallback {
    /**
     * 上报一条日志
     * @param event_type 事件类型
     * @param log_stone 日志字符串
     */
    void report(String event_type, String log_stone);
}
