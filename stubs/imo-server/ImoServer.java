/*
 * Stand-in for the ImoTracking ad server, which can't be had here. A small HTTP server that
 * answers the SDK's requests (see the README's contract) from data.json beside it and serves the
 * placeholder images of images/. Start: java -cp GSON_JAR stubs/imo-server/ImoServer.java PORT
 */
package imoserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImoServer {

    private HttpServer server;
    private final Path dir;
    private final JsonObject data;
    private final Map<String, Integer> nextAd = new HashMap<>();
    /** Each screen hit, ad request and tracked ad, in order: "hit APP SCREEN", "ad TYPE SIZE", "track ID". */
    public final List<String> received = new ArrayList<>();

    public ImoServer(Path dir) throws IOException {
        this.dir = dir;
        data = new Gson().fromJson(Files.readString(dir.resolve("data.json")), JsonObject.class);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get("stubs/imo-server"));
        System.out.println("ImoTracking stand-in server on port " + args[0]);
    }

    public static ImoServer start(int port, Path dir) throws IOException {
        ImoServer imo = new ImoServer(dir);
        imo.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        imo.server.createContext("/", imo::handle);
        imo.server.start();
        return imo;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(); 
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/images/")) {
            Path image = dir.resolve("images").resolve(Paths.get(path).getFileName().toString());
            send(exchange, Files.exists(image) ? 200 : 404, "image/png", Files.exists(image) ? Files.readAllBytes(image) : new byte[0]);
            return;
        }
        if (path.equals("/track")) {
            log("track " + query.get("ad"));
            send(exchange, 200, "text/plain", ("ad " + query.get("ad")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!String.valueOf(data.get("app_id").getAsInt()).equals(query.get("app_id"))) {
            send(exchange, 403, "application/json", "{\"error\":403}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonElement answer;
        switch (path) {
            case "/hit":
                log("hit " + query.get("app_id") + " " + query.get("screen"));
                answer = new JsonObject();
                break;
            case "/charts":
                JsonArray charts = new JsonArray();
                for (JsonElement chart : data.getAsJsonArray("charts")) {
                    JsonObject c = new JsonObject();
                    c.add("key", chart.getAsJsonObject().get("key"));
                    c.add("name", chart.getAsJsonObject().get("name"));
                    charts.add(c);
                }
                answer = charts;
                break;
            case "/chart":
                answer = chartPage(base, query);
                break;
            case "/ad":
                answer = ad(base, query);
                break;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
                return;
        }
        send(exchange, answer == null ? 404 : 200, "application/json", String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** Slices page page_index of page_size ads out of the chart; ranks count from 1. */
    private JsonObject chartPage(String base, Map<String, String> query) {
        for (JsonElement chart : data.getAsJsonArray("charts")) {
            if (!chart.getAsJsonObject().get("key").getAsString().equals(query.get("chart"))) continue;
            JsonArray ads = chart.getAsJsonObject().getAsJsonArray("ads");
            int size = Integer.parseInt(query.get("page_size"));
            int index = Integer.parseInt(query.get("page_index"));
            JsonArray result = new JsonArray();
            for (int i = index * size; i < Math.min(ads.size(), (index + 1) * size); i++) {
                JsonObject ad = ads.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", ad.get("id"));
                item.addProperty("rank", i + 1);
                item.add("name", ad.get("name"));
                item.add("rating", ad.get("rating"));
                item.addProperty("image_url", base + "/images/" + ad.get("image").getAsString());
                item.addProperty("tracking_url", base + "/track?ad=" + ad.get("id").getAsString());
                result.add(item);
            }
            JsonObject page = new JsonObject();
            page.addProperty("item_count", ads.size());
            page.addProperty("page_index", index);
            page.add("result", result);
            return page;
        }
        return null;
    }

    /** The ads of the asked type and size take turns; with none, error 1 and no ad. */
    private JsonObject ad(String base, Map<String, String> query) {
        log("ad " + query.get("type") + " " + query.get("size"));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement ad : data.getAsJsonArray("ads")) {
            JsonObject a = ad.getAsJsonObject();
            if (a.get("type").getAsString().equals(query.get("type")) && a.get("size").getAsString().equals(query.get("size")))
                matching.add(a);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("error", matching.isEmpty() ? 1 : 0);
        if (matching.isEmpty()) return answer;
        String key = query.get("type") + "/" + query.get("size");
        int turn = nextAd.getOrDefault(key, 0);
        nextAd.put(key, turn + 1);
        JsonObject ad = matching.get(turn % matching.size());
        JsonObject result = new JsonObject();
        result.addProperty("image_url", base + "/images/" + ad.get("image").getAsString());
        result.addProperty("tracking_url", base + "/track?ad=" + ad.get("id").getAsString());
        result.add("duration", ad.get("duration"));
        answer.add("result", result);
        return answer;
    }

    private void log(String line) {
        received.add(line);
        System.out.println("imo-server: " + line);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
