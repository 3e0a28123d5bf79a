// Stand-in for the app maker's API server (AppConfig.apiUrl, paths under /dj-tools-api/), which cannot be reached:
// a small HTTP server on 127.0.0.1 that computes each reply from the request and from what it holds — its data file
// (stubs/stubserver/data.json: app config, white-list password, risky IPs, help and common-config lists), the white list
// it keeps and the feedback it has stored. It also answers the outward-IP lookup (GET /ip, plain text) and a download of
// known size for speed tests (GET /download?bytes=N, N zero bytes, default 10 MiB).
// Start: java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar stubs/stubserver/StubApiServer.java [port] [data file]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubApiServer {
    private static final String API = "/dj-tools-api";
    private static final Set<String> REPORTS = Set.of("/app/activate", "/app/v2/actionLog", "/app/set/up",
            "/app/v2/install", "/ficteur/equiet", "/app/v2/report", "/app/v2/reportGeo", "/app/v2/deviceInfoExtend",
            "/vip/afterSalesForm", "/app/unusual/action/ip");

    private final HttpServer server;
    private final JsonObject data;
    private final Set<String> whiteList = ConcurrentHashMap.newKeySet();
    private final List<JsonObject> feedback = new ArrayList<>();
    /** Every report received, as {path, body}. */
    public final List<JsonObject> reports = new ArrayList<>();

    private StubApiServer(int port, File dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile.toPath())).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubApiServer start(int port, File dataFile) throws IOException {
        return new StubApiServer(port, dataFile);
    }

    /** Starts on a free port with stubs/stubserver/data.json and points the app's base URL (freekey.apiUrl) at it. */
    public static StubApiServer startLocal() throws IOException {
        StubApiServer s = start(0, new File("stubs/stubserver/data.json"));
        System.setProperty("freekey.apiUrl", "http://127.0.0.1:" + s.port());
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File file = new File(args.length > 1 ? args[1] : "stubs/stubserver/data.json");
        StubApiServer s = start(port, file);
        System.out.println("Stand-in API server on http://127.0.0.1:" + s.port() + "  (app: -Dfreekey.apiUrl=http://127.0.0.1:" + s.port() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String remote = ex.getRemoteAddress().getAddress().getHostAddress();
            if (path.equals("/ip")) {
                send(ex, 200, "text/plain; charset=utf-8", (remote + "\n").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/download")) {
                long n = Long.parseLong(query.getOrDefault("bytes", "10485760"));
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                ex.sendResponseHeaders(200, n);
                try (OutputStream out = ex.getResponseBody()) {
                    byte[] chunk = new byte[65536];
                    for (long left = n; left > 0; left -= chunk.length) out.write(chunk, 0, (int) Math.min(left, chunk.length));
                }
            } else if (!path.startsWith(API)) {
                reply(ex, 404, "no such path", null);
            } else {
                api(ex, path.substring(API.length()), query, body, ex.getRequestHeaders().getFirst("Content-Type"), remote);
            }
        } catch (RuntimeException e) {
            reply(ex, 500, String.valueOf(e.getMessage()), null);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, Map<String, String> query, byte[] body, String type, String remote) throws IOException {
        switch (path) {
            case "/app/config":
            case "/app/v2/config": {
                if (!data.get("pkgName").getAsString().equals(query.get("pkgName"))) {
                    reply(ex, 400, "unknown app " + query.get("pkgName"), null);
                    return;
                }
                String androidId = query.getOrDefault("androidId", "");
                JsonObject config = data.getAsJsonObject("config").deepCopy();
                config.addProperty("djId", djId(androidId));
                config.addProperty("isWhiteList", whiteList.contains(androidId) ? "1" : "0");
                String channel = query.get("channel");
                if (channel != null && data.getAsJsonArray("channels").contains(new Gson().toJsonTree(channel))) {
                    config.addProperty("currChannel", channel);
                }
                reply(ex, 200, "success", config);
                return;
            }
            case "/app/v2/addWhiteList": {
                JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                if (!data.get("whiteListPassword").getAsString().equals(str(req, "password"))) {
                    reply(ex, 403, "密码错误", null);
                    return;
                }
                String androidId = str(req, "androidId");
                boolean added = whiteList.add(androidId);
                if (!added) whiteList.remove(androidId);
                JsonObject ret = new JsonObject();
                ret.addProperty("status", added ? "0" : "1");
                reply(ex, 200, "success", ret);
                return;
            }
            case "/app/v2/ipRisk": {
                JsonObject ret = new JsonObject();
                ret.addProperty("type", data.getAsJsonArray("riskyIps").contains(new Gson().toJsonTree(remote)) ? "1" : "0");
                reply(ex, 200, "success", ret);
                return;
            }
            case "/vip/commonConfig":
                reply(ex, 200, "success", data.get("commonConfig"));
                return;
            case "/vip/issuesList":
                reply(ex, 200, "success", data.get("issues"));
                return;
            case "/vip/problemFeedback": {
                Map<String, String> form = parseMultipart(body, type);
                if (form.getOrDefault("content", "").isEmpty() || !form.containsKey("issuesId")) {
                    reply(ex, 400, "content and issuesId required", null);
                    return;
                }
                JsonObject item = new JsonObject();
                item.addProperty("appId", form.getOrDefault("appId", ""));
                item.addProperty("djId", form.getOrDefault("djId", ""));
                item.addProperty("issuesId", Long.parseLong(form.get("issuesId")));
                item.addProperty("content", form.get("content"));
                item.addProperty("contact", form.getOrDefault("contact", ""));
                item.addProperty("email", form.getOrDefault("email", ""));
                item.addProperty("fileBytes", form.getOrDefault("file", "").length());
                item.addProperty("status", 0);
                item.addProperty("createTime", System.currentTimeMillis());
                synchronized (feedback) {
                    feedback.add(0, item);
                }
                reply(ex, 200, "success", item);
                return;
            }
            case "/vip/problemFeedbackList": {
                JsonArray list = new JsonArray();
                synchronized (feedback) {
                    for (JsonObject item : feedback) {
                        if (str(item, "appId").equals(query.getOrDefault("appId", ""))
                                && str(item, "djId").equals(query.getOrDefault("djId", ""))) list.add(item);
                    }
                }
                reply(ex, 200, "success", list);
                return;
            }
            default:
                if (REPORTS.contains(path)) {
                    JsonObject report = new JsonObject();
                    report.addProperty("path", API + path);
                    report.addProperty("body", new String(body, StandardCharsets.UTF_8));
                    synchronized (reports) {
                        reports.add(report);
                    }
                    reply(ex, 200, "success", new JsonObject());
                } else {
                    reply(ex, 404, "no such path", null);
                }
        }
    }

    /** The device id the server gives an Android id: "dj" and the first 12 hex digits of its MD5. */
    private static String djId(String androidId) {
        try {
            StringBuilder sb = new StringBuilder("dj");
            for (byte b : MessageDigest.getInstance("MD5").digest(androidId.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.substring(0, 14);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static void reply(HttpExchange ex, int code, String msg, JsonElement payload) throws IOException {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.add("data", payload);
        send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Form fields of a multipart/form-data body; a file part's value is its raw bytes as ISO-8859-1 text. */
    private static Map<String, String> parseMultipart(byte[] body, String type) {
        Map<String, String> form = new HashMap<>();
        if (type == null || !type.contains("boundary=")) return form;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.length() - 2);
            boolean isFile = part.substring(0, head).contains("filename=");
            form.put(key, isFile ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return form;
    }
}
