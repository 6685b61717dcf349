// Stand-in for the H5 portal platform (it cannot be had): one HTTP server on 127.0.0.1. It knows the
// apps of apps.properties (app key -> status bar colour), answers access / accessHight with the URL
// of a portal session it opens for that app, user and device, getStateColor with the app's colour,
// and serves the portal page (portal.html, whose script uses the "aibianxian" bridge) and an APK.
// Envelope: {"code":200,"msg":"ok","data":"..."}; an unknown app or a missing field gets code 400.
// start() points the setting ibx.base_url at it.
package platform.ibx;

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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class IBXServer {
    private static final String API = "/igame/h5/v1.0/";
    private static HttpServer server;
    private static String base;
    private static final Properties apps = new Properties();
    /** The portal sessions opened, in order: the form each access request sent, and "path". */
    private static final List<Map<String, String>> sessions = new ArrayList<>();
    private static byte[] apk;

    public static synchronized String start() throws IOException {
        if (server == null) {
            try (InputStream in = IBXServer.class.getResourceAsStream("apps.properties")) {
                apps.load(in);
            }
            apk = apk();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", IBXServer::handle);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "ibx-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("ibx.base_url", base);
        return base;
    }

    public static List<Map<String, String>> sessions() {
        synchronized (sessions) {
            return new ArrayList<>(sessions);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = form(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) {
            form.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        if (path.equals(API + "access") || path.equals(API + "accessHight")) {
            String key = form.get("app_key");
            if (key == null || !apps.containsKey(key)) {
                send(ex, "application/json", envelope(400, "unknown app_key", ""));
            } else if (empty(form.get("target_id")) || empty(form.get("device_info"))) {
                send(ex, "application/json", envelope(400, "target_id and device_info are required", ""));
            } else {
                int token;
                synchronized (sessions) {
                    form.put("path", path);
                    sessions.add(form);
                    token = sessions.size();
                }
                String url = base + "/h5/portal.html?token=" + token + "&app_key=" + enc(key)
                        + "&high=" + (path.endsWith("Hight") ? 1 : 0);
                send(ex, "application/json", envelope(200, "ok", url));
            }
        } else if (path.equals(API + "imoney/getStateColor")) {
            String color = apps.getProperty(String.valueOf(form.get("appKey")));
            send(ex, "application/json", color == null ? envelope(400, "unknown appKey", "") : envelope(200, "ok", color));
        } else if (path.equals("/h5/portal.html")) {
            try (InputStream in = IBXServer.class.getResourceAsStream("portal.html")) {
                send(ex, "text/html; charset=utf-8", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } else if (path.startsWith("/apk/") && path.endsWith(".apk")) {
            // ranges ("bytes=N-" or "bytes=N-M"), so that a download can be split and resumed
            String range = ex.getRequestHeaders().getFirst("Range");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
            boolean partial = m.matches();
            int from = partial ? Integer.parseInt(m.group(1)) : 0;
            int to = partial && !m.group(2).isEmpty() ? Math.min(apk.length - 1, Integer.parseInt(m.group(2))) : apk.length - 1;
            if (partial) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
            }
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            ex.sendResponseHeaders(partial ? 206 : 200, to + 1 - from);
            try (OutputStream out = ex.getResponseBody()) {
                // at about 100 KB/s, so that a download shows its progress
                for (int at = from; at <= to; at += 16 * 1024) {
                    out.write(apk, at, Math.min(16 * 1024, to + 1 - at));
                    out.flush();
                    sleep(150);
                }
            }
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        }
    }

    /** An APK-shaped archive: a zip with a manifest entry and some payload. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"com.example.demo\"/>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[256 * 1024]);
        }
        return bytes.toByteArray();
    }

    private static String envelope(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":\"" + data.replace("\"", "\\\"") + "\"}";
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
