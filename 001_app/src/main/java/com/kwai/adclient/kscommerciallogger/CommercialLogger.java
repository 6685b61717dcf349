/*
 * Keeps one shared logger that init configures with a filter sink, a report callback, a config
 * JSON and two flags. Each LogEvent passed to log goes to the report callback as its event type
 * plus its toString text. Until init runs, getConfig returns null, both flags are false, and log
 * reports nothing because the callback is null.
 */
package com.kwai.adclient.kscommerciallogger;

import com.kwai.adclient.kscommerciallogger.model.LogEvent;

import org.json.JSONObject;

public final class CommercialLogger {

    /**
     * Creates the logger on the first get call and returns that same object on every later call.
     */
    static final class InstanceHolder {
        private static CommercialLogger instance;
        public static CommercialLogger get() {
            if (instance == null) {
                instance = new CommercialLogger();
            }
            return instance;
        }
    }

    public static CommercialLogger getInstance() {
        return InstanceHolder.get();
    }

    private com.kwai.adclient.kscommerciallogger.callback.FilterCallback sink;
    private com.kwai.adclient.kscommerciallogger.callback.ReportCallback callback;
    private JSONObject config;
    private boolean isDebug = false;
    private boolean verbose = false;
    private CommercialLogger() {}
    /**
     * 初始化日志库，保存回调、基础配置和开关
     */
    public final void init(
            com.kwai.adclient.kscommerciallogger.callback.FilterCallback sink,
            com.kwai.adclient.kscommerciallogger.callback.ReportCallback callback,
            JSONObject config,
            boolean isDebug,
            boolean verbose)
    {
        // Each call replaces all five values, so a second init overrides the first rather than
        // merging with it.
        this.sink = sink;
        this.callback =callback;
        this.config = config;
        this.isDebug = isDebug;
        this.verbose = verbose;
    }

    public final JSONObject getConfig() {
        return config;
    }

    public final boolean isDebug() {
        return isDebug;
    }

    public final boolean isVerbose() {
        return verbose;
    }

    /**
     * 检查事件后通过上报回调发送日志
     * @param event
     */
    public final void log(LogEvent event) {
        // A null event is dropped. Otherwise the event is checked first and then reported only if
        // a report callback was set, so logging before init does nothing.
        if (event != null) {
            checkEvent(event);
            if (callback != null)
                callback.report(event.getEventType(), event.toString());
        }
    }
    /**
     * Does its work only when a filter sink was set; the request and response both pass through
     * SignKeyCallback.format.
     */
    private void checkEvent(LogEvent event) {
        if (sink != null) {
            // 只读取事件字段，结果不使用
            if (event.getAction() != null) {
                String action = event.getAction().value;
            }
            if (event.getPhase() != null) {
                event.getPhase().getValue();
            }
            event.getLogExtra();
            SignKeyCallback.format(event.getRequest());
            SignKeyCallback.format(event.getResponse());
        }
    }
}
