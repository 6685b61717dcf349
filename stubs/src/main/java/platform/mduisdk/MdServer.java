// Stand-in for the H5 task platform (which cannot be had): one HTTPS server on 127.0.0.1, with its
// own certificate for 127.0.0.1 that start() makes the device trust (the SDK's URLs are https).
// It answers appinit (checking the media, app id and sign: MD5 of media id, app id, user id and
// app key) with the task pages' URLs, takes the exit report on /api/ads/monitor, and serves the
// task pages to users with a session; their script calls the "midong" bridge. The common
// parameters come as "m", the query string in URL-safe Base64. start() sets mduisdk.host.
package platform.mduisdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class MdServer {
    private static HttpsServer server;
    private static final Properties data = new Properties();
    /** Users (media id/user id) with a session: from a good appinit until their exit report. */
    public static final Set<String> sessions = ConcurrentHashMap.newKeySet();
    /** What the platform was sent, one line each ("appinit ...", "exit ...", "page ..."). */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public static synchronized String start() throws Exception {
        if (server == null) {
            try (InputStream in = MdServer.class.getResourceAsStream("/platform/mduisdk/mduisdk.properties")) {
                data.load(in);
            }
            char[] pass = "standin".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = MdServer.class.getResourceAsStream("/platform/mduisdk/standin.p12")) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", MdServer::handle);
            server.start();
            // the device trusts the platform's certificate
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        }
        String host = "127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("mduisdk.host", host);
        return host;
    }

    private static void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        String cid = p.getOrDefault("cid", ""), cuid = p.getOrDefault("cuid", "");
        String base = "https://" + ex.getRequestHeaders().getFirst("Host");
        if (path.equals("/api/ads/appinit")) {
            received.add("appinit cid=" + cid + " cuid=" + cuid + " appid=" + p.get("appid") + " deviceid=" + p.get("deviceid"));
            String media = data.getProperty("media." + cid);
            String answer;
            if (media == null) {
                answer = "{\"code\":0,\"msg\":\"unknown media " + cid + "\"}";
            } else if (!media.equals(p.get("appid") + ":" + media.split(":")[1])
                    || !md5(cid + p.get("appid") + cuid + media.split(":")[1]).equals(p.get("sign"))) {
                answer = "{\"code\":0,\"msg\":\"sign error\"}";
            } else {
                sessions.add(cid + "/" + cuid);
                answer = "{\"code\":1,\"msg\":\"init ok for " + cuid + "\",\"data\":{\"config_url\":\"" + base
                        + "/h5/task\",\"configured_url\":\"" + base + "/h5/list\",\"pos_id\":7}}";
            }
            send(ex, 200, "application/json", answer);
        } else if (path.equals("/api/ads/monitor")) {
            received.add(p.get("type") + " cid=" + cid + " cuid=" + cuid);
            if ("exit".equals(p.get("type"))) {
                sessions.remove(cid + "/" + cuid);
            }
            send(ex, 200, "application/json", "{\"code\":1}");
        } else if (path.equals("/h5/task") || path.equals("/h5/list")) {
            received.add("page " + path + " cid=" + cid + " cuid=" + cuid);
            if (!sessions.contains(cid + "/" + cuid)) {
                send(ex, 403, "text/html", page("no session", "<p>please init first</p>"));
                return;
            }
            String what = path.equals("/h5/task") ? "H5 task" : "Common task list";
            send(ex, 200, "text/html", page(what + " of " + cuid, "<h3>" + what + "</h3><p>user " + cuid
                    + ", media " + cid + "</p><p>read 3 articles: 2 coins</p><p>play 5 minutes: 10 coins</p>"
                    + "<button onclick=\"midong.toast('done')\">done</button>"
                    + "<script>function onTaskDone(n){document.title='done '+n;}</script>"));
        } else {
            send(ex, 404, "text/plain", "no such path");
        }
    }

    private static String page(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /** The query's fields, the encoded "m" opened into its own fields. */
    private static Map<String, String> params(String query) {
        Map<String, String> p = new LinkedHashMap<>();
        if (query == null) {
            return p;
        }
        for (String kv : query.split("&")) {
            String[] a = kv.split("=", 2);
            String v = a.length > 1 ? a[1] : "";
            if (a[0].equals("m")) {
                p.putAll(params(new String(Base64.getUrlDecoder().decode(v), StandardCharsets.UTF_8)));
            } else {
                p.put(a[0], java.net.URLDecoder.decode(v, StandardCharsets.UTF_8));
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

    private static void send(HttpExchange ex, int code, String type, String text) throws java.io.IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
