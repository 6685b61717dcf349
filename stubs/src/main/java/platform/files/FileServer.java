// Stand-in for the web hosts that pages name files on (pictures, videos): one small HTTP server on
// 127.0.0.1 that serves the files of platform/files/ (GET /<name>) and sets files.base_url to itself.
package platform.files;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class FileServer {
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] body = null;
            try (InputStream in = name.contains("/") ? null : FileServer.class.getResourceAsStream("/platform/files/" + name)) {
                if (in != null) {
                    body = in.readAllBytes();
                }
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "video/mp4");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("files.base_url", "http://127.0.0.1:" + server.getAddress().getPort());
    }
}
