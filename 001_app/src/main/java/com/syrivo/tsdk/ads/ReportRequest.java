package com.syrivo.tsdk.ads;

import java.net.URLEncoder;
import java.util.Map;

/**
 * A form POST to the platform, answered to its ResultCallback on the worker thread.
 */
public class ReportRequest implements Runnable {
    public final Map<String, String> params;
    public final String url;
    public final ResultCallback callback;

    public ReportRequest(Map<String, String> params, String url, ResultCallback callback) {
        this.params = params;
        this.url = url;
        this.callback = callback;
    }

    public String form() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    @Override
    public void run() {
        HttpUrlResponse response;
        try {
            response = new HttpUrlResponse().execute("POST", url, form(), 20000);
        } catch (Exception e) {
            callback.onException(-1, e.getMessage() + "", "", e);
            return;
        }
        if (response.code == 200) {
            callback.onSuccess(response.code, response.body);
        } else {
            callback.onFailure(response.code, response.message, response.body);
        }
    }
}
