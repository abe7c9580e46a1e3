/*
 * Part of the stand-in for the app's own backend server: the in-memory store. Tables of JSON rows
 * seeded from one data file (stubs/com/bratezo/backend/seed.json, or the file named by the system
 * property backend.seed), login tokens and the SMS verification codes issued per phone and type.
 * Tests read an issued code through lastCode(phone) or code(phone, type).
 */
package com.bratezo.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public final class Store {

    private static final String SEED = "stubs/com/bratezo/backend/seed.json";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    /** Phones whose register code passed /user/checkverifycode, waiting for /patient/register. */
    final Set<String> verifiedPhones = new HashSet<>();
    /** Uploaded objects by path (PUT, multipart upload). */
    final Map<String, BackendServer.Raw> files = new HashMap<>();
    /** Starts from the time of this run: a new user's id is then none that an earlier run left in Prosody. */
    private long nextId = System.currentTimeMillis() * 1000;

    static Store load() throws IOException {
        String named = System.getProperty("backend.seed");
        Path path = Paths.get(named != null ? named : SEED);
        String text;
        if (Files.exists(path)) {
            text = Files.readString(path, StandardCharsets.UTF_8);
        } else {
            try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
                if (in == null) {
                    throw new IOException("seed data not found: " + path.toAbsolutePath());
                }
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Store store = new Store();
        for (Map.Entry<String, JsonElement> t : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
            if (!t.getValue().isJsonArray()) {
                continue;
            }
            List<JsonObject> rows = store.table(t.getKey());
            for (JsonElement row : t.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
        }
        for (JsonObject f : store.table("files")) {
            byte[] bytes = f.has("base64") ? Base64.getDecoder().decode(str(f, "base64"))
                    : str(f, "text").getBytes(StandardCharsets.UTF_8);
            store.files.put(str(f, "path"), new BackendServer.Raw(200, str(f, "type"), bytes));
        }
        return store;
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized JsonObject byId(String table, String id) {
        return id == null ? null : table(table).stream().filter(r -> id.equals(str(r, "id"))).findFirst().orElse(null);
    }

    /** Adds a row, giving it an id and createTime when it has none. */
    synchronized JsonObject insert(String table, JsonObject row) {
        if (str(row, "id") == null || str(row, "id").isEmpty()) {
            row.addProperty("id", newId());
        }
        if (!row.has("createTime")) {
            row.addProperty("createTime", now());
        }
        table(table).add(row);
        return row;
    }

    synchronized boolean delete(String table, String id) {
        return table(table).removeIf(r -> Objects.equals(id, str(r, "id")));
    }

    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    // ---- login tokens

    synchronized String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    synchronized JsonObject userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    synchronized void logout(String token) {
        tokens.remove(token);
    }

    static boolean isPatient(JsonObject user) {
        return "1".equals(str(user, "userType"));
    }

    // ---- verification codes

    synchronized String issueCode(String phone, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone + "#" + type, code);
        lastCodes.put(phone, code);
        return code;
    }

    /** Checks a code once: a matching code is used up. A null type accepts a code of any type. */
    synchronized boolean useCode(String phone, String type, String code) {
        for (Map.Entry<String, String> e : codes.entrySet()) {
            if (e.getKey().startsWith(phone + "#") && (type == null || e.getKey().equals(phone + "#" + type))
                    && e.getValue().equals(code)) {
                codes.remove(e.getKey());
                return true;
            }
        }
        return false;
    }

    /** The code last issued to this phone (still valid or not), for tests. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The unused code of this phone and type, for tests. */
    public synchronized String code(String phone, String type) {
        return codes.get(phone + "#" + type);
    }

    // ---- rows, filters and pages

    static String str(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject row, String key) {
        try {
            String v = str(row, key);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An amount as text: at most two decimals, no trailing zeros ("80", "9.9"). */
    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** A row from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], BackendServer.GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** Copies the given request parameters (those that were sent) into the row. */
    static JsonObject copy(JsonObject row, Req q, String... keys) {
        for (String k : keys) {
            if (q.params.has(k)) {
                row.add(k, q.params.get(k));
            }
        }
        return row;
    }

    static List<JsonObject> eq(List<JsonObject> rows, String field, String value) {
        return rows.stream().filter(r -> Objects.equals(value, str(r, field))).collect(Collectors.toList());
    }

    /**
     * Filters rows by request parameters. Each spec is "param=field" (equal), "param~field"
     * (contains) or "param" (equal, same name); a parameter that is absent or empty filters nothing.
     */
    static List<JsonObject> where(List<JsonObject> rows, Req q, String... specs) {
        List<JsonObject> out = new ArrayList<>(rows);
        for (String spec : specs) {
            boolean like = spec.contains("~");
            String[] pf = spec.split("[=~]");
            String param = pf[0];
            String field = pf.length > 1 ? pf[1] : pf[0];
            if (q.has(param)) {
                String v = q.s(param);
                out.removeIf(r -> like ? str(r, field) == null || !str(r, field).contains(v) : !v.equals(str(r, field)));
            }
        }
        return out;
    }

    /** data {arr, total, pageNum, pageSize} for page pageNum (1-based) of pageSize rows, newest last as stored. */
    static JsonObject page(List<JsonObject> rows, Req q) {
        int size = Math.max(1, q.i("pageSize", 10));
        int num = Math.max(1, q.i("pageNum", 1));
        JsonArray arr = new JsonArray();
        rows.stream().skip((long) (num - 1) * size).limit(size).forEach(arr::add);
        JsonObject data = new JsonObject();
        data.add("arr", arr);
        data.addProperty("total", rows.size());
        data.addProperty("pageNum", num);
        data.addProperty("pageSize", size);
        return data;
    }

    /** data {arr} with every row, for lists that are not paged. */
    static JsonObject all(List<JsonObject> rows) {
        JsonArray arr = new JsonArray();
        rows.forEach(arr::add);
        JsonObject data = new JsonObject();
        data.add("arr", arr);
        data.addProperty("total", rows.size());
        return data;
    }

    /**
     * A deep copy for a reply, without secrets (password fields), with "{base}" in texts (seeded
     * addresses) replaced by this server's base URL.
     */
    static JsonElement open(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (!f.getKey().toLowerCase().contains("password")) {
                    o.add(f.getKey(), open(f.getValue(), base));
                }
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(open(x, base)));
            return a;
        }
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("{base}")
                ? new JsonPrimitive(e.getAsString().replace("{base}", base)) : e;
    }

    /** A date sent as y-M-d (padded or not, time ignored). */
    static LocalDate date(String text) {
        try {
            String[] p = text.trim().split("[-/. ]");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new BackendServer.Fail(BackendServer.FAIL, "日期格式错误");
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
