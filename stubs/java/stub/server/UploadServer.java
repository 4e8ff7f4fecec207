/*
 * Small working replacement for the video behaviour upload server, which can't be had: an
 * in-process HTTP server (com.sun.net.httpserver) on this machine. It takes what VideoWork posts (a
 * JSON body with a "behaviors" array and "Authorization: bearer <token>"), prints how many
 * behaviours came, and answers {"code": 0}; a body without a behaviors array or a request without a
 * bearer token gets {"code": 1}. start() listens on a free local port and points the qupaiokhttp
 * stand-in at it through the system property kuaibu.upload.base.
 */
package stub.server;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class UploadServer {
    private static HttpServer server;

    private UploadServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/video/app/behavior", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            int code = 1;
            try {
                int count = new JSONObject(body).getJSONArray("behaviors").length();
                if (auth != null && auth.startsWith("bearer ")) {
                    code = 0;
                    System.out.println("upload     " + count + " behaviours, " + auth);
                }
            } catch (Exception e) {
                System.out.println("upload     refused: " + e.getMessage());
            }
            byte[] reply = ("{\"code\": " + code + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty("kuaibu.upload.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
