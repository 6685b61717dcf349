// Stand-in for the MZQ task platform (which cannot be had): one HTTP server on 127.0.0.1 with an
// ephemeral port. It answers the control params (the task pages' URLs, for a known app id and
// secret only), the plugin port and the error reports, serves the task page, and keeps every
// request it is sent. start() points the setting mzq.base_url at it.
package platform.mzq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MzqServer {
    private static HttpServer server;
    private static String base;
    /** Every API request: its action (the query) and its form parameters. */
    private static final List<Map<String, String>> requests = new ArrayList<>();

    public static synchronized String start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/goldhome/", MzqServer::api);
            server.createContext("/h5/", MzqServer::page);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("mzq.base_url", base + "/goldhome");
        return base;
    }

    public static List<Map<String, String>> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static void api(HttpExchange ex) throws java.io.IOException {
        String action = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, String> kept = new LinkedHashMap<>(form);
        kept.put("action", action);
        synchronized (requests) {
            requests.add(kept);
        }
        JSONObject answer = new JSONObject(true);
        if (action.equals("getControlParams")) {
            if (!known(form.get("appId"), form.get("appSecret"))) {
                answer.put("code", "1");
                answer.put("msg", "appId or appSecret wrong");
            } else {
                String who = "&appId=" + form.get("appId") + "&userId=" + form.get("thirdUserId");
                JSONObject obj = new JSONObject(true);
                obj.put("sdkTaskUrl", base + "/h5/task.html?list=task" + who);
                obj.put("sdkMissionUrl", base + "/h5/task.html?list=release" + who);
                obj.put("sdkMyOrderUrl", base + "/h5/task.html?list=myRelease" + who);
                obj.put("SdkMyMissionUrl", base + "/h5/task.html?list=myTask" + who);
                obj.put("sdkPluginUrl", "/appInfoController.do?getPluginParams");
                obj.put("sdkOpenJsError", "1");
                answer.put("code", "0");
                answer.put("obj", obj);
            }
        } else if (action.equals("getPluginParams")) {
            JSONObject obj = new JSONObject(true);
            obj.put("appId", form.get("appId"));
            obj.put("hostVersionCode", form.get("hostVersionCode"));
            obj.put("plugins", new JSONArray());
            answer.put("code", "0");
            answer.put("obj", obj);
        } else if (action.equals("saveErrorLog")) {
            answer.put("code", "0");
        } else {
            send(ex, 404, "{\"code\":\"404\"}", "application/json");
            return;
        }
        send(ex, 200, answer.toJSONString(), "application/json");
    }

    private static boolean known(String appId, String secret) throws java.io.IOException {
        try (InputStream in = MzqServer.class.getResourceAsStream("/platform/mzq/apps.json")) {
            for (Object o : JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("apps")) {
                JSONObject app = (JSONObject) o;
                if (app.getString("appId").equals(appId) && app.getString("appSecret").equals(secret)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void page(HttpExchange ex) throws java.io.IOException {
        try (InputStream in = MzqServer.class.getResourceAsStream("/platform/mzq/task.html")) {
            send(ex, 200, new String(in.readAllBytes(), StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int i = pair.indexOf('=');
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String body, String type) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
