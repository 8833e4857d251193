/*
 * Stand-in for the courier app's company backend (network/AppAPIs.kt, AppUploadFileAPIs.kt), which
 * can't be had: a small HTTP server on 127.0.0.1 (JDK HttpServer + Gson) with its state in memory.
 * It also answers, on the same port, the AMap coordinate conversion and the WeChat OAuth token
 * exchange that the app calls, and a loopback-only /admin/ path that does what the app has no
 * screen for (a reviewer, customers, a dispatcher, payments, the SMS reaching the phone).
 *
 * Settings: -Dbackend.port (default 8099, 0 = any free port) and -Dbackend.state (a starting-state
 * JSON file, the shape /admin/state returns).
 */
package com.renvodor.stub.backend;

import com.google.gson.FieldAttributes;
import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** What the app receives: every key present, @Internal fields left out. */
    static final Gson API = new GsonBuilder().serializeNulls().setExclusionStrategies(new ExclusionStrategy() {
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getAnnotation(State.Internal.class) != null;
        }

        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();
    static final Gson RAW = new GsonBuilder().serializeNulls().setPrettyPrinting().create();

    /** An answer other than plain success: HTTP 200 with this code and a message the app shows. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail("400", message);
    }

    /** Success with its own message instead of the usual one (and no data). */
    static Fail ok(String message) {
        return new Fail("200", message);
    }

    interface Handler {
        Object handle(Req r) throws IOException;
    }

    /** One request: query, JSON body and the courier its token names. */
    static final class Req {
        final HttpExchange ex;
        final Map<String, String> query = new HashMap<>();
        final byte[] raw;
        final JsonObject body;
        State.Account me;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            raw = readAll(ex.getRequestBody());
            JsonObject b = null;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (raw.length > 0 && (type == null || !type.startsWith("multipart"))) {
                try {
                    JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) b = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON: the handler reads the query only
                }
            }
            body = b == null ? new JsonObject() : b;
        }

        String q(String name) {
            return query.get(name);
        }

        String b(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int bi(String name, int def) {
            return num(b(name), def);
        }

        double bd(String name) {
            String v = b(name);
            try {
                return v == null ? 0 : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** Base URL of this server as the caller reached it, for file links. */
        String host() {
            return "http://" + ex.getRequestHeaders().getFirst("Host");
        }
    }

    static int num(String v, int def) {
        try {
            return v == null ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    State st = new State();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        Accounts.register(this);
        Orders.register(this);
        Wallet.register(this);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with an empty state. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(Integer.getInteger("backend.port", 8099));
        String file = System.getProperty("backend.state");
        if (file != null) s.load(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        System.out.println("backend stand-in listening on http://127.0.0.1:" + s.port());
    }

    synchronized void load(String json) {
        State loaded = json == null || json.trim().isEmpty() ? null : RAW.fromJson(json, State.class);
        st = loaded == null ? new State() : loaded;
    }

    /** Registers an endpoint of the app's API; auth = the call must carry a live token. */
    void on(String path, boolean auth, Handler h) {
        routes.put(path, new Route(auth, h));
    }

    static Map<String, Object> env(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("status", "200".equals(code) ? "SUCCESS" : "ERROR");
        m.put("data", data);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req(ex);
            synchronized (this) {
                if (path.startsWith("/admin/")) {
                    if (!ex.getRemoteAddress().getAddress().isLoopbackAddress()) {
                        status = 403;
                        out = env("403", "loopback only", null);
                    } else if (path.equals("/admin/state")) {
                        send(ex, 200, "application/json;charset=UTF-8", RAW.toJson(st).getBytes(StandardCharsets.UTF_8));
                        return;
                    } else out = admin(path.substring(7), r);
                } else if (path.equals("/v3/assistant/coordinate/convert")) {
                    // The AMap key and coordsys query parameters are never read: every pair is
                    // converted as if it were BD-09 and any caller gets an answer. AMap's own
                    // service checks the key and converts from whichever system coordsys names.
                    out = amapConvert(r.q("locations"));
                } else if (path.equals("/sns/oauth2/access_token")) {
                    // Only the code parameter is read. The appid, secret and grant_type parameters
                    // are ignored, and any non-empty code succeeds as often as it is sent.
                    // WeChat's own endpoint checks the app credentials and accepts each code only
                    // once.
                    out = wechatToken(r.q("code"));
                } else if (path.startsWith("/file/") && "GET".equals(ex.getRequestMethod())) {
                    int id = num(path.substring(6), -1);
                    byte[] data = st.bytes.get(id);
                    String type = "image/jpeg";
                    for (State.FileRec f : st.files) if (f.id == id && !f.contentType.contains("*")) type = f.contentType;
                    send(ex, data == null ? 404 : 200, type, data == null ? new byte[0] : data);
                    return;
                } else {
                    Route route = path.startsWith("/file/saveFile/") ? new Route(true, this::saveFile) : routes.get(path);
                    if (route == null) {
                        status = 404;
                        out = env("404", "no such path: " + path, null);
                    } else {
                        r.me = st.byToken(ex.getRequestHeaders().getFirst("Authorization"));
                        if (route.auth && r.me == null) out = env("401", "登录已失效，请重新登录", null);
                        else out = call(route.handler, r);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = env("500", "stand-in error: " + e, null);
        }
        send(ex, status, "application/json;charset=UTF-8", API.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static Object call(Handler h, Req r) throws IOException {
        try {
            return env("200", "操作成功", h.handle(r));
        } catch (Fail f) {
            return env(f.code, f.getMessage(), null);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    /** /file/saveFile/{fileType}: keeps the multipart "file" part's bytes, answers UploadPicInfo. */
    private Object saveFile(Req r) {
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) throw fail("没有文件");
        byte[] sep = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(r.raw, sep, 0);
        int head = start < 0 ? -1 : indexOf(r.raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int end = head < 0 ? -1 : indexOf(r.raw, sep, head);
        if (end < 0) throw fail("没有文件");
        String headers = new String(r.raw, start, head - start, StandardCharsets.UTF_8);
        byte[] data = java.util.Arrays.copyOfRange(r.raw, head + 4, end - 2);
        State.FileRec f = new State.FileRec();
        f.id = st.next();
        f.type = num(r.ex.getRequestURI().getPath().substring(15), 0);
        int n = headers.indexOf("filename=\"");
        f.name = n < 0 ? "file" : headers.substring(n + 10, headers.indexOf('"', n + 10));
        int c = headers.indexOf("Content-Type:");
        f.contentType = c < 0 ? "image/jpeg" : headers.substring(c + 13).split("\r\n")[0].trim();
        f.size = data.length;
        f.createDate = State.now();
        st.files.add(f);
        st.bytes.put(f.id, data);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("addTime", f.createDate);
        m.put("bucket", "stand-in");
        m.put("id", f.id);
        m.put("key", f.name);
        m.put("url", r.host() + "/file/" + f.id);
        return m;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** AMap's coordinate conversion: "lng,lat" pairs split by "|", BD-09 to GCJ-02. */
    private static Object amapConvert(String locations) {
        Map<String, Object> m = new LinkedHashMap<>();
        StringBuilder out = new StringBuilder();
        try {
            for (String pair : locations.split("\\|")) {
                String[] p = pair.split(",");
                double x = Double.parseDouble(p[0]) - 0.0065, y = Double.parseDouble(p[1]) - 0.006;
                double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
                double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
                if (out.length() > 0) out.append('|');
                out.append(String.format("%.6f,%.6f", z * Math.cos(theta), z * Math.sin(theta)));
            }
        } catch (RuntimeException e) {
            m.put("status", "0");
            m.put("info", "INVALID_PARAMS");
            m.put("infocode", "20000");
            return m;
        }
        m.put("status", "1");
        m.put("info", "ok");
        m.put("infocode", "10000");
        m.put("locations", out.toString());
        return m;
    }

    /** WeChat's OAuth code exchange: the openid is made from the code. */
    private static Object wechatToken(String code) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (code == null || code.isEmpty()) {
            m.put("errcode", 40029);
            m.put("errmsg", "invalid code");
            return m;
        }
        m.put("access_token", "at_" + code);
        m.put("expires_in", 7200);
        m.put("refresh_token", "rt_" + code);
        m.put("openid", "o_" + code);
        m.put("scope", "snsapi_userinfo");
        return m;
    }

    /** The loopback admin calls: see the README. */
    private Object admin(String call, Req r) throws IOException {
        try {
            switch (call) {
                case "sms": {
                    String type = r.q("type");
                    for (int i = st.sms.size() - 1; i >= 0; i--) {
                        State.Sms s = st.sms.get(i);
                        if (s.mobile.equals(r.q("mobile")) && (type == null || s.type == num(type, -2))) return env("200", "ok", s.code);
                    }
                    throw fail("no code sent to " + r.q("mobile"));
                }
                case "formal":
                    return env("200", "ok", Accounts.setFormal(this, r));
                case "order":
                    return env("200", "ok", Orders.place(this, r.body));
                case "assign":
                    return env("200", "ok", Orders.assign(this, r.q("order"), r.q("courier")));
                case "cancel":
                    return env("200", "ok", Orders.cancel(this, r.q("order")));
                case "judge":
                    return env("200", "ok", Orders.judge(this, num(r.q("aging"), -1), "true".equals(r.q("approve")), r.q("info")));
                case "ledger":
                    return env("200", "ok", Wallet.book(this, r));
                case "depositPaid":
                    return env("200", "ok", Wallet.markPaid(this, r.q("orderNo")));
                case "invite": {
                    State.Account a = st.courier(r.q("courier"));
                    if (a == null) throw fail("no courier " + r.q("courier"));
                    a.invitePermission = !"false".equals(r.q("grant"));
                    if (a.invitePermission && a.inviteCode.isEmpty()) a.inviteCode = "YQ" + State.digits(6);
                    return env("200", "ok", a.inviteCode);
                }
                case "logout": {
                    State.Account a = st.courier(String.valueOf(r.q("courier")));
                    if (a == null) throw fail("no courier " + r.q("courier"));
                    a.tokens.clear();
                    return env("200", "ok", null);
                }
                case "version": {
                    State.Version v = RAW.fromJson(r.body, State.Version.class);
                    st.version = v == null || v.code == 0 ? null : v;
                    return env("200", "ok", st.version);
                }
                case "feedback":
                    return env("200", "ok", st.feedback);
                case "reset":
                    load(new String(r.raw, StandardCharsets.UTF_8));
                    return env("200", "ok", null);
                default:
                    throw fail("no admin call " + call);
            }
        } catch (Fail f) {
            return env(f.code, f.getMessage(), null);
        }
    }
}
