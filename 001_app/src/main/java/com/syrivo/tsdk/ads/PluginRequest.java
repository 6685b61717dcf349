package com.syrivo.tsdk.ads;

import java.util.Map;

/**
 * The plugin port request: the same form POST, built url first.
 */
public class PluginRequest extends ReportRequest {
    public PluginRequest(String url, Map<String, String> params, ResultCallback callback) {
        super(params, url, callback);
    }
}
