// Stand-in for the app's own server, which can't be had here: a small working replacement on a
// loopback port, written from the app's requests and parsers. It speaks the app's envelope (form
// POSTs with token/nonce/timestamp/sign and a hex 3DES `data` field; {code, msg, data} answers)
// and serves content from the data files beside it (stubs/server/data). The licence part (version
// check, key agreement, login, activation, binding, user data, recharge, unbind, logout,
// keep-alive, captcha) always refuses.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class ReplacementServer {
    /** The licence server's answers: path → {code, data (the code the app reads), msg}. */
    private static final Map<String, String[]> REFUSALS = new LinkedHashMap<>();

    static {
        REFUSALS.put("/v100/core/CheckVer", new String[]{"1003", "1003", "application not valid"});
        REFUSALS.put("/v100/core/KeyAgree", new String[]{"1009", "1009", "key agreement refused"});
        REFUSALS.put("/v100/User/Login", new String[]{"6010", "6010", "login refused"});
        REFUSALS.put("/v100/User/Reg", new String[]{"1106", "1106", "registration refused"});
        REFUSALS.put("/v100/User/Activate", new String[]{"9006", "9006", "activation refused"});
        REFUSALS.put("/v200/User/ZActivate", new String[]{"9006", "9006", "activation refused"});
        REFUSALS.put("/v200/User/MActivate", new String[]{"9006", "9006", "activation refused"});
        REFUSALS.put("/v100/User/BindDevice", new String[]{"7009", "7009", "binding refused"});
        REFUSALS.put("/v200/User/GetUserDatas", new String[]{"1301", "1301", "no user data"});
        REFUSALS.put("/v100/User/Recharge", new String[]{"1402", "1402", "recharge refused"});
        REFUSALS.put("/v210/DeviceUntie/index", new String[]{"6001", "6001", "unbind refused"});
        REFUSALS.put("/v100/User/Out", new String[]{"6001", "6001", "logout refused"});
        REFUSALS.put("/v100/core/keep", new String[]{"6002", "6002", "no session"});
        REFUSALS.put("/v200/Com/GetVerify", new String[]{"6001", "6001", "no captcha"});
    }

    private final Gson gson = new Gson();
    private final Path dataDir;
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;

    public ReplacementServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
        ReplacementServer server = new ReplacementServer(defaultDataDir()).start(port);
        System.out.println("replacement server on http://127.0.0.1:" + server.port());
    }

    /** The data files shipped beside this class in the source tree. */
    public static Path defaultDataDir() {
        return Paths.get(System.getProperty("stubs.data", "stubs/server/data"));
    }

    public ReplacementServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The requests received, in order: "METHOD /path {decoded data}". */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // A request that came through the device's HTTP proxy names its host: its routes are
            // keyed by host and path.
            String host = ex.getRequestURI().getHost();
            String path = (host == null ? "" : host) + ex.getRequestURI().getPath().replaceAll("/+", "/");
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            JsonObject session = session(form.get("token"));
            String data = decodeData(form.get("data"), session);
            record(ex.getRequestMethod() + " " + path + (data == null ? "" : " " + data));
            String[] refusal = REFUSALS.get(path);
            if (refusal != null) {
                answer(ex, envelope(Integer.parseInt(refusal[0]), refusal[1], refusal[2]));
            } else if (path.equals("/v100/com/GetTime")) {
                String now = String.valueOf(System.currentTimeMillis() / 1000);
                JsonObject time = new JsonObject();
                time.addProperty("code", 2000);
                time.addProperty("time", now);
                time.addProperty("date", now);
                answer(ex, time);
            } else if (path.startsWith("/files/")) {
                sendFile(ex, dataDir.resolve(path.substring(1)));
            } else if (plain(path)) {
                // The update server's plain JSON answers; a text answer (the catch-up XML lists)
                // goes as it is.
                JsonElement content = content(path, null, query);
                if (content != null && content.isJsonPrimitive()) {
                    sendText(ex, content.getAsString());
                } else {
                    answer(ex, content);
                }
            } else {
                JsonElement content = content(path, parseData(data), query);
                if (content == null) {
                    ex.sendResponseHeaders(404, -1);
                } else if (session == null) {
                    // No session: the plain form of the envelope (code 4030, JSON in data).
                    answer(ex, envelope(4030, content.toString(), "ok"));
                } else {
                    answer(ex, envelope(2000, encrypt(content.toString(), session.get("comm_str").getAsString()), "ok"));
                }
            }
        } catch (Exception e) {
            record("ERROR " + e);
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, msg.length);
            ex.getResponseBody().write(msg);
        } finally {
            ex.close();
        }
    }

    /**
     * The content a path serves, from the data files: the *.routes.json files map a path to the
     * file that answers it and the request field that picks the entry ("*" when one answer serves
     * all).
     */
    protected JsonElement content(String path, JsonElement request, Map<String, String> query) throws Exception {
        JsonArray routes = routes().get(path);
        if (routes == null) {
            return null;
        }
        // Several areas may serve one path (the server root): the first route that answers it,
        // keyed lookups before the rest.
        for (boolean keyed : new boolean[]{true, false}) {
            for (JsonElement r : routes) {
                JsonElement answer = r.getAsJsonObject().has("key") == keyed ? answer(r.getAsJsonObject(), request, query) : null;
                if (answer != null) {
                    return answer;
                }
            }
        }
        return null;
    }

    private JsonElement answer(JsonObject route, JsonElement request, Map<String, String> query) throws Exception {
        JsonElement file = readJson(route.get("file").getAsString());
        if (route.has("handler")) {
            // Content that takes more than a lookup (paging, search, filters) has its own class.
            ContentHandler handler = (ContentHandler) Class.forName("stubserver." + route.get("handler").getAsString())
                    .getDeclaredConstructor().newInstance();
            return handler.answer(request, query, file, url());
        }
        String field = route.has("key") ? route.get("key").getAsString() : "*";
        if (field.equals("*")) {
            return file;
        }
        String key = request != null && request.isJsonObject() && request.getAsJsonObject().has(field)
                ? request.getAsJsonObject().get(field).getAsString()
                : request != null && request.isJsonPrimitive() ? request.getAsString() : query.get(field);
        return key == null ? null : file.getAsJsonObject().get(key);
    }

    private boolean plain(String path) throws IOException {
        JsonArray routes = routes().get(path);
        return routes != null && routes.get(0).getAsJsonObject().has("plain");
    }

    /** The routes (one, or a list) of every *.routes.json file, by path, in file-name order. */
    private Map<String, JsonArray> routes() throws IOException {
        Map<String, JsonArray> routes = new HashMap<>();
        try (java.util.stream.Stream<Path> files = Files.list(dataDir)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".routes.json")).sorted()::iterator) {
                readJson(f.getFileName().toString()).getAsJsonObject().entrySet()
                        .forEach(e -> {
                            JsonArray list = routes.computeIfAbsent(e.getKey(), k -> new JsonArray());
                            if (e.getValue().isJsonArray()) {
                                list.addAll(e.getValue().getAsJsonArray());
                            } else {
                                list.add(e.getValue());
                            }
                        });
            }
        }
        return routes;
    }

    /** The session a login left for this token (data/sessions.json), or null. */
    private JsonObject session(String token) throws IOException {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JsonElement sessions = readJson("sessions.json");
        for (JsonElement s : sessions.getAsJsonArray()) {
            if (token.equals(s.getAsJsonObject().get("comm_token").getAsString())) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    private String decodeData(String data, JsonObject session) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        if (session == null) {
            return "(" + data.length() + " encrypted chars)";
        }
        try {
            return decrypt(data, session.get("comm_str").getAsString());
        } catch (Exception e) {
            return "(undecodable)";
        }
    }

    private static JsonElement parseData(String data) {
        if (data == null || data.startsWith("(")) {
            return null;
        }
        try {
            return JsonParser.parseString(data);
        } catch (Exception e) {
            return null;
        }
    }

    JsonElement readJson(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8));
    }

    private void record(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }

    private static JsonObject envelope(int code, String data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("data", data);
        return o;
    }

    private void answer(HttpExchange ex, JsonElement json) throws IOException {
        // A text page (content that is a string, e.g. the web-page lists) goes out as the text.
        byte[] out = (json.isJsonPrimitive() ? json.getAsString() : gson.toJson(json)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void sendText(HttpExchange ex, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void sendFile(HttpExchange ex, Path file) throws IOException {
        Path moved = file.resolveSibling(file.getFileName() + ".redirect");
        if (!Files.isRegularFile(file) && Files.isRegularFile(moved)) {
            // A moved file: its .redirect file names where it is now.
            ex.getResponseHeaders().set("Location", new String(Files.readAllBytes(moved), StandardCharsets.UTF_8).trim());
            ex.sendResponseHeaders(302, -1);
            return;
        }
        if (!Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    // The app's envelope cipher: 3DES/ECB/PKCS5, key = comm_str right-padded with '0' to 24 chars,
    // hex text.
    static String encrypt(String text, String commStr) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(commStr));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static String decrypt(String hex, String commStr) throws Exception {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(commStr));
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
    }

    private static javax.crypto.SecretKey key(String commStr) throws Exception {
        StringBuilder k = new StringBuilder(commStr);
        while (k.length() < 24) {
            k.append('0');
        }
        return SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(k.toString().getBytes()));
    }
}
