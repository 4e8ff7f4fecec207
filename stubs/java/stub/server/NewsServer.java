/*
 * Replacement for the news server, which this build cannot reach: a small in-process HTTP server
 * (com.sun.net.httpserver) on a free local port. start() sets the system property kuaibu.news.base
 * to its address. GET /feed?channel_id=&channel_name=&count=&offset= answers a page of the cards
 * of that channel in /news_feed.json ({"channel id": [card, ...]}): count cards from offset, going
 * round to the start at the end, as an endless recommendation feed does. An unknown channel gets
 * 404, a bad count or offset 400. POST /feedback (form docid, reasons) keeps the report in
 * NewsServer.feedback, newest last, and answers {"code":0}.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewsServer {
    private static HttpServer server;
    private static JSONObject channels;
    public static final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();

    /** Starts the server once, points kuaibu.news.base at it and returns its base URL. */
    public static synchronized String start() throws Exception {
        if (server == null) {
            try (InputStream in = NewsServer.class.getResourceAsStream("/news_feed.json")) {
                channels = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/feed", NewsServer::feed);
            server.createContext("/feedback", exchange -> {
                feedback.add(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                reply(exchange, 200, "{\"code\":0}");
            });
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("kuaibu.news.base", base);
        return base;
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return query;
    }

    private static void feed(HttpExchange exchange) throws IOException {
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        JSONArray cards = channels.optJSONArray(String.valueOf(query.get("channel_id")));
        if (cards == null || cards.length() == 0) {
            reply(exchange, 404, "{\"code\":404,\"message\":\"unknown channel\"}");
            return;
        }
        int count, offset;
        try {
            count = Integer.parseInt(query.get("count"));
            offset = Integer.parseInt(query.get("offset"));
        } catch (NumberFormatException e) {
            count = offset = -1;
        }
        if (count <= 0 || offset < 0) {
            reply(exchange, 400, "{\"code\":400,\"message\":\"bad count or offset\"}");
            return;
        }
        JSONArray page = new JSONArray();
        for (int i = 0; i < count; i++) {
            page.put(cards.opt((offset + i) % cards.length()));
        }
        try {
            reply(exchange, 200, new JSONObject().put("code", 0).put("channel", query.get("channel_name"))
                    .put("offset", offset + count).put("result", page).toString());
        } catch (org.json.JSONException e) {
            reply(exchange, 500, "{\"code\":500}");
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
