// Stand-in for the app's collector server (rest/v1/...) and Kochava's query endpoint
// (track/kvquery.php), for this machine only. It decrypts each upload's `mobile` with the app's
// DES scheme (DesCrypto) and prints the event with its Stat fields; prints and answers the shot
// and ad config requests from shot.json and ad.json; records and answers email requests; answers
// tenjin/match (by advertising_id) and kvquery (by kochava_device_id) from attributions.json,
// with code 40400 when it has none. Replies take ResponseDTO's shape {code, msg, content}; every
// reply carries a Date header, which ToolUtil.getNetTime reads.
// Usage: java CollectorServer <port> <data folder>
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crypto.DesCrypto;

public class CollectorServer {
    private static final int SUCCESS = 20000;
    private static final int NOT_FOUND = 40400;

    private final Gson gson = new Gson();
    private final Path dataFolder;
    private final List<String> emailRequests = new ArrayList<>();

    CollectorServer(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    public static void main(String[] args) throws IOException {
        CollectorServer collector = new CollectorServer(Path.of(args[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", collector::handle);
        server.start();
        System.out.println("[collector] listening on http://localhost:" + args[0] + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            switch (path) {
                case "/rest/v1/stat/collect":
                    collect(query.get("mobile"), body);
                    reply(exchange, SUCCESS, "success", null);
                    break;
                case "/rest/v1/shot/new":
                    JsonElement shot = read("shot.json");
                    System.out.println("[collector] shot config request -> " + shot);
                    reply(exchange, SUCCESS, "success", shot.toString());
                    break;
                case "/rest/v1/shot/ad":
                    JsonElement adConfig = read("ad.json");
                    System.out.println("[collector] ad config request -> " + adConfig);
                    reply(exchange, SUCCESS, "success", adConfig.toString());
                    break;
                case "/rest/v1/email":
                    emailRequests.add(query.get("email"));
                    System.out.println("[collector] email request #" + emailRequests.size() + " channel=" + query.get("email")
                            + " mobile=" + DesCrypto.decrypt(query.get("mobile")));
                    JsonObject emailReply = new JsonObject();
                    emailReply.addProperty("email", query.get("email"));
                    emailReply.addProperty("request", emailRequests.size());
                    reply(exchange, SUCCESS, "success", emailReply.toString());
                    break;
                case "/rest/v1/tenjin/match":
                    JsonElement match = attribution("tenjin", query.get("advertising_id"));
                    System.out.println("[collector] tenjin/match advertising_id=" + query.get("advertising_id") + " -> " + match);
                    if (match == null) {
                        reply(exchange, NOT_FOUND, "no match", null);
                    } else {
                        reply(exchange, SUCCESS, "success", match.toString());
                    }
                    break;
                case "/track/kvquery.php":
                    String deviceId = JsonParser.parseString(body).getAsJsonObject().get("kochava_device_id").getAsString();
                    JsonElement attribution = attribution("kochava", deviceId);
                    System.out.println("[collector] kvquery kochava_device_id=" + deviceId + " -> " + attribution);
                    if (attribution == null) {
                        reply(exchange, NOT_FOUND, "no attribution", null);
                    } else {
                        JsonObject data = new JsonObject();
                        data.add("attribution", attribution);
                        JsonObject kochavaReply = new JsonObject();
                        kochavaReply.add("data", data);
                        send(exchange, 200, kochavaReply.toString());
                    }
                    break;
                case "/":
                    send(exchange, 200, "HEAD".equals(exchange.getRequestMethod()) ? null : "");
                    break;
                default:
                    send(exchange, 404, "");
            }
        } catch (Exception e) {
            System.out.println("[collector] " + exchange.getRequestURI() + " failed: " + e);
            send(exchange, 500, "");
        }
    }

    private void collect(String mobile, String statJson) {
        JsonObject stat = JsonParser.parseString(statJson).getAsJsonObject();
        String event = stat.has("event") ? stat.get("event").getAsString() : null;
        System.out.println("[collector] event=" + event + " stat=" + statJson);
        System.out.println("[collector]   mobile=" + DesCrypto.decrypt(mobile));
    }

    private JsonElement read(String file) throws IOException {
        return JsonParser.parseString(Files.readString(dataFolder.resolve(file)));
    }

    private JsonElement attribution(String source, String key) throws IOException {
        JsonObject entries = read("attributions.json").getAsJsonObject().getAsJsonObject(source);
        return key == null || entries == null ? null : entries.get(key);
    }

    private void reply(HttpExchange exchange, int code, String msg, String content) throws IOException {
        Map<String, Object> dto = new HashMap<>();
        dto.put("code", code);
        dto.put("msg", msg);
        dto.put("content", content);
        send(exchange, 200, gson.toJson(dto));
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
