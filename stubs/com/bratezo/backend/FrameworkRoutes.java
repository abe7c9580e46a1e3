/*
 * Part of the stand-in for the app's own backend server: the framework's paths. Version info for
 * the update check, STS-like upload credentials whose endpoint is this server, the object store the
 * uploads go to (HTTP PUT of objects, multipart POST to /upload) and are read back from (GET), the
 * H5 pages the app opens in its web views, and the doctor's workbench.
 */
package com.bratezo.backend;

import com.bratezo.backend.BackendServer.Fail;
import com.bratezo.backend.BackendServer.Raw;
import com.bratezo.backend.BackendServer.Who;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.bratezo.backend.Store.eq;
import static com.bratezo.backend.Store.obj;
import static com.bratezo.backend.Store.str;

final class FrameworkRoutes {

    /** The bucket named in the upload credentials; objects live under /<bucket>/<key>. */
    static final String BUCKET = "uploads";

    /** H5 pages by path: their titles. */
    private static final Map<String, String> PAGES = Map.ofEntries(
            Map.entry("/selfratehealth/patientindex", "健康自评"),
            Map.entry("/physique/physiqueAddPage", "中医体质辨识"),
            Map.entry("/subHealth/subHealthIndex", "亚健康评估"),
            Map.entry("/questionnaire/qualityLife", "生活质量评估"),
            Map.entry("/questionnaire/chronicdisease", "慢病风险评估"),
            Map.entry("/spiritual/init", "精神情志评估"),
            Map.entry("/consultation/zangfuindex", "脏腑辨证"),
            Map.entry("/menopause/index", "更年期评估"),
            Map.entry("/ovulate/index", "排卵期计算"),
            Map.entry("/sleepQuality/index", "睡眠质量评估"),
            Map.entry("/jsp/about_us.jsp", "关于我们"),
            Map.entry("/jsp/agreement.jsp", "用户协议"),
            Map.entry("/reportJsp/ylbs_medical.jsp", "医疗报告"),
            Map.entry("/back", "返回"),
            Map.entry("/relogin", "重新登录"));

    /** Tables whose rows have a detail page at /h5/detail?id=. */
    private static final String[] DETAIL_TABLES = {"resources", "scrapingcupping", "medicalrecords", "platformMessages",
            "posts", "selfrateResults", "appointments"};

    private FrameworkRoutes() {
    }

    static void register(BackendServer s) {
        s.on(Who.ANY, FrameworkRoutes::version, "/appinfo/detail");
        s.on(Who.USER, q -> obj("AccessKeyId", "STS." + str(q.user, "id"), "AccessKeySecret", UUID.randomUUID().toString(),
                "SecurityToken", q.token, "Expiration", "2099-12-31T00:00:00Z", "Endpoint", endpoint(q),
                "bucketName", BUCKET), "/apptoken/getoss");
        s.on(Who.ANY, FrameworkRoutes::upload, "/upload");
        s.on(Who.ANY, FrameworkRoutes::page, PAGES.keySet().toArray(new String[0]));
        s.on(Who.ANY, FrameworkRoutes::detail, "/h5/detail", "/post/detail");
        s.on(Who.DOCTOR, FrameworkRoutes::workbench, "/doctor/workbench");
    }

    /** The upload credentials' endpoint: this server's host and port. */
    private static String endpoint(Req q) {
        return "127.0.0.1:" + q.base().substring(q.base().lastIndexOf(':') + 1);
    }

    /** The key of an address of this store as the doctor app's uploader spells it (https://<bucket>.<endpoint>/<key>); any other value as it is. */
    static String key(Req q, String value) {
        String own = "https://" + BUCKET + "." + endpoint(q) + "/";
        return value.startsWith(own) ? value.substring(own.length()) : value;
    }

    /** The version row of the product and type asked for (the update check compares its version). */
    private static Object version(Req q) {
        List<JsonObject> rows = Store.where(q.store.table("appinfo"), q, "type", "productType");
        if (rows.isEmpty()) {
            throw new Fail(BackendServer.FAIL, "没有版本信息");
        }
        return rows.get(rows.size() - 1);
    }

    /** Multipart upload: every file part is stored; data {url, urls (comma-joined), names}. */
    private static Object upload(Req q) {
        if (q.files.isEmpty()) {
            throw new Fail(BackendServer.FAIL, "没有文件");
        }
        StringBuilder urls = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (Req.Part part : q.files) {
            String name = q.store.newId() + "_" + part.fileName.replaceAll("[^A-Za-z0-9._-]", "");
            q.store.files.put("/" + BUCKET + "/" + name, new Raw(200, part.type, part.bytes));
            urls.append(urls.length() == 0 ? "" : ",").append(q.base()).append("/").append(BUCKET).append("/").append(name);
            names.append(names.length() == 0 ? "" : ",").append(name);
        }
        return obj("url", urls.toString().split(",")[0], "urls", urls.toString(), "names", names.toString());
    }

    /** Paths without a route: PUT stores an object, GET reads it back. */
    static Object files(Req q) {
        if ("PUT".equals(q.method)) {
            q.store.files.put(q.path, new Raw(200, q.contentType.isEmpty() ? "application/octet-stream" : q.contentType, q.body));
            return new Raw(200, "text/plain", new byte[0]);
        }
        Raw file = q.store.files.get(q.path);
        return file != null ? file : new Raw(404, "text/plain", ("not found: " + q.path).getBytes(StandardCharsets.UTF_8));
    }

    /** The user of a page: the x-auth-token header, else the x-auth-token the app puts in the query. */
    private static JsonObject viewer(Req q) {
        return q.user != null ? q.user : q.store.userOf(q.s("x-auth-token"));
    }

    private static Object page(Req q) {
        JsonObject user = viewer(q);
        return Raw.html(PAGES.get(q.path), "<p id=\"user\">" + (user != null ? AccountRoutes.name(user) : "游客") + "</p>");
    }

    /** The page of one row of a detail table (resource, technique, case, message, post, test result). */
    private static Object detail(Req q) {
        for (String table : DETAIL_TABLES) {
            JsonObject row = q.store.byId(table, q.s("id"));
            if (row != null) {
                if (List.of(BookingRoutes.PAID_TABLES).contains(table) && !"20".equals(BookingRoutes.access(q.store, viewer(q), row))) {
                    return new Raw(403, "text/html;charset=utf-8", Raw.html("请先购买", "").body);
                }
                String title = firstOf(row, "title", "resourceName", "name");
                return Raw.html(title, "<p>" + firstOf(row, "content", "resourceDescription", "detailText", "cureRule", "appeal", "createTime")
                        + "</p>");
            }
        }
        return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static String firstOf(JsonObject row, String... keys) {
        for (String k : keys) {
            if (str(row, k) != null && !str(row, k).isEmpty()) {
                return str(row, k);
            }
        }
        return "";
    }

    /** The logged-in doctor's counts: waiting and served appointments, and the mean rating 0-5. */
    private static Object workbench(Req q) {
        List<JsonObject> mine = eq(q.store.table("appointments"), "doctorId", q.uid());
        double rate = eq(q.store.table("evaluations"), "doctorId", q.uid()).stream()
                .mapToDouble(e -> Store.num(e, "satisfaction")).average().orElse(5);
        return obj("name", str(q.user, "name"), "hospitalName", str(q.user, "hospital"),
                "departmentName", str(q.user, "department"), "position", str(q.user, "position"),
                "photoUrl", str(q.user, "photoUrl"),
                "prepareCount", String.valueOf(eq(mine, "isService", "0").size()),
                "overCount", String.valueOf(eq(mine, "isService", "1").size()),
                "favorableRate", String.valueOf(Math.round(rate)));
    }
}
