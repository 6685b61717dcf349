// Stand-in for the points platform (which cannot be had): one HTTP server on 127.0.0.1 that serves
// the list and detail pages the points SDK requests, after checking the sign it computes
// (MD5 of app id, user id if any, device id, timestamp and the app's secret key), and the APKs the
// pages offer. The pages' script calls the "android" bridge. It keeps every page request it
// accepted. start() points the setting points.base_url at it.
package platform.points;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class PointsServer {
    private static HttpServer server;
    private static final Properties data = new Properties();
    /** The page requests accepted, as "list app=... user=... device=..." lines. */
    public static final List<String> visits = Collections.synchronizedList(new ArrayList<>());

    public static synchronized String start() throws Exception {
        if (server == null) {
            try (InputStream in = PointsServer.class.getResourceAsStream("/platform/points/points.properties")) {
                data.load(in);
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", PointsServer::handle);
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("points.base_url", base);
        return base;
    }

    private static void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        try {
            if (path.startsWith("/apk/")) {
                try (InputStream in = PointsServer.class.getResourceAsStream("/platform/points/" + path.substring(5))) {
                    if (in == null) {
                        send(ex, 404, "application/octet-stream", new byte[0]);
                    } else {
                        apk(ex, in.readAllBytes());
                    }
                }
            } else if (path.equals("/list") || path.equals("/detail")) {
                page(ex, path.substring(1), params(query), null);
            } else if (path.length() > 1 && query == null) {
                // the embedded form: "<app id>&deviceid=...&timestamp=...", the sign closing the
                // value before sdk_version
                String[] parts = path.substring(1).split("&");
                Map<String, String> p = params(String.join("&", java.util.Arrays.copyOfRange(parts, 1, parts.length)));
                p.put("app_id", parts[0]);
                String signed = null;
                for (int i = 1; i < parts.length; i++) {
                    if (parts[i].startsWith("sdk_version=")) {
                        signed = parts[i - 1].split("=", 2)[0];
                    }
                }
                String v = signed == null ? "" : p.get(signed);
                if (v != null && v.length() > 32) {
                    p.put(signed, v.substring(0, v.length() - 32));
                    p.put("sign", v.substring(v.length() - 32));
                }
                page(ex, "list", p, "fragment");
            } else {
                send(ex, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void page(HttpExchange ex, String kind, Map<String, String> p, String form) throws java.io.IOException {
        String app = p.getOrDefault("app_id", ""), user = p.getOrDefault("userid", "");
        String device = p.getOrDefault("deviceid", ""), time = p.getOrDefault("timestamp", "");
        String secret = data.getProperty("app." + app);
        if (secret == null) {
            send(ex, 403, "text/html", html("unknown app", "no app " + app, ""));
            return;
        }
        if (device.isEmpty() || !md5(app + user + device + time + secret).equals(p.get("sign"))) {
            send(ex, 403, "text/html", html("sign error", "sign error", ""));
            return;
        }
        String ad = p.get("ad_id");
        String pkg = ad == null ? null : data.getProperty("ad." + ad);
        if ("detail".equals(kind) && pkg == null) {
            send(ex, 404, "text/html", html("no such ad", "no ad " + ad, ""));
            return;
        }
        visits.add(kind + " app=" + app + " user=" + user + " device=" + device + (ad == null ? "" : " ad=" + ad)
                + (form == null ? "" : " " + form));
        StringBuilder body = new StringBuilder("<h3>" + (ad == null ? "Points list" : "Ad " + ad) + "</h3><p>app " + app
                + (user.isEmpty() ? "" : ", user " + user) + ", device " + device + "</p>");
        String script = "function CheckInstall_Return(r){document.getElementById('state').textContent=r==1?'installed':'not installed';}\n"
                + "function DownloadProgress_Return(p){document.getElementById('state').textContent='download '+p+'%';}\n"
                + "function UnInstall_Return(r){document.getElementById('state').textContent='uninstalled';}\n";
        for (String name : data.stringPropertyNames()) {
            if (name.startsWith("ad.") && (pkg == null || name.equals("ad." + ad))) {
                String apk = "http://" + ex.getRequestHeaders().getFirst("Host") + "/apk/" + data.getProperty(name).substring(data.getProperty(name).lastIndexOf('.') + 1) + ".apk";
                String id = data.getProperty(name);
                body.append("<p>").append(id).append(" <button onclick=\"android.InstallApp('").append(apk)
                        .append("')\">install</button> <button onclick=\"android.OpenApp('").append(id)
                        .append("')\">open</button> <button onclick=\"android.UnInstallApp('").append(id)
                        .append("')\">uninstall</button></p>\n");
                script += "android.CurrentPagerApp('" + apk + "');\nandroid.CheckInstall('" + id + "');\n";
            }
        }
        body.append("<p id=\"state\"></p><button onclick=\"android.SdkBackPressed()\">back</button>")
                .append("<button onclick=\"android.SdkClose()\">close</button>");
        send(ex, 200, "text/html", html(kind + (user.isEmpty() ? "" : " of " + user), body.toString(), script));
    }

    private static byte[] html(String title, String body, String script) {
        return ("<html><head><title>" + title + "</title></head><body>" + body + "<script>" + script
                + "</script></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> params(String query) {
        Map<String, String> p = new LinkedHashMap<>();
        if (query != null) {
            for (String kv : query.split("&")) {
                String[] a = kv.split("=", 2);
                p.put(a[0], a.length > 1 ? java.net.URLDecoder.decode(a[1], StandardCharsets.UTF_8) : "");
            }
        }
        return p;
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An APK goes out in four parts with pauses, as over a slow network, so progress shows. */
    private static void apk(HttpExchange ex, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            for (int i = 0; i < 4; i++) {
                o.write(body, i * body.length / 4, (i + 1) * body.length / 4 - i * body.length / 4);
                o.flush();
                Thread.sleep(250);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") ? "; charset=utf-8" : ""));
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
