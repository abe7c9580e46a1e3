/*
 * Part of the stand-in for the app's own backend server: one request as the handlers see it. The
 * parameters are merged from the query string and the body, whichever way the app sends them: a
 * JSON body (XUtilsRequest.asyncPostJson, also the literal "null"), a form, or multipart parts
 * (XUtilsRequest.asyncUploadImg: files under "picFile" or timestamp keys).
 */
package com.bratezo.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {

    /** One uploaded file part. */
    static final class Part {
        final String name;
        final String fileName;
        final String type;
        final byte[] bytes;

        Part(String name, String fileName, String type, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.type = type;
            this.bytes = bytes;
        }
    }

    final BackendServer server;
    final Store store;
    final String method;
    final String path;
    final String contentType;
    final byte[] body;
    final JsonObject params = new JsonObject();
    final List<Part> files = new ArrayList<>();
    /** The x-auth-token request header. */
    String token;
    /** The token owner's row (patient or doctor), null when not logged in. */
    JsonObject user;
    /** Set by /user/login: sent back as the x-auth-token header. */
    String newToken;

    Req(BackendServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.store = server.store();
        this.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        // The app's fixed addresses end in "/mobile": a host URL set that way reaches the same paths.
        this.path = path.startsWith("/mobile/") ? path.substring("/mobile".length()) : path;
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        this.contentType = ct == null ? "" : ct;
        this.body = ex.getRequestBody().readAllBytes();
        form(ex.getRequestURI().getRawQuery());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (contentType.startsWith("multipart/")) {
            multipart();
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                params.add(e.getKey(), e.getValue());
            }
        } else if (contentType.contains("x-www-form-urlencoded")) {
            form(text);
        }
    }

    private void form(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.addProperty(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:; *filename=\"([^\"]*)\")?");

    /** Splits a multipart body; ISO-8859-1 keeps every byte as one char. */
    private void multipart() {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher m = DISPOSITION.matcher(head);
            if (!m.find()) {
                continue;
            }
            Matcher t = Pattern.compile("(?i)content-type: *([^\r\n]+)").matcher(head);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(2) != null) {
                files.add(new Part(m.group(1), m.group(2), t.find() ? t.group(1) : "application/octet-stream", bytes));
            } else {
                params.addProperty(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** The parameter as text; null when absent or JSON null. */
    String s(String key) {
        JsonElement e = params.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    boolean has(String key) {
        String v = s(key);
        return v != null && !v.isEmpty();
    }

    /** A parameter that must be given. */
    String need(String key) {
        if (!has(key)) {
            throw new BackendServer.Fail(BackendServer.FAIL, "缺少参数 " + key);
        }
        return s(key);
    }

    int i(String key, int def) {
        try {
            return has(key) ? (int) Double.parseDouble(s(key)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The row of table whose id is the parameter key, or a failure. */
    JsonObject row(String table, String key) {
        JsonObject r = store.byId(table, s(key));
        if (r == null) {
            throw new BackendServer.Fail(BackendServer.FAIL, "记录不存在");
        }
        return r;
    }

    String uid() {
        return user == null ? null : Store.str(user, "id");
    }

    /** This server's base URL, for links and file addresses in replies. */
    String base() {
        return server.baseUrl();
    }
}
