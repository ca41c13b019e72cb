// Stand-in for the app's own backend (the JSON API behind PageActionSender, HttpRequester and drake Net's
// Post calls), whose hosts are hidden or placeholders (unnamed/BaseApiClient). It is not the maker's server:
// a small JDK HTTP server that answers the calls the app's network layer makes from the data files beside it
// (data/*.json, a few items of each kind with a blank placeholder image), computing pages, filters and
// searches from them. Users and orders live in memory: a new user is not VIP and an order stays unpaid
// unless a call under /admin/ (made by a test, never by the app) sets it. Reports (/api/report/<name>) are counted.
// Start: java stubs/backend/ReplacementBackend.java [port] [data folder]   (port 0 = any free port)
// The app finds it through the setting pipi.api.url (system property) or PIPI_API_URL (environment).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Serves the data files over HTTP in three steps. start() reads each data file: an object file
 * becomes the config, a later one replacing an earlier one, and an array file becomes a kind named
 * after the file without ".json". It must run before baseUrl() or stop(), which read the server it
 * creates. handle() then sends /files/ paths from the data folder and keeps PUT bodies outside
 * /api/ for later reads at the same path. It merges every other request's query and body into
 * params for route(), which answers with envelope() maps. Links starting "/files/" in those
 * answers are rewritten to the request's Host, and errors come back as 404 for NotFound or 400 for
 * any other failure.
 */
public class ReplacementBackend {

    /** Names of the list/detail parameters; every other parameter filters on the field of that name. */
    private static final List<String> PAGING = List.of("page", "pageNo", "pageSize", "keyword", "id", "deviceId", "sort", "list", "kind");

    private final File dataDir;
    private final Map<String, List<Map<String, Object>>> kinds = new LinkedHashMap<>();
    private Map<String, Object> config = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> orders = new ConcurrentHashMap<>();
    private final Map<String, Integer> reports = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final AtomicLong orderSeq = new AtomicLong(1000);
    /** Files PUT to the addresses presigned with the upload credentials (/api/oss/sts), by path */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private HttpServer server;

    public ReplacementBackend(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File data = new File(args.length > 1 ? args[1] : "stubs/backend/data");
        ReplacementBackend backend = new ReplacementBackend(data);
        backend.start(port);
        System.out.println("replacement backend on " + backend.baseUrl() + " (set pipi.api.url / PIPI_API_URL to it)");
    }

    /** Loads the data files and listens on the loopback address. */
    public ReplacementBackend start(int port) throws IOException {
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) throw new IOException("no data folder: " + dataDir.getAbsolutePath());
        for (File file : files) {
            Object value = Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            String kind = file.getName().substring(0, file.getName().length() - 5);
            if (value instanceof Map) config = castMap(value);
            else kinds.put(kind, castList(value));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                File file = new File(dataDir, path.substring("/files/".length()));
                if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath())) {
                    send(exchange, 404, "image/png", new byte[0]);
                } else {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            if (exchange.getRequestMethod().equals("PUT") && !path.startsWith("/api/")) {
                // the object storage: an upload to a presigned address is kept, and read back at the same path
                objects.put(path, readAll(exchange.getRequestBody()));
                send(exchange, 200, "text/plain", new byte[0]);
                return;
            }
            if (objects.containsKey(path)) {
                send(exchange, 200, "application/octet-stream", objects.get(path));
                return;
            }
            Map<String, Object> params = params(exchange);
            Object answer = route(path, params, exchange.getRequestHeaders().getFirst("deviceId"));
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            byte[] body = Json.write(answer).replace("\"/files/", "\"" + base + "/files/").getBytes(StandardCharsets.UTF_8);
            send(exchange, 200, "application/json; charset=utf-8", body);
        } catch (NotFound e) {
            send(exchange, 404, "application/json; charset=utf-8",
                    Json.write(envelope(404, e.getMessage(), null)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "application/json; charset=utf-8",
                    Json.write(envelope(400, String.valueOf(e.getMessage()), null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** /api/<kind>/<action> answers from the data files, /api/config/<name> from config.json. */
    private Object route(String path, Map<String, Object> params, String headerDevice) {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        if (parts.length < 3 || !(parts[0].equals("api") || parts[0].equals("admin"))) throw new NotFound(path);
        String kind = parts[1], action = parts[2];
        String deviceId = str(params.getOrDefault("deviceId", headerDevice == null ? "" : headerDevice));
        if (parts[0].equals("admin")) return admin(kind, action, params, deviceId);
        switch (kind) {
            case "config":
                if (!config.containsKey(action)) throw new NotFound(path);
                return envelope(200, "ok", config.get(action));
            case "user":
                return user(action, params, deviceId);
            case "order":
                return order(action, params, deviceId);
            case "oss": {
                // short-lived upload credentials (the backend's own, no real ones); the storage is this server
                if (!action.equals("sts")) throw new NotFound(path);
                Map<String, Object> sts = new LinkedHashMap<>();
                sts.put("accessKeyId", "STS." + java.util.UUID.randomUUID());
                sts.put("accessKeySecret", java.util.UUID.randomUUID().toString());
                sts.put("securityToken", java.util.UUID.randomUUID().toString());
                sts.put("endpoint", baseUrl());
                return envelope(200, "ok", sts);
            }
            case "feedback": {
                if (!action.equals("submit") || str(params.get("content")).trim().isEmpty()) throw new IllegalArgumentException("no content");
                feedback.add(params);
                return envelope(200, "ok", params);
            }
            case "report": {
                // the user's list of that name (set: the wallpapers they set) gets the id, newest first
                if (params.containsKey("id")) {
                    List<String> list = records(deviceId, action);
                    list.remove(str(params.get("id")));
                    list.add(0, str(params.get("id")));
                }
                String key = action + ":" + str(params.get("id"));
                Map<String, Object> count = new LinkedHashMap<>();
                count.put("id", params.get("id"));
                count.put("count", reports.merge(key, 1, Integer::sum));
                return envelope(200, "ok", count);
            }
            default:
                List<Map<String, Object>> items = kinds.get(kind);
                if (items == null) throw new NotFound(path);
                switch (action) {
                    case "list":
                    case "search": {
                        Map<String, Object> answer = page(sort(filter(items, params), str(params.get("sort"))), params);
                        answer.put("kind", kind);
                        return answer;
                    }
                    case "detail":
                        return envelope(200, "ok", expand(find(items, kind, params.get("id"))));
                    case "count": {
                        // how many of the items the filters keep are dynamic (type 0) and static (type 1)
                        Map<String, Object> counts = new LinkedHashMap<>();
                        List<Map<String, Object>> kept = filter(items, params);
                        counts.put("dynamicCount", kept.stream().filter(i -> num(i.getOrDefault("type", -1)) == 0).count());
                        counts.put("staticCount", kept.stream().filter(i -> num(i.getOrDefault("type", -1)) == 1).count());
                        return envelope(200, "ok", counts);
                    }
                    case "follow": {
                        // follow 1 follows, 2 unfollows; the count goes with it
                        Map<String, Object> item = find(items, kind, params.get("id"));
                        boolean follow = num(params.getOrDefault("follow", 1)) == 1;
                        if (follow != Boolean.TRUE.equals(item.get("alreadyConcern"))) {
                            item.put("concernCount", (long) num(item.getOrDefault("concernCount", 0)) + (follow ? 1 : -1));
                        }
                        item.put("alreadyConcern", follow);
                        return envelope(200, "ok", item);
                    }
                    default:
                        throw new NotFound(path);
                }
        }
    }

    private List<Map<String, Object>> filter(List<Map<String, Object>> items, Map<String, Object> params) {
        String keyword = str(params.get("keyword")).toLowerCase(Locale.ROOT);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : items) {
            boolean keep = true;
            for (Map.Entry<String, Object> p : params.entrySet()) {
                if (PAGING.contains(p.getKey()) || !item.containsKey(p.getKey())) continue;
                if (!str(item.get(p.getKey())).equals(str(p.getValue()))) keep = false;
            }
            if (keep && !keyword.isEmpty()) {
                keep = false;
                for (Object value : item.values()) {
                    if (value instanceof String && ((String) value).toLowerCase(Locale.ROOT).contains(keyword)) keep = true;
                }
            }
            if (keep) out.add(item);
        }
        return out;
    }

    private Map<String, Object> find(List<Map<String, Object>> items, String kind, Object id) {
        for (Map<String, Object> item : items) {
            if (str(item.get("id")).equals(str(id))) return item;
        }
        throw new NotFound(kind + " " + id);
    }

    /** Highest first by the numeric field [field] (none: the file's order). */
    private static List<Map<String, Object>> sort(List<Map<String, Object>> items, String field) {
        if (!field.isEmpty()) items.sort((a, b) -> Double.compare(num(b.getOrDefault(field, 0)), num(a.getOrDefault(field, 0))));
        return items;
    }

    /** An item field "$name": "keyword" (or a query, {"keyword": ..., "type": 0}) is answered as "name": the wallpapers it finds. */
    private Map<String, Object> expand(Map<String, Object> item) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : item.entrySet()) {
            if (!e.getKey().startsWith("$")) {
                out.put(e.getKey(), e.getValue());
                continue;
            }
            Map<String, Object> query = new LinkedHashMap<>();
            if (e.getValue() instanceof Map) query.putAll(castMap(e.getValue())); else query.put("keyword", e.getValue());
            out.put(e.getKey().substring(1), filter(kinds.getOrDefault("wallpapers", List.of()), query));
        }
        return out;
    }

    /** Pages count from 1. */
    private Map<String, Object> page(List<Map<String, Object>> items, Map<String, Object> params) {
        int page = (int) num(params.getOrDefault("page", params.getOrDefault("pageNo", 1)));
        int size = (int) num(params.getOrDefault("pageSize", 10));
        if (page < 1 || size <= 0) throw new IllegalArgumentException("page " + page + " size " + size);
        int from = Math.min(items.size(), (page - 1) * size), to = Math.min(items.size(), from + size);
        List<Map<String, Object>> slice = new ArrayList<>();
        for (Map<String, Object> item : items.subList(from, to)) slice.add(expand(item));
        Map<String, Object> answer = envelope(200, "ok", slice);
        answer.put("total", items.size());
        answer.put("hasMore", to < items.size());
        return answer;
    }

    private Map<String, Object> user(String action, Map<String, Object> params, String deviceId) {
        Map<String, Object> user = users.computeIfAbsent(deviceId, id -> {
            Map<String, Object> fresh = new LinkedHashMap<>();
            fresh.put("deviceId", id);
            // vip: 0 an ordinary user; the VIPs bought, each with its type (the product's), under wallpaperVipDto
            fresh.put("vip", 0);
            fresh.put("vipFeatures", 0);
            Map<String, Object> vips = new LinkedHashMap<>();
            vips.put("wallpaperVipList", new ArrayList<>());
            fresh.put("wallpaperVipDto", vips);
            fresh.put("firstDay", true);
            fresh.put("age", 0);
            fresh.put("gender", 0);
            fresh.put("ageDesc", "");
            fresh.put("sexDesc", "");
            fresh.put("ageDescList", config.getOrDefault("ageDescList", List.of()));
            // the content the user has unlocked (configId, type); none for a new user
            fresh.put("userUnlockList", new ArrayList<>());
            return fresh;
        });
        switch (action) {
            case "info":
                return envelope(200, "ok", user);
            case "records": {
                // items of a kind that are on one of the user's lists, in the list's order
                List<Map<String, Object>> items = kinds.getOrDefault(str(params.get("kind")), List.of());
                List<Map<String, Object>> listed = new ArrayList<>();
                for (String id : records(deviceId, str(params.get("list")))) {
                    for (Map<String, Object> item : items) if (str(item.get("id")).equals(id)) listed.add(item);
                }
                return page(filter(listed, params), params);
            }
            case "update":
                for (String key : List.of("age", "gender", "nickname", "ageDesc", "sexDesc")) {
                    if (params.containsKey(key)) user.put(key, params.get(key));
                }
                return envelope(200, "ok", user);
            default:
                throw new NotFound("user " + action);
        }
    }

    private Map<String, Object> order(String action, Map<String, Object> params, String deviceId) {
        switch (action) {
            case "create": {
                String productId = str(params.get("productId"));
                Map<String, Object> product = null;
                for (Map<String, Object> p : kinds.getOrDefault("products", List.of())) {
                    if (str(p.get("id")).equals(productId)) product = p;
                }
                if (product == null) throw new NotFound("product " + productId);
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("orderNo", "O" + orderSeq.incrementAndGet());
                order.put("productId", productId);
                order.put("price", product.get("price"));
                order.put("vipType", product.get("type"));
                order.put("deviceId", deviceId);
                order.put("status", "unpaid");
                orders.put(str(order.get("orderNo")), order);
                return envelope(200, "ok", order);
            }
            case "check": {
                Map<String, Object> order = orders.get(str(params.get("orderNo")));
                if (order == null) throw new NotFound("order " + params.get("orderNo"));
                boolean paid = "paid".equals(order.get("status"));
                return envelope(paid ? 200 : 402, paid ? "paid" : "unpaid", order);
            }
            default:
                throw new NotFound("order " + action);
        }
    }

    private List<String> records(String deviceId, String list) {
        Map<String, Object> user = castMap(user("info", Map.of(), deviceId).get("data"));
        Map<String, Object> lists = castMap(user.computeIfAbsent("records", k -> new ConcurrentHashMap<String, Object>()));
        return castList(lists.computeIfAbsent(list, k -> new java.util.concurrent.CopyOnWriteArrayList<String>()));
    }

    /** Calls that only a test makes: set an order paid or a user VIP. */
    private Map<String, Object> admin(String kind, String action, Map<String, Object> params, String deviceId) {
        if (kind.equals("order") && action.equals("pay")) {
            Map<String, Object> order = orders.get(str(params.get("orderNo")));
            if (order == null) throw new NotFound("order " + params.get("orderNo"));
            order.put("status", "paid");
            Map<String, Object> user = castMap(user("info", params, str(order.get("deviceId"))).get("data"));
            Map<String, Object> vip = new LinkedHashMap<>();
            vip.put("vipType", order.get("vipType"));
            castList(castMap(user.get("wallpaperVipDto")).get("wallpaperVipList")).add(vip);
            user.put("vip", 1);
            user.put("vipFeatures", 1);
            return envelope(200, "ok", order);
        }
        throw new NotFound("admin " + kind + " " + action);
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        // the app reads its hidden keys (CipherStrings.decodeText) as the empty name while its decoder decodes nothing
        answer.put("", data);
        return answer;
    }

    /** The query string and a JSON (or form) body, merged. */
    private static Map<String, Object> params(HttpExchange exchange) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) params.putAll(castMap(Json.parse(body)));
        else parseForm(body, params);
        return params;
    }

    private static void parseForm(String form, Map<String, Object> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String str(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
        return value == null ? "" : String.valueOf(value);
    }

    private static double num(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(str(value));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> castList(Object value) {
        return (List<T>) value;
    }

    private static class NotFound extends RuntimeException {
        NotFound(String what) {
            super("not found: " + what);
        }
    }

    /** A small JSON reader and writer: objects as maps, arrays as lists, numbers as doubles. */
    static final class Json {
        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.at != text.length()) throw json.error();
            return value;
        }

        private Object value() {
            space();
            if (at >= text.length()) throw error();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                space();
                if (peek('}')) return map;
                do {
                    space();
                    String key = string();
                    space();
                    expect(':');
                    map.put(key, value());
                    space();
                } while (peek(','));
                expect('}');
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                space();
                if (peek(']')) return list;
                do {
                    list.add(value());
                    space();
                } while (peek(','));
                expect(']');
                return list;
            }
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"}) {
                if (text.startsWith(word, at)) {
                    at += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = at;
            while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0) at++;
            if (start == at) throw error();
            return Double.valueOf(text.substring(start, at));
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (true) {
                if (at >= text.length()) throw error();
                char c = text.charAt(at++);
                if (c == '"') return out.toString();
                if (c != '\\') {
                    out.append(c);
                    continue;
                }
                char e = text.charAt(at++);
                switch (e) {
                    case 'n': out.append('\n'); break;
                    case 't': out.append('\t'); break;
                    case 'r': out.append('\r'); break;
                    case 'b': out.append('\b'); break;
                    case 'f': out.append('\f'); break;
                    case 'u': out.append((char) Integer.parseInt(text.substring(at, at + 4), 16)); at += 4; break;
                    default: out.append(e);
                }
            }
        }

        private void space() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
        }

        private boolean peek(char c) {
            if (at < text.length() && text.charAt(at) == c) {
                at++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) throw error();
        }

        private IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON at " + at);
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(value, out);
            return out.toString();
        }

        private static void write(Object value, StringBuilder out) {
            if (value == null) {
                out.append("null");
            } else if (value instanceof Map) {
                out.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    if (!first) out.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), out);
                    out.append(':');
                    write(e.getValue(), out);
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                boolean first = true;
                for (Object item : (List<?>) value) {
                    if (!first) out.append(',');
                    first = false;
                    write(item, out);
                }
                out.append(']');
            } else if (value instanceof String) {
                out.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') out.append('\\').append(c);
                    else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
                }
                out.append('"');
            } else if (value instanceof Double) {
                out.append(str(value));
            } else {
                out.append(value);
            }
        }
    }
}
