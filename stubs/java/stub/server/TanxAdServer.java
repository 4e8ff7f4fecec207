/*
 * Stand-in for the ad SDK's ad server, an ad service this build cannot reach: a small in-process
 * HTTP server on this machine. POST /ad takes {"scene", "adSlot": {"pid", ...}} and answers
 * {"requestId", "seatList"} with the seats and bids the data file (stubs/data/tanx-ads.json, or
 * the system property kuaibu.tanx.ads) holds for that pid and scene; none for others. start()
 * points the SDK at it through the system property kuaibu.tanx.base.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class TanxAdServer {
    private static HttpServer server;

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/ad", TanxAdServer::answer);
            server.start();
        }
        String base = "http://localhost:" + server.getAddress().getPort() + "/";
        System.setProperty("kuaibu.tanx.base", base);
        return base;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        String pid = request.getAsJsonObject("adSlot").get("pid").getAsString();
        String scene = request.get("scene").getAsString();
        JsonArray seats = new JsonArray();
        for (JsonElement position : data().getAsJsonArray("positions")) {
            JsonObject entry = position.getAsJsonObject();
            if (pid.equals(entry.get("pid").getAsString()) && scene.equals(entry.get("scene").getAsString())) {
                seats = entry.getAsJsonArray("seatList");
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("requestId", UUID.randomUUID().toString());
        answer.add("seatList", seats);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject data() throws IOException {
        String path = System.getProperty("kuaibu.tanx.ads");
        File file = new File(path != null ? path : "stubs/data/tanx-ads.json");
        if (path == null && !file.exists()) {
            file = new File("../stubs/data/tanx-ads.json");
        }
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
