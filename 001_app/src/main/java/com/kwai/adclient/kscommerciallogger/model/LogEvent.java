package com.kwai.adclient.kscommerciallogger.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条商业化日志：事件类型、动作、阶段、附加字段、请求和响应；toString() 是上报的文本
 */
public class LogEvent {

    /** 动作 */
    public static class Action {
        public final String value;

        public Action(String value) {
            this.value = value;
        }
    }

    /** 动作所处的阶段 */
    public static class Phase {
        private final String value;

        public Phase(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final String eventType;
    private final Action action;
    private final Phase phase;
    private final JSONObject logExtra;
    private final JSONObject request;
    private final JSONObject response;

    public LogEvent(String eventType, Action action, Phase phase, JSONObject logExtra, JSONObject request, JSONObject response) {
        this.eventType = eventType;
        this.action = action;
        this.phase = phase;
        this.logExtra = logExtra;
        this.request = request;
        this.response = response;
    }

    public String getEventType() {
        return eventType;
    }

    public Action getAction() {
        return action;
    }

    public Phase getPhase() {
        return phase;
    }

    public JSONObject getLogExtra() {
        return logExtra;
    }

    public JSONObject getRequest() {
        return request;
    }

    public JSONObject getResponse() {
        return response;
    }

    /**
     * 上报的日志文本：事件的 JSON，空字段不写
     */
    @Override
    public String toString() {
        JSONObject log = new JSONObject();
        try {
            log.put("event_type", eventType);
            log.put("action", action == null ? null : action.value);
            log.put("phase", phase == null ? null : phase.getValue());
            log.put("log_extra", logExtra);
            log.put("request", request);
            log.put("response", response);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return log.toString();
    }
}
