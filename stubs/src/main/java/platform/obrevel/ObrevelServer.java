// Stand-in for the Obrevel task platform, which cannot be had: one small HTTP server on 127.0.0.1
// answering the paths and the {code, msg, data} envelope that com.obrevel.sdk and app.* build and
// read. Its data (tasks, entries, the sign week) comes from platform/obrevel/data.json; it keeps
// what it is sent (claimed novice rewards, sign-ins, the opened box), so later answers follow from
// earlier requests. The setting obrevel.finished (task ids, comma separated) marks tasks the user
// has finished on the platform. start() points obrevel.base_url at it.
package platform.obrevel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ObrevelServer {
    private static HttpServer server;
    private static String base;
    private static JsonObject data;
    /** Every request, as "path key=value&...", in order. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private static final List<String> claimed = new ArrayList<>();
    private static int signDays;
    private static boolean signedToday;
    private static boolean boxOpened;

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ObrevelServer::handle);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        reset();
        System.setProperty("obrevel.base_url", base);
        return base;
    }

    /** Back to the data file's state. */
    public static synchronized void reset() throws IOException {
        try (InputStream in = ObrevelServer.class.getResourceAsStream("/platform/obrevel/data.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        }
        received.clear();
        claimed.clear();
        signDays = data.getAsJsonObject("sign").get("sign_days").getAsInt();
        signedToday = false;
        boxOpened = false;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/static/")) {
                byte[] body = resource(path.substring("/static/".length()));
                if (body == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else if (path.endsWith(".apk")) {
                    // slowly, 16 KB every 40 ms, so that a download shows its progress
                    ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                    ex.sendResponseHeaders(200, body.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        for (int i = 0; i < body.length; i += 16 * 1024) {
                            out.write(body, i, Math.min(16 * 1024, body.length - i));
                            out.flush();
                            Thread.sleep(40);
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8", body);
                }
                return;
            }
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = parse(form);
            received.add(path + " " + form);
            System.out.println("[obrevel] " + ex.getRequestMethod() + " " + path + " " + form);
            JsonObject reply;
            synchronized (ObrevelServer.class) {
                reply = answer(path, params);
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject answer(String path, Map<String, String> params) {
        switch (path) {
            case "/app/config": {
                JsonObject config = new JsonObject();
                config.addProperty("base_url", base);
                return ok(config);
            }
            case "/app/channel/home":
                return ok(home());
            case "/app/channel/noviceReward": {
                String id = params.get("task_id");
                if (!finished().contains(id)) {
                    return fail(400, "任务未完成");
                }
                if (claimed.contains(id)) {
                    return fail(400, "奖励已领取");
                }
                claimed.add(id);
                JsonObject task = new JsonObject();
                task.addProperty("task_id", id);
                task.add("reward", data.get("novice_reward"));
                return ok(task);
            }
            case "/app/channel/cpaList":
            case "/app/channel/cplList":
                return ok(list(data.getAsJsonArray("channel")));
            case "/app/channel/cpaListOngoing":
            case "/app/channel/cplListOngoing":
                return ok(list(data.getAsJsonArray("channel_ongoing")));
            case "/app/channel/singleCpl": {
                JsonObject single = new JsonObject();
                single.add("singleCpl", data.getAsJsonArray("channel").get(0));
                single.add("obrevel_id", data.get("obrevel_id"));
                return ok(single);
            }
            case "/app/channel/myTask": {
                JsonObject mine = new JsonObject();
                mine.add("task_list", data.getAsJsonArray("task_list"));
                mine.add("cpl_list", data.getAsJsonArray("ongoing_task_list"));
                mine.add("recommend_list", data.getAsJsonArray("task_list"));
                return ok(mine);
            }
            case "/app/sign/signIn":
                if (!signedToday) {
                    signedToday = true;
                    signDays++;
                }
                return ok(sign());
            case "/app/sign/openBox": {
                JsonObject sign = data.getAsJsonObject("sign");
                if (boxOpened) {
                    return fail(400, "今日宝箱已开启");
                }
                if (signDays < sign.get("box_days").getAsInt()) {
                    return fail(400, "签到天数不足");
                }
                boxOpened = true;
                JsonObject box = new JsonObject();
                box.addProperty("title", "恭喜获得" + sign.get("box_reward").getAsString());
                box.addProperty("subtitle", "已连续签到<b>" + signDays + "</b>天");
                return ok(box);
            }
            case "/app/task/downloadStart":
                return ok(new JsonObject());
            case "/app/screenshot/signByUrl": {
                JsonObject signed = new JsonObject();
                signed.addProperty("task_id", params.get("task_id"));
                JsonObject reply = ok(signed);
                reply.addProperty("msg", "签到成功");
                return reply;
            }
            default:
                return fail(404, "unknown path " + path);
        }
    }

    private static JsonObject home() {
        JsonObject home = new JsonObject();
        for (String key : new String[] {"task_list", "cpl_task_list", "recommend_list", "ongoing_task_list", "floatEntry", "customer_service"}) {
            home.add(key, data.get(key));
        }
        JsonObject slide = data.getAsJsonObject("slideEntry").deepCopy();
        String done = null;
        for (JsonElement task : slide.getAsJsonArray("random_task_list")) {
            String id = task.getAsJsonObject().get("task_id").getAsString();
            if (claimed.contains(id)) {
                return home; // the novice reward is had: no slide entry any more
            }
            if (done == null && finished().contains(id)) {
                done = id;
            }
        }
        slide.addProperty("task_id", done == null ? "" : done);
        home.add("slideEntry", slide);
        return home;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject list = new JsonObject();
        list.add("list", items.deepCopy());
        list.add("obrevel_id", data.get("obrevel_id"));
        return list;
    }

    private static JsonObject sign() {
        JsonObject sign = data.getAsJsonObject("sign").deepCopy();
        sign.addProperty("sign_days", signDays);
        sign.addProperty("box_opened", boxOpened);
        for (JsonElement day : sign.getAsJsonArray("days")) {
            day.getAsJsonObject().addProperty("signed", day.getAsJsonObject().get("day").getAsInt() <= signDays);
        }
        return sign;
    }

    private static List<String> finished() {
        String ids = System.getProperty("obrevel.finished", "");
        return ids.isEmpty() ? Collections.emptyList() : Arrays.asList(ids.split(","));
    }

    private static JsonObject ok(JsonElement body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "ok");
        reply.add("data", body);
        return reply;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static byte[] resource(String name) throws IOException {
        if (name.endsWith(".apk")) {
            // an app's package: a zip's start and 256 KB, so that a download takes several reads
            byte[] apk = new byte[256 * 1024];
            apk[0] = 'P';
            apk[1] = 'K';
            apk[2] = 3;
            apk[3] = 4;
            return apk;
        }
        if (name.equals("service.html")) {
            return "<html><body>客服</body></html>".getBytes(StandardCharsets.UTF_8);
        }
        try (InputStream in = ObrevelServer.class.getResourceAsStream("/platform/obrevel/" + name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
