package com.valtebex.ibxmodule;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 平台接口请求
 * <p>POST 以表单提交参数，GET 把参数附加在地址后；返回 {"code":200,"msg":"","data":"..."}，
 * code 为 200 时把 data 交给 success，否则把 msg 交给 failed</p>
 */
public class BepHttpClient {
    private static final int TIMEOUT = 15000;
    private static final int CODE_OK = 200;

    private final String url;

    public BepHttpClient(String url) {
        this.url = url;
    }

    public void request(Map<String, String> params, String method, IBXListener listener) {
        HttpURLConnection connection = null;
        try {
            String query = encode(params);
            boolean post = "POST".equals(method);
            String address = url;
            if (!post && !query.isEmpty()) {
                address += (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                listener.failed("HTTP " + status);
                return;
            }
            String text = read(connection.getInputStream());
            JSONObject json = new JSONObject(text);
            if (json.optInt("code", -1) == CODE_OK) {
                listener.success(json.optString("data"));
            } else {
                listener.failed(json.optString("msg", text));
            }
        } catch (Exception e) {
            LogUtil.info("请求失败", url, e);
            listener.failed(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
