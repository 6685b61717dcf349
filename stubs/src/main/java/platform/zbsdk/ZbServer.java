// Stand-in for the task SDK's platform (com.yj.zbsdk, app.task.api), which cannot be had: a small
// HTTP server on 127.0.0.1 answering the paths ApiUrls names with {code, msg, data} (code 0 is
// success). It signs apps in (the init request, DES-encrypted with the app's secret as the SDK
// encrypts it), answers the task and order lists from platform.json, keeps the orders that sign
// requests make and what it is sent; it answers a task's details for the user's order of it and
// serves the tasks' APKs. start() points the setting zbsdk.base_url at it.
package platform.zbsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class ZbServer {
    private static HttpServer server;
    private static JSONObject data;
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, List<JSONObject>> orders = new HashMap<>();
    private static final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private static int nextOrder = 9100;

    public static synchronized void start() throws IOException {
        if (server == null) {
            try (InputStream in = ZbServer.class.getResourceAsStream("/platform/zbsdk/platform.json")) {
                data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            JSONObject seeded = data.getJSONObject("orders");
            for (String user : seeded.keySet()) {
                for (Object o : seeded.getJSONArray(user)) {
                    JSONObject order = (JSONObject) o;
                    orders.computeIfAbsent(user, u -> new ArrayList<>()).add(order(order.getIntValue("task"),
                            order.getString("order_id"), order.getIntValue("status"), order.getString("reject_reason")));
                }
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ZbServer::handle);
            server.start();
        }
        System.setProperty("zbsdk.base_url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void receive(String line) {
        received.add(line);
        System.out.println("[platform] " + line);
    }

    /** What the server was sent, one "path body" line a request, encrypted bodies decrypted. */
    public static List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The orders a user has, newest last. */
    public static synchronized List<JSONObject> orders(String user) {
        return new ArrayList<>(orders.getOrDefault(user == null ? "" : user, new ArrayList<>()));
    }

    private static JSONObject task(String idOrTaskId) {
        for (Object o : data.getJSONArray("tasks")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("id").equals(idOrTaskId) || t.getString("task_id").equals(idOrTaskId)) {
                return t;
            }
        }
        return null;
    }

    private static JSONObject order(int taskId, String orderId, int status, String reason) {
        JSONObject t = task(String.valueOf(taskId));
        JSONObject o = new JSONObject(true);
        o.put("id", taskId);
        o.put("order_id", orderId);
        o.put("task_id", t.getString("task_id"));
        o.put("task_type", t.getIntValue("task_type"));
        o.put("title", t.getString("title"));
        o.put("price", t.getString("price"));
        o.put("status", status);
        o.put("reject_reason", reason == null ? "" : reason);
        o.put("taken_at", System.currentTimeMillis());
        return o;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String answer;
        String type = "application/json; charset=utf-8";
        byte[] file = null;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/apk/")) {
                // a task's app, as its download_url names it
                receive(path);
                try (InputStream in = ZbServer.class.getResourceAsStream("/platform/zbsdk/" + path.substring(5))) {
                    file = in == null ? null : in.readAllBytes();
                }
            }
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(form(body));
                body = "";
            }
            synchronized (ZbServer.class) {
                if (file != null || path.startsWith("/apk/")) {
                    answer = "";
                } else if (path.startsWith("/h5/")) {
                    type = "text/html; charset=utf-8";
                    answer = h5(path, params);
                } else if (!body.isEmpty()) {
                    String appKey = ex.getRequestHeaders().getFirst("appKey");
                    answer = signed(path, appKey != null ? appKey : params.get("appKey"), body);
                } else {
                    receive(path + " " + JSON.toJSONString(params));
                    String token = ex.getRequestHeaders().getFirst("authorization");
                    answer = plain(path, token != null ? token : params.get("authorization"), params);
                }
            }
        } catch (Exception e) {
            answer = envelope(500, String.valueOf(e), null);
        }
        byte[] bytes = file != null ? file : answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", file != null ? "application/vnd.android.package-archive" : type);
        ex.sendResponseHeaders(file != null || !ex.getRequestURI().getPath().startsWith("/apk/") ? 200 : 404, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String envelope(int code, String msg, Object payload) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        if (payload != null) {
            o.put("data", payload);
        }
        return o.toJSONString();
    }

    /** The requests whose body the app's key encrypts: init, signs, steps, proofs, ad reports, the CPA list. */
    private static String signed(String path, String appKey, String body) {
        String secret = appKey == null ? null : data.getJSONObject("apps").getString(appKey);
        JSONObject request;
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            String key = appKey.substring(0, 4) + secret.substring(secret.length() - 4);
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            request = JSON.parseObject(new String(cipher.doFinal(Base64.getDecoder().decode(body)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            receive(path + " (undecryptable) appKey=" + appKey);
            return envelope(1001, "签名校验失败", null);
        }
        receive(path + " " + request.toJSONString());
        if (!appKey.equals(request.getString("DeveloperAppKey"))) {
            return envelope(1001, "签名校验失败", null);
        }
        String user = request.getString("DeveloperUserId") == null ? "" : request.getString("DeveloperUserId");
        JSONObject bus = request.getJSONObject("BusParam");
        int taskId = bus == null ? 0 : bus.getIntValue("TaskId");
        switch (path) {
            case "/api/sdk/init": {
                String token = "tk" + Integer.toHexString((appKey + "|" + user + "|" + tokens.size()).hashCode());
                tokens.put(token, user);
                JSONObject d = new JSONObject();
                d.put("token", token);
                return envelope(0, "ok", d);
            }
            case "/api/cpa/list": {
                JSONArray list = new JSONArray();
                for (Object o : data.getJSONArray("tasks")) {
                    JSONObject t = (JSONObject) o;
                    if (t.getIntValue("task_type") == 3) {
                        JSONObject c = new JSONObject(true);
                        c.put("TaskId", t.getIntValue("id"));
                        c.put("Title", t.getString("title"));
                        c.put("PackageName", t.getString("package_name"));
                        c.put("Underway", find(user, t.getString("task_id")) != null);
                        list.add(c);
                    }
                }
                JSONObject o = JSON.parseObject(envelope(0, "ok", null));
                o.put("BusParam", list);
                return o.toJSONString();
            }
            case "/api/sign/apply":
                if (task(String.valueOf(taskId)) == null) {
                    return envelope(404, "任务不存在", null);
                }
                if (find(user, task(String.valueOf(taskId)).getString("task_id")) == null) {
                    orders.computeIfAbsent(user, u -> new ArrayList<>()).add(order(taskId, "OD" + nextOrder++, 0, null));
                }
                return envelope(0, "ok", null);
            case "/api/sign/confirm":
            case "/api/sign/submit":
            case "/api/task/proof": {
                JSONObject t = task(String.valueOf(taskId));
                JSONObject order = t == null ? null : find(user, t.getString("task_id"));
                if (order == null) {
                    return envelope(404, "订单不存在", null);
                }
                order.put("status", path.equals("/api/sign/confirm") ? 1 : 2);
                return envelope(0, "ok", null);
            }
            default:
                return envelope(0, "ok", null);
        }
    }

    private static JSONObject find(String user, String taskId) {
        for (JSONObject o : orders.getOrDefault(user, new ArrayList<>())) {
            if (o.getString("task_id").equals(taskId)) {
                return o;
            }
        }
        return null;
    }

    /** The requests that carry the token: lists, details, give up. */
    private static String plain(String path, String token, Map<String, String> params) {
        String user = token == null ? null : tokens.get(token);
        if (user == null) {
            return envelope(401, "登录已失效，请重新初始化", null);
        }
        int page = Math.max(1, parse(params.get("page"), 1));
        int limit = Math.max(1, parse(params.get("limit"), 10));
        String[] p = path.split("/");
        String last = p.length == 0 ? "" : p[p.length - 1];
        if (path.equals("/api/rank/current") || path.equals("/api/rank/last")) {
            JSONObject rank = (JSONObject) data.getJSONObject(path.endsWith("current") ? "rank" : "rank_last").clone();
            rank.put("userid", user);
            JSONArray ranks = rank.getJSONArray("ranks");
            for (int i = 0; i < ranks.size(); i++) {
                if (user.equals(ranks.getJSONObject(i).getString("user_id"))) {
                    rank.put("myRank", ranks.getJSONObject(i).getString("rank"));
                }
            }
            return envelope(0, "ok", rank);
        } else if (path.equals("/api/user/attention") || path.equals("/api/user/fans")) {
            // these lists carry their paging beside the envelope's data; a page of 15 rows fills a
            // phone's screen, which the screens' load-more waits for
            List<JSONObject> all = data.getJSONArray(path.endsWith("fans") ? "fans" : "attention").toJavaList(JSONObject.class);
            int size = 15, pages = Math.max(1, (all.size() + size - 1) / size);
            JSONObject o = JSON.parseObject(envelope(0, "ok", null), com.alibaba.fastjson.parser.Feature.OrderedField);
            o.put("currentPage", page);
            o.put("totalPage", pages);
            o.put("data", new JSONArray(new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)))));
            return o.toJSONString();
        } else if (path.equals("/")) {
            // what waits for the user: taken or rejected orders, and the platform's counters
            JSONObject todo = (JSONObject) data.getJSONObject("todo").clone();
            int open = 0;
            for (JSONObject o : orders.getOrDefault(user, new ArrayList<>())) {
                open += o.getIntValue("status") == 0 || o.getIntValue("status") == 3 ? 1 : 0;
            }
            todo.put("userTaskTodo", open);
            return envelope(0, "ok", todo);
        } else if (path.equals("/api/")) {
            return envelope(0, "ok", data.getJSONObject("red_dot"));
        } else if (path.equals("/api/task/list")) {
            return envelope(0, "ok", page(new ArrayList<>(data.getJSONArray("tasks").toJavaList(JSONObject.class)), page, limit));
        } else if (path.equals("/api/order/list")) {
            return envelope(0, "ok", page(orders.getOrDefault(user, new ArrayList<>()), page, limit));
        } else if (path.equals("/api/zb/list") || path.equals("/api/aso/list")) {
            int type = path.startsWith("/api/zb") ? 1 : 2;
            String keywords = params.getOrDefault("keywords", "");
            List<JSONObject> list = new ArrayList<>();
            for (Object o : data.getJSONArray("tasks")) {
                JSONObject t = (JSONObject) o;
                if (t.getIntValue("task_type") == type && t.getString("title").contains(keywords)) {
                    list.add(t);
                }
            }
            return envelope(0, "ok", page(list, page, 10));
        } else if (path.equals("/api/zb/my")) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : orders.getOrDefault(user, new ArrayList<>())) {
                if (o.getIntValue("task_type") == 1 && (params.getOrDefault("status", "").isEmpty()
                        || o.getString("status").equals(params.get("status")))) {
                    list.add(o);
                }
            }
            return envelope(0, "ok", page(list, page, 10));
        } else if (path.startsWith("/api/order/give_up/")) {
            List<JSONObject> list = orders.getOrDefault(user, new ArrayList<>());
            for (JSONObject o : list) {
                if (o.getString("order_id").equals(last) || o.getString("id").equals(last)) {
                    list.remove(o);
                    return envelope(0, "ok", null);
                }
            }
            return envelope(404, "订单不存在", null);
        } else if (path.contains("/detail/")) {
            JSONObject t = task(last);
            return t == null ? envelope(404, "任务不存在", null) : envelope(0, "ok", details(user, t));
        }
        return envelope(404, "no such path " + path, null);
    }

    /** Seconds an order has left of the time a taken task may take. */
    private static long left(JSONObject order) {
        return Math.max(0, data.getLongValue("order_seconds") - (System.currentTimeMillis() - order.getLongValue("taken_at")) / 1000);
    }

    /**
     * A task's details for a user: the task with its details (platform.json's details by id), step_status from
     * the user's order of it (1 not taken or rejected, 2 taken, 5 submitted) and the user's other
     * task still under way (doing_id).
     */
    private static JSONObject details(String user, JSONObject t) {
        JSONObject d = new JSONObject(true);
        String pkg = t.getString("package_name");
        d.put("id", t.getString("id"));
        d.put("title", t.getString("title"));
        d.put("head_img", t.getString("head_img"));
        d.put("app_package_name", pkg == null ? "" : pkg);
        d.put("pack_name", pkg == null ? "" : pkg);
        d.put("download_type", pkg == null ? "3" : "1");
        d.put("download_url", pkg == null ? "" : "apk/" + pkg + ".apk");
        JSONObject info = new JSONObject(true);
        info.put("price", t.getString("price"));
        info.put("task_no", t.getString("task_id"));
        info.putAll(data.getJSONObject("details").getJSONObject(t.getString("id")));
        d.put("task_info", info);
        d.put("steps", new JSONArray());
        JSONObject order = find(user, t.getString("task_id"));
        int status = order == null ? 3 : order.getIntValue("status");
        d.put("step_status", status == 0 || status == 1 ? "2" : status == 2 ? "5" : "1");
        d.put("userTaskId", order == null ? "" : order.getString("order_id"));
        d.put("countDown", order == null ? 0 : left(order));
        d.put("doing_id", "0");
        for (JSONObject o : orders.getOrDefault(user, new ArrayList<>())) {
            if (o != order && o.getIntValue("status") <= 1 && left(o) > 0) {
                d.put("doing_id", o.getString("id"));
                d.put("doing_count_down", left(o));
            }
        }
        return d;
    }

    private static JSONObject page(List<JSONObject> all, int page, int limit) {
        JSONObject d = new JSONObject(true);
        d.put("total", all.size());
        int from = Math.min(all.size(), (page - 1) * limit);
        d.put("list", new JSONArray(new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)))));
        return d;
    }

    /** The platform's pages: the user's orders and an order's rejection. */
    private static String h5(String path, Map<String, String> params) {
        receive(path + " " + JSON.toJSONString(params));
        if (path.startsWith("/h5/user/")) {
            for (Object o : new JSONArray(new ArrayList<>(data.getJSONArray("fans"))).fluentAddAll(data.getJSONArray("attention"))) {
                if (path.endsWith("/" + ((JSONObject) o).getString("id"))) {
                    return "<html><body><p>" + ((JSONObject) o).getString("nickname") + "</p></body></html>";
                }
            }
            return "<html><body><p>用户不存在</p></body></html>";
        }
        String user = tokens.get(params.getOrDefault("token", ""));
        if (user == null) {
            return "<html><body><p>登录已失效</p></body></html>";
        }
        StringBuilder html = new StringBuilder("<html><body>");
        for (JSONObject o : orders.getOrDefault(user, new ArrayList<>())) {
            if (path.equals("/h5/order/list") || path.endsWith("/" + o.getString("order_id"))) {
                html.append("<p>").append(o.getString("order_id")).append(' ').append(o.getString("title"))
                        .append(" status ").append(o.getIntValue("status")).append(' ')
                        .append(o.getString("reject_reason")).append("</p>");
            }
        }
        return html.append("</body></html>").toString();
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
