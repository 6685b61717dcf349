// Stand-in for the voice-read ad platform (which cannot be had): one HTTP server on 127.0.0.1 with an
// ephemeral port, with its ads and goods in ads.json. It answers the ad for a slot (a new logId each
// time, the user's reads left), checks each read of a loaded ad (one per step, while reads are
// left), answers an ad's live goods and their H5 page, and keeps the error uploads and every read.
// start() points the setting voiceread.base_url at it.
package platform.voiceread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VoiceReadServer {
    private static HttpServer server;
    private static JSONObject data;
    /** Loaded ads by logId: the slot, the user and the steps read. */
    private static final Map<String, JSONObject> loads = new HashMap<>();
    /** Verified reads per user and slot. */
    private static final Map<String, Integer> reads = new HashMap<>();
    private static final List<JSONObject> errors = new ArrayList<>();

    public static synchronized String start() throws Exception {
        if (server == null) {
            try (InputStream in = VoiceReadServer.class.getResourceAsStream("/platform/voiceread/ads.json")) {
                data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", VoiceReadServer::handle);
            server.start();
        }
        System.setProperty("voiceread.base_url", base());
        return base();
    }

    /** The error uploads received so far. */
    public static synchronized List<JSONObject> errors() {
        return new ArrayList<>(errors);
    }

    private static void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] out;
        String type = "application/json; charset=utf-8";
        synchronized (VoiceReadServer.class) {
            if (path.equals("/live/h5")) {
                out = page(ex.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                JSONObject req = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
                out = JSON.toJSONString(answer(path, req)).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private static JSONObject answer(String path, JSONObject req) {
        switch (path) {
            case "/ad/load": {
                JSONObject ad = data.getJSONObject("slots").getJSONObject(req.getString("resourceId"));
                if (ad == null) {
                    return envelope(404, "no ad for slot " + req.getString("resourceId"), null);
                }
                String userKey = req.getString("userId") + "/" + req.getString("resourceId");
                int left = ad.getIntValue("maxReadNum") - reads.getOrDefault(userKey, 0);
                if (left <= 0) {
                    return envelope(405, "no reads left today", null);
                }
                JSONObject result = (JSONObject) ad.clone();
                result.put("logId", UUID.randomUUID().toString());
                result.put("surplusReadNum", left);
                result.put("userId", "vr-" + Integer.toHexString(req.getString("userId").hashCode()));
                result.put("token", UUID.randomUUID().toString());
                JSONObject load = new JSONObject();
                load.put("ad", ad);
                load.put("userKey", userKey);
                load.put("step", 0);
                loads.put(result.getString("logId"), load);
                return envelope(200, "", result);
            }
            case "/ad/read": {
                JSONObject load = loads.get(req.getString("logId"));
                if (load == null) {
                    return envelope(400, "unknown logId", null);
                }
                int step = req.getIntValue("stepNum");
                JSONObject ad = load.getJSONObject("ad");
                float iCPM = ad.getFloatValue(step == 1 ? "iCPMOne" : "iCPMTwo");
                if (step != load.getIntValue("step") + 1 || step > 2 || iCPM <= 0) {
                    return envelope(400, "step " + step + " cannot be read now", null);
                }
                String userKey = load.getString("userKey");
                if (step == 1) {
                    if (reads.getOrDefault(userKey, 0) >= ad.getIntValue("maxReadNum")) {
                        return envelope(405, "no reads left today", null);
                    }
                    reads.merge(userKey, 1, Integer::sum);
                }
                load.put("step", step);
                JSONObject result = new JSONObject();
                result.put("logId", req.getString("logId"));
                result.put("iCPM", iCPM);
                result.put("stepNum", step);
                result.put("isMultipleReward", step > 1);
                return envelope(200, "", result);
            }
            case "/live/accessory": {
                JSONObject goods = data.getJSONObject("goods").getJSONObject(req.getString("adId"));
                if (goods == null) {
                    return envelope(404, "no goods for ad " + req.getString("adId"), null);
                }
                goods = (JSONObject) goods.clone();
                for (Object g : goods.getJSONArray("accessoryList")) {
                    ((JSONObject) g).put("url", base() + "live/h5?goodId=" + ((JSONObject) g).getString("adId"));
                }
                return envelope(200, "", goods);
            }
            case "/error/upload":
                errors.add(req);
                return envelope(200, "", null);
            default:
                return envelope(404, "no such path " + path, null);
        }
    }

    /** The goods of an ad (?adId=), or one good (?goodId=), as a page. */
    private static String page(String query) {
        String key = query == null ? "" : query.replaceAll("^(adId|goodId)=([^&]*).*", "$1");
        String id = query == null ? "" : query.replaceAll("^(adId|goodId)=([^&]*).*", "$2");
        StringBuilder b = new StringBuilder("<html><body><ul>");
        for (Map.Entry<String, Object> e : data.getJSONObject("goods").entrySet()) {
            for (Object g : ((JSONObject) e.getValue()).getJSONArray("accessoryList")) {
                JSONObject good = (JSONObject) g;
                if (key.equals("adId") ? e.getKey().equals(id) : good.getString("adId").equals(id)) {
                    b.append("<li>").append(good.getString("adName")).append(" ").append(good.getString("price")).append("</li>");
                }
            }
        }
        return b.append("</ul></body></html>").toString();
    }

    private static String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static JSONObject envelope(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }
}
