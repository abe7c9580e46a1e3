/*
 * Stand-in for the app's own backend server (the host behind API.getConfig().getHostUrl(), which
 * ApiConstant, BaseRequest.URL and the *RequestMothed / RequestMethod classes point at). A plain
 * JDK HTTP server over an in-memory Store seeded from stubs/com/bratezo/backend/seed.json.
 *
 * Replies use the envelope the app reads: {"state":0,"message":"...","data":...}; state 0 is
 * success, 5 means "log in again", anything else is a failure whose message is shown. Lists are
 * data.arr with data.total, paged by pageNum (1-based) and pageSize. /user/login answers with the
 * x-auth-token response header; calls that need a user read the x-auth-token request header.
 *
 * Tests: BackendServer s = BackendServer.start(0); s.baseUrl(); s.store().lastCode(phone); s.stop().
 * Manual run: java com.bratezo.backend.BackendServer [port].
 */
package com.bratezo.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class BackendServer {

    public static final int OK = 0;
    public static final int FAIL = 1;
    public static final int RELOGIN = 5;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Who may call a path: anyone, a logged-in user, a logged-in patient or the logged-in doctor. */
    enum Who { ANY, USER, PATIENT, DOCTOR }

    interface Handler {
        Object handle(Req q) throws Exception;
    }

    /** Thrown by handlers: answered as an envelope with this state and message. */
    static final class Fail extends RuntimeException {
        final int state;

        Fail(int state, String message) {
            super(message);
            this.state = state;
        }
    }

    /** A reply that is sent as it is, not wrapped in the envelope (pages, files). */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                    + title + "</h3>" + body + "<p><a id=\"back\" href=\"/back\">返回</a></p></body></html>";
            return new Raw(200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class Route {
        final Who who;
        final Handler handler;

        Route(Who who, Handler handler) {
            this.who = who;
            this.handler = handler;
        }
    }

    private static volatile BackendServer current;

    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    private BackendServer(Store store) {
        this.store = store;
        AccountRoutes.register(this);
        FrameworkRoutes.register(this);
        BookingRoutes.register(this);
        HealthRoutes.register(this);
        CaseRoutes.register(this);
        DoctorRoutes.register(this);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. The last one started is current(). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(Store.load());
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        // One dispatcher thread: requests are handled one at a time, so handlers need no locking.
        server.http.setExecutor(null);
        server.http.start();
        current = server;
        return server;
    }

    public static BackendServer current() {
        return current;
    }

    public void stop() {
        http.stop(0);
        if (current == this) {
            current = null;
        }
    }

    /** e.g. http://127.0.0.1:34567, the host URL the app is to be pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    void on(Who who, Handler handler, String... paths) {
        for (String path : paths) {
            routes.put(path, new Route(who, handler));
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Object reply;
        String token = null;
        try {
            Req q = new Req(this, ex);
            Route route = routes.get(q.path);
            if (route == null) {
                reply = FrameworkRoutes.files(q);
            } else {
                q.token = ex.getRequestHeaders().getFirst("x-auth-token");
                q.user = store.userOf(q.token);
                check(route.who, q.user);
                reply = route.handler.handle(q);
                token = q.newToken;
            }
        } catch (Fail f) {
            reply = envelope(f.state, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            reply = envelope(FAIL, "服务器异常: " + e, null);
        }
        Raw raw = reply instanceof Raw ? (Raw) reply : envelope(OK, "成功", reply);
        if (token != null) {
            ex.getResponseHeaders().set("x-auth-token", token);
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body);
        }
    }

    private static void check(Who who, JsonObject user) {
        if (who == Who.ANY) {
            return;
        }
        if (user == null) {
            throw new Fail(RELOGIN, "请重新登录");
        }
        if (who == Who.PATIENT && !Store.isPatient(user) || who == Who.DOCTOR && Store.isPatient(user)) {
            throw new Fail(FAIL, "无权访问");
        }
    }

    private Raw envelope(int state, String message, Object data) {
        JsonObject env = new JsonObject();
        env.addProperty("state", state);
        env.addProperty("message", message);
        JsonElement d = data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
        env.add("data", Store.open(d, baseUrl()));
        return new Raw(200, "application/json;charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + server.baseUrl());
    }
}
