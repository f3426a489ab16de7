/*
 * Stand-in for the game's own server, which can't be had here. A small HTTP server that takes the
 * game's form posts to any path ending in tracking.php: do=update_coins adds the credits to the
 * user's account, do=scores counts the posts of each level. Start: java stubs/game-server/GameServer.java PORT
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameServer {

    private HttpServer server;
    /** The credits of each username. */
    public final Map<String, Integer> accounts = new HashMap<>();
    /** The number of score posts of each level. */
    public final Map<String, Integer> scorePosts = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Game stand-in server on port " + args[0]);
    }

    public static GameServer start(int port) throws IOException {
        GameServer game = new GameServer();
        game.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        game.server.createContext("/", game::handle);
        game.server.start();
        return game;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String action = form(exchange.getRequestURI().getRawQuery()).get("do");
        Map<String, String> fields = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!exchange.getRequestMethod().equals("POST") || !exchange.getRequestURI().getPath().endsWith("tracking.php")) {
            send(exchange, 404, "{\"error\":404}");
            return;
        }
        System.out.println("game-server: " + exchange.getRequestURI().getPath() + " do=" + action + " " + fields);
        if ("update_coins".equals(action) && fields.get("username") != null && fields.get("credits") != null) {
            int total = accounts.merge(fields.get("username"), Integer.parseInt(fields.get("credits")), Integer::sum);
            send(exchange, 200, "{\"credits\":" + total + "}");
        } else if ("scores".equals(action) && fields.get("level") != null) {
            send(exchange, 200, "{\"count\":" + scorePosts.merge(fields.get("level"), 1, Integer::sum) + "}");
        } else {
            send(exchange, 400, "{\"error\":400}");
        }
    }

    /** Form fields; a field sent by its name alone has an empty value. */
    private static Map<String, String> form(String raw) {
        Map<String, String> form = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return form;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
