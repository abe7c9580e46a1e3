/*
 * Part of the stand-in for the app's own backend server: accounts and the patient's start screens
 * (login, register, verification codes, passwords, phone, profile, regions, push id, red dots,
 * banners, platform messages and purchases, health-circle posts, feedback). A user registered or
 * given a new password gets the IM account MainActivity logs in with (stubs/prosody/register.sh).
 */
package com.bratezo.backend;

import com.bratezo.backend.BackendServer.Fail;
import com.bratezo.backend.BackendServer.Who;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com.bratezo.backend.Store.eq;
import static com.bratezo.backend.Store.obj;
import static com.bratezo.backend.Store.str;

final class AccountRoutes {

    /** /patient/edit type codes, by index: the UserBean field each one sets (8, the phone, has its own path). */
    private static final String[] EDIT_FIELDS = {"name", "nickname", "sex", "photo", "birthday", "isMarried",
            "nationality", "idcard", null, "occupation", "address"};

    private AccountRoutes() {
    }

    static void register(BackendServer s) {
        s.on(Who.ANY, AccountRoutes::login, "/user/login");
        s.on(Who.ANY, q -> {
            q.store.logout(q.token);
            return null;
        }, "/user/logout");
        s.on(Who.USER, q -> {
            JsonObject u = q.has("patientId") ? q.row("patients", "patientId") : q.user;
            try {
                // the age: whole years since the birthday
                return BookingRoutes.view(u, "age",
                        String.valueOf(Period.between(Store.date(str(u, "birthday")), LocalDate.now()).getYears()));
            } catch (Fail noBirthday) {
                return u;
            }
        }, "/patient/query");
        s.on(Who.ANY, AccountRoutes::verification, "/user/verification");
        s.on(Who.ANY, q -> {
            free(q, "phone", q.need("phone"), "手机号已注册");
            return null;
        }, "/user/checkphone");
        s.on(Who.ANY, q -> {
            free(q, "loginname", q.need("loginname"), "用户名已存在");
            return null;
        }, "/user/checkloginname");
        s.on(Who.ANY, q -> {
            code(q, q.need("phone"), null, q.s("vcode"));
            q.store.verifiedPhones.add(q.s("phone"));
            return null;
        }, "/user/checkverifycode");
        s.on(Who.ANY, AccountRoutes::register, "/patient/register");
        s.on(Who.ANY, q -> {
            JsonObject u = users(q).filter(r -> q.need("phone").equals(str(r, "phone"))).findFirst()
                    .orElseThrow(() -> new Fail(BackendServer.FAIL, "手机号未注册"));
            code(q, q.s("phone"), "1", q.s("verificationCode"));
            u.addProperty("password", q.need("password"));
            im(u);
            return null;
        }, "/user/resetpass");
        s.on(Who.USER, q -> {
            if (!q.need("oldpass").equals(str(q.user, "password"))) {
                throw new Fail(BackendServer.FAIL, "原密码错误");
            }
            q.user.addProperty("password", q.need("newpass"));
            im(q.user);
            return null;
        }, "/user/changepass");
        s.on(Who.USER, q -> {
            free(q, "phone", q.need("phone"), "手机号已被使用");
            code(q, q.s("phone"), "3", q.s("verificationCode"));
            q.user.addProperty("phone", q.s("phone"));
            return null;
        }, "/user/modifyphone");
        s.on(Who.PATIENT, AccountRoutes::edit, "/patient/edit");
        s.on(Who.PATIENT, q -> Store.copy(q.user, q, "weight", "height"), "/patient/editextra");
        s.on(Who.USER, q -> {
            q.user.addProperty("cid", q.s("cid"));
            q.user.addProperty("terminalType", q.s("terminalType"));
            return null;
        }, "/user/setcid");
        s.on(Who.ANY, q -> q.store.insert("feedbacks", Store.copy(obj("userId", q.uid()), q, "content", "chnnel")),
                "/feedBack/saveFeedBack");
        s.on(Who.ANY, q -> Store.all(Store.where(q.store.table("regions"), q, "parentId")), "/dict/region");
        s.on(Who.PATIENT, q -> obj("havenew", unread(q).size() > 0), "/reddotmark/havenew");
        s.on(Who.PATIENT, q -> {
            unread(q).forEach(f -> f.addProperty("read", true));
            return null;
        }, "/reddotmark/read");
        s.on(Who.ANY, q -> {
            JsonArray banner = new JsonArray();
            q.store.table("banners").forEach(banner::add);
            return obj("banner", banner);
        }, "/scrapingcupping/banner");
        s.on(Who.ANY, q -> Store.page(q.store.table("platformMessages"), q), "/platformmessage/list");
        s.on(Who.USER, AccountRoutes::purchases, "/platformresource/query");
        s.on(Who.ANY, AccountRoutes::posts, "/post/list");
        s.on(Who.PATIENT, q -> {
            JsonObject post = Store.copy(obj("userId", q.uid(), "name", name(q.user), "photo", str(q.user, "photo"),
                    "status", "0", "likes", new JsonArray(), "commenters", new JsonArray()), q,
                    "diseaseClassId", "title", "content", "pictureUrl");
            q.store.insert("posts", post);
            post.addProperty("detail", "/post/detail?id=" + str(post, "id"));
            return null;
        }, "/post/save");
    }

    private static Stream<JsonObject> users(Req q) {
        return Stream.concat(q.store.table("patients").stream(), q.store.table("doctors").stream());
    }

    /** Fails when a patient or doctor already has this value in field. */
    private static void free(Req q, String field, String value, String message) {
        if (users(q).anyMatch(r -> value.equalsIgnoreCase(String.valueOf(str(r, field))))) {
            throw new Fail(BackendServer.FAIL, message);
        }
    }

    private static void code(Req q, String phone, String type, String code) {
        if (code == null || !q.store.useCode(phone, type, code)) {
            throw new Fail(BackendServer.FAIL, "验证码错误");
        }
    }

    static String name(JsonObject user) {
        String nick = str(user, "nickname");
        return nick != null && !nick.isEmpty() ? nick : str(user, "name");
    }

    /**
     * Logs in by login name or phone and password. userType "0" (doctor) or "1" (patient) picks the
     * account when both kinds match; the one login screen serves both sides.
     */
    private static Object login(Req q) {
        String name = q.need("username");
        String type = q.s("userType");
        JsonObject u = users(q).filter(r -> str(r, "password") != null)
                .filter(r -> name.equalsIgnoreCase(str(r, "loginname")) || name.equals(str(r, "phone")))
                .min(Comparator.comparing(r -> !String.valueOf(type).equals(str(r, "userType")))).orElseThrow(() -> new Fail(BackendServer.FAIL, "用户不存在"));
        if (!str(u, "password").equals(q.s("password"))) {
            throw new Fail(BackendServer.FAIL, "密码错误");
        }
        q.newToken = q.store.login(u);
        return str(u, "id");
    }

    /** type "1" forgotten password (phone must be registered), "2" register, "3" new phone (must be free). */
    private static Object verification(Req q) {
        String phone = q.need("phone");
        String type = q.need("type");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(BackendServer.FAIL, "手机号格式错误");
        }
        if ("1".equals(type)) {
            if (users(q).noneMatch(r -> phone.equals(str(r, "phone")))) {
                throw new Fail(BackendServer.FAIL, "手机号未注册");
            }
        } else {
            free(q, "phone", phone, "手机号已注册");
        }
        q.store.issueCode(phone, type);
        return obj("phoneNumber", phone);
    }

    private static Object register(Req q) {
        String phone = q.need("phone");
        free(q, "loginname", q.need("loginname"), "用户名已存在");
        free(q, "phone", phone, "手机号已注册");
        if (!q.store.verifiedPhones.remove(phone)) {
            throw new Fail(BackendServer.FAIL, "请先验证手机号");
        }
        JsonObject p = Store.copy(obj("userType", "1", "nickname", "", "photo", ""), q,
                "name", "loginname", "phone", "password", "sex", "birthday");
        q.store.insert("patients", p);
        im(p);
        return null;
    }

    /**
     * Creates or resets the user's account on the Prosody stand-in: the user id in lower case, the
     * SHA-256 hex of the app password (as MainActivity logs in). Without Prosody it is only logged.
     */
    private static void im(JsonObject user) {
        String id = String.valueOf(str(user, "id")).toLowerCase();
        try {
            String hash = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
                    .digest(str(user, "password").getBytes(StandardCharsets.UTF_8)));
            Process p = new ProcessBuilder("stubs/prosody/register.sh", id, hash).inheritIO().start();
            if (p.waitFor() != 0) {
                System.err.println("backend: no IM account for " + id + ", register.sh exit " + p.exitValue());
            }
        } catch (Exception e) {
            System.err.println("backend: no IM account for " + id + ": " + e);
        }
    }

    private static Object edit(Req q) {
        int type = q.i("type", -1);
        String field = type >= 0 && type < EDIT_FIELDS.length ? EDIT_FIELDS[type] : null;
        if (field == null) {
            throw new Fail(BackendServer.FAIL, "未知的修改类型");
        }
        String value = q.s("value");
        if (type == 3 && value != null && !value.isEmpty() && !value.startsWith("http")) {
            // the key of an uploaded object (UploadManager): kept as the object's address, as /patient/query gives it
            value = q.base() + "/" + FrameworkRoutes.BUCKET + "/" + value;
        }
        q.user.addProperty(field, value);
        return null;
    }

    /** The user's purchases, paged; rType names the kind of item bought (shown as "<rType>购买<date>"). */
    private static Object purchases(Req q) {
        JsonObject data = Store.page(eq(q.store.table("purchases"), "userId", q.uid()), q);
        JsonArray arr = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("arr")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            String rid = str(row, "rid");
            JsonObject resource = q.store.byId("resources", rid);
            String type = resource == null ? null : str(resource, "type");
            row.addProperty("rType", resource == null ? (q.store.byId("medicalrecords", rid) != null ? "医案" : "中医技术")
                    : "0".equals(type) ? "视频" : "1".equals(type) ? "音频" : "文章");
            arr.add(row);
        }
        data.add("arr", arr);
        return data;
    }

    private static List<JsonObject> unread(Req q) {
        return q.store.table("followVisits").stream()
                .filter(f -> q.uid().equals(str(f, "patientId")) && !"true".equals(str(f, "read")))
                .collect(Collectors.toList());
    }

    /** Public posts (reviewed) by category and title; with type: 0 mine, 1 liked, 2 commented by me. */
    private static Object posts(Req q) {
        List<JsonObject> rows;
        if (q.has("type")) {
            if (q.user == null) {
                throw new Fail(BackendServer.RELOGIN, "请重新登录");
            }
            String mine = q.uid();
            String type = q.s("type");
            rows = q.store.table("posts").stream().filter(p -> "0".equals(type) ? mine.equals(str(p, "userId"))
                    : String.valueOf(str(p, "1".equals(type) ? "likes" : "commenters")).contains("\"" + mine + "\""))
                    .collect(Collectors.toList());
        } else {
            rows = eq(q.store.table("posts"), "status", "1");
        }
        return Store.page(Store.where(rows, q, "diseaseClassId", "title~title").stream()
                .map(p -> HealthRoutes.addressed(q, p, "pictureUrl")).collect(Collectors.toList()), q);
    }
}
