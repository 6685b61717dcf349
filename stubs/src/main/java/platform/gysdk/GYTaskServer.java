// Stand-in for the GY task platform (not to be had): one HTTP server on 127.0.0.1 that answers what
// the GY task SDK (com.dorridor.gysdk, app.net.TaskApi) sends, in its envelope {code, msg, data}
// with code 200 for success. It issues a sign key per app, checks the sign of a token request the
// way TaskApiClient.fetchAuthToken builds it, and keeps every checkout, upload, submission and
// give-up per user, so that the task list, the detail and the history follow from them. The tasks
// come from platform/gysdk/tasks.json, the apps they download (/apk/<name>, small packages made with
// aapt) from the same folder. start() points the setting gysdk.base_url at it.
package platform.gysdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class GYTaskServer {
    private static GYTaskServer running;

    private final HttpServer server;
    private final String base;
    private final JSONArray tasks;
    private final JSONArray history;
    private final Map<String, String> keys = new LinkedHashMap<>();
    private final Map<String, User> userIds = new LinkedHashMap<>();
    private int taskDataIds = 1000;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Every request, as "METHOD path body", in order. */
    public final List<String> received = new ArrayList<>();

    /** What one user (app, target and device) has taken: task data id -> task. */
    private static final class User {
        final Map<String, JSONObject> taken = new LinkedHashMap<>();
    }

    public static synchronized GYTaskServer start() throws IOException {
        if (running == null) {
            running = new GYTaskServer();
            System.setProperty("gysdk.base_url", running.base);
        }
        return running;
    }

    private GYTaskServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        try (InputStream in = GYTaskServer.class.getResourceAsStream("/platform/gysdk/tasks.json")) {
            JSONObject data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base));
            tasks = data.getJSONArray("tasks");
            history = data.getJSONArray("history");
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /** A package of the folder, or null. */
    private static byte[] apk(String name) throws IOException {
        try (InputStream in = GYTaskServer.class.getResourceAsStream("/platform/gysdk/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String shown = type.startsWith("multipart") ? "<" + body.length + " bytes multipart>" : new String(body, StandardCharsets.UTF_8);
        String line = ex.getRequestMethod() + " " + ex.getRequestURI() + (body.length > 0 ? " " + shown : "");
        received.add(line);
        System.out.println("[gy-server] " + line);
        try {
            if (path.startsWith("/files/") || path.startsWith("/apk/")) {
                byte[] file = path.startsWith("/apk/") ? apk(path.substring(5)) : files.get(path);
                String range = ex.getRequestHeaders().getFirst("Range");
                if (file != null && range != null && range.startsWith("bytes=")) {
                    // a part of the file, as a download that resumes or probes asks for
                    String[] r = range.substring(6).split("-", 2);
                    int from = Integer.parseInt(r[0]);
                    int to = r.length > 1 && !r[1].isEmpty() ? Math.min(Integer.parseInt(r[1]), file.length - 1) : file.length - 1;
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
                    send(ex, 206, java.util.Arrays.copyOfRange(file, from, to + 1));
                    return;
                }
                send(ex, file == null ? 404 : 200, file == null ? new byte[0] : file);
                return;
            }
            JSONObject in = "GET".equals(ex.getRequestMethod()) ? query(ex.getRequestURI().getRawQuery())
                    : type.startsWith("multipart") ? multipart(body, type) : JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            Object out;
            switch (path) {
                case "/api/v1/sign":
                    out = sign(in);
                    break;
                case "/api/v1/task/token":
                    out = token(in);
                    break;
                default:
                    User user = users.get(in.getString("token"));
                    if (user == null) {
                        reply(ex, 401, "token invalid", null);
                        return;
                    }
                    out = task(ex, path, in, user);
                    if (out == null) {
                        return;
                    }
            }
            reply(ex, 200, "success", out);
        } catch (IllegalArgumentException e) {
            reply(ex, 400, e.getMessage(), null);
        }
    }

    private String sign(JSONObject in) {
        String app = in.getString("appKey");
        if (app == null || app.isEmpty()) {
            throw new IllegalArgumentException("appKey missing");
        }
        String key = keys.computeIfAbsent(app, a -> UUID.randomUUID().toString().replace("-", ""));
        return Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8));
    }

    /** Rebuilds the signed string: sorted keys but sign and ver, empty values left out, then the secret. */
    private String token(JSONObject in) throws IOException {
        String key = keys.get(in.getString("appKey"));
        if (key == null) {
            throw new IllegalArgumentException("sign key not issued");
        }
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(in).entrySet()) {
            Object v = e.getValue();
            if (e.getKey().equals("sign") || e.getKey().equals("ver") || v == null || "".equals(v)) {
                continue;
            }
            if (v instanceof String) {
                v = URLEncoder.encode(((String) v).replaceAll(" ", ""), "UTF-8");
            }
            s.append(e.getKey()).append('=').append(v).append('&');
        }
        s.append("secret=").append(URLEncoder.encode(key, "UTF-8"));
        if (!md5(s.toString()).equalsIgnoreCase(in.getString("sign"))) {
            throw new IllegalArgumentException("sign error");
        }
        String token = UUID.randomUUID().toString();
        String who = in.getString("appKey") + "/" + in.getString("targetId") + "/" + in.getString("oaid") + in.getString("imei");
        User user = userIds.computeIfAbsent(who, w -> new User());
        users.put(token, user);
        return token;
    }

    private Object task(HttpExchange ex, String path, JSONObject in, User user) throws IOException {
        String taskId = in.getString("taskId");
        switch (path) {
            case "/api/v1/task/list":
                return in.containsKey("listType") ? list(user) : history(user, in.getIntValue("status"));
            case "/api/v1/task/checkout": {
                JSONObject doing = doing(user);
                if (doing != null) {
                    JSONObject busy = new JSONObject();
                    busy.put("taskId", doing.getString("taskId"));
                    busy.put("taskDataId", doing.getString("taskDataId"));
                    JSONArray data = new JSONArray();
                    data.add(busy);
                    reply(ex, 2007, "已有进行中的任务", data);
                    return null;
                }
                JSONObject task = find(taskId);
                if (task.getIntValue("taskResidueCount") <= 0) {
                    throw new IllegalArgumentException("已抢完");
                }
                task.put("taskResidueCount", task.getIntValue("taskResidueCount") - 1);
                JSONObject taken = (JSONObject) task.clone();
                taken.put("taskDataId", "D" + (++taskDataIds) + "-" + taskId);
                taken.put("taskStatus", 1);
                long now = System.currentTimeMillis();
                taken.put("checkoutTime", now);
                taken.put("expirationTime", now + task.getJSONObject("config").getLongValue("timeLimit") * 1000);
                taken.put("steps", JSON.parseArray(task.getJSONArray("steps").toJSONString()));
                user.taken.put(taken.getString("taskDataId"), taken);
                JSONObject data = new JSONObject();
                data.put("taskId", taskId);
                data.put("taskDataId", taken.getString("taskDataId"));
                return data;
            }
            case "/api/v1/task/info":
                return taken(user, in);
            case "/api/upload/file": {
                String name = "/files/" + UUID.randomUUID() + ".jpg";
                files.put(name, (byte[]) in.get("file"));
                return base + name;
            }
            case "/api/v1/task/submit": {
                JSONObject taken = taken(user, in);
                if (taken.getIntValue("taskStatus") != 1) {
                    throw new IllegalArgumentException("任务状态已改变");
                }
                for (Object item : in.getJSONArray("submitData")) {
                    JSONObject step = JSON.parseObject((String) item);
                    for (Object s : taken.getJSONArray("steps")) {
                        if (((JSONObject) s).getIntValue("stepOrder") == step.getIntValue("stepOrder")) {
                            ((JSONObject) s).put("gatherText", step.getString("gatherText"));
                            ((JSONObject) s).put("gatherUrl", step.getString("gatherUrl"));
                        }
                    }
                }
                taken.put("taskStatus", 2);
                taken.put("submitTime", System.currentTimeMillis());
                return 1;
            }
            case "/api/v1/task/giveup": {
                JSONObject taken = taken(user, in);
                user.taken.remove(taken.getString("taskDataId"));
                JSONObject task = find(taken.getString("taskId"));
                task.put("taskResidueCount", task.getIntValue("taskResidueCount") + 1);
                return 1;
            }
            default:
                send(ex, 404, new byte[0]);
                return null;
        }
    }

    /** Open tasks, the one in progress carrying its task data id; submitted ones are in the history. */
    private JSONArray list(User user) {
        JSONArray out = new JSONArray();
        for (Object t : tasks) {
            JSONObject task = (JSONObject) ((JSONObject) t).clone();
            boolean done = false;
            for (JSONObject taken : user.taken.values()) {
                if (taken.getString("taskId").equals(task.getString("taskId"))) {
                    done = taken.getIntValue("taskStatus") != 1;
                    task.put("taskStatus", taken.getIntValue("taskStatus"));
                    task.put("taskDataId", taken.getString("taskDataId"));
                }
            }
            if (!done) {
                task.remove("steps");
                out.add(task);
            }
        }
        return out;
    }

    /** The user's submitted tasks and the earlier reviewed ones, -1 for all statuses. */
    private JSONArray history(User user, int status) {
        JSONArray all = new JSONArray();
        for (JSONObject taken : user.taken.values()) {
            if (taken.getIntValue("taskStatus") >= 2) {
                all.add(taken);
            }
        }
        for (Object h : history) {
            JSONObject old = (JSONObject) ((JSONObject) h).clone();
            old.put("submitTime", System.currentTimeMillis() - old.getLongValue("submitTimeAgo"));
            all.add(old);
        }
        JSONArray out = new JSONArray();
        for (Object o : all) {
            if (status == -1 || ((JSONObject) o).getIntValue("taskStatus") == status) {
                out.add(o);
            }
        }
        return out;
    }

    private static JSONObject doing(User user) {
        for (JSONObject taken : user.taken.values()) {
            if (taken.getIntValue("taskStatus") == 1) {
                return taken;
            }
        }
        return null;
    }

    private JSONObject find(String taskId) {
        for (Object t : tasks) {
            if (((JSONObject) t).getString("taskId").equals(taskId)) {
                return (JSONObject) t;
            }
        }
        throw new IllegalArgumentException("no task " + taskId);
    }

    private static JSONObject taken(User user, JSONObject in) {
        JSONObject taken = user.taken.get(in.getString("taskDataId"));
        if (taken == null || !taken.getString("taskId").equals(in.getString("taskId"))) {
            throw new IllegalArgumentException("no such task data");
        }
        return taken;
    }

    private static JSONObject query(String raw) throws IOException {
        JSONObject in = new JSONObject();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                in.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return in;
    }

    /** The parts of a multipart/form-data body: text parts as strings, file parts as bytes. */
    private static JSONObject multipart(byte[] body, String type) {
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        JSONObject in = new JSONObject();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            in.put(name, head.contains("filename=") ? value : new String(value, StandardCharsets.UTF_8));
            at = next;
        }
        return in;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange ex, int code, String msg, Object data) throws IOException {
        JSONObject out = new JSONObject(true);
        out.put("code", code);
        out.put("msg", msg);
        out.put("data", data);
        send(ex, 200, JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(bytes);
        }
    }
}
