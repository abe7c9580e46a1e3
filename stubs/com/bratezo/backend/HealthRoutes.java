/*
 * Part of the stand-in for the app's own backend server: the patient's health paths. Health
 * records with photos, self-rated test results and their summary, children and their vaccine
 * plans, follow-up forms, recipes and the TCM dictionaries (effects, illnesses, symptoms, technique
 * categories) and the scraping/cupping technique list.
 */
package com.bratezo.backend;

import com.bratezo.backend.BackendServer.Fail;
import com.bratezo.backend.BackendServer.Who;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.bratezo.backend.BookingRoutes.view;
import static com.bratezo.backend.Store.eq;
import static com.bratezo.backend.Store.obj;
import static com.bratezo.backend.Store.str;

final class HealthRoutes {

    /** Photos of a health record or a booking's case: upload keys as the app saves them. */
    static final String[] PHOTO_KEYS = {"resultUrl", "tongueUrl", "tongueBottomUrl", "faceUrl", "nailUrl", "caseUrl"};

    private static final String[] RECORD_KEYS = {"physicalType", "physicalTime", "description", "resultUrl", "tongueUrl",
            "tongueBottomUrl", "faceUrl", "nailUrl"};

    private HealthRoutes() {
    }

    static void register(BackendServer s) {
        s.on(Who.PATIENT, q -> Store.page(owned(q, "physicalResults").stream().map(r -> addressed(q, r, PHOTO_KEYS))
                .collect(Collectors.toList()), q), "/physicalresult/list");
        s.on(Who.PATIENT, q -> addressed(q, own(q, "physicalResults", q.s("physicalResultId")), PHOTO_KEYS),
                "/physicalresult/detail");
        s.on(Who.PATIENT, q -> Store.copy(own(q, "physicalResults", q.s("id")), q, RECORD_KEYS), "/physicalresult/edit");
        s.on(Who.PATIENT, q -> {
            for (String id : q.need("id").split(",")) {
                q.store.delete("physicalResults", str(own(q, "physicalResults", id.trim()), "id"));
            }
            return null;
        }, "/physicalresult/delete");
        s.on(Who.PATIENT, q -> q.store.insert("physicalResults", Store.copy(obj("patientId", q.uid(), "physicalType", "自录体检",
                "resultType", "1", "hospitalName", "", "result", ""), q, RECORD_KEYS)), "/physicalresult/save");

        s.on(Who.PATIENT, q -> Store.page(Store.where(owned(q, "selfrateResults"), q, "type"), q), "/selfratehealth/list");
        s.on(Who.PATIENT, q -> {
            JsonArray arr = new JsonArray();
            for (JsonObject test : q.store.table("selfrateTests")) {
                List<JsonObject> done = eq(owned(q, "selfrateResults"), "type", str(test, "type"));
                arr.add(obj("text", str(test, "name"), "state", !done.isEmpty(),
                        "value", done.isEmpty() ? "未测评" : str(done.get(done.size() - 1), "result")));
            }
            JsonObject data = obj("chartReportUrl", "/selfratehealth/patientindex?type=0&x-auth-token=" + q.token);
            data.add("arr", arr);
            return data;
        }, "/selfratehealth/summaryReport");

        s.on(Who.PATIENT, q -> Store.page(owned(q, "children"), q), "/children/list");
        s.on(Who.PATIENT, q -> {
            JsonObject child = Store.copy(obj("patientId", q.uid(), "birthday", Store.date(q.need("birthday")).toString()), q,
                    "name", "sex");
            return q.store.insert("children", child);
        }, "/children/save");
        s.on(Who.PATIENT, q -> q.store.delete("children", str(own(q, "children", q.s("id")), "id")), "/children/delete");
        s.on(Who.PATIENT, HealthRoutes::immunePlan, "/immuneplan/list");

        s.on(Who.PATIENT, q -> Store.page(owned(q, "followVisits").stream().map(f -> {
            JsonObject d = q.store.byId("doctors", str(f, "doctorId"));
            return view(addressed(q, f, "pictureUrl"), "doctorName", str(d, "name"), "photoUrl", str(d, "photoUrl"),
                    "department", str(d, "department"));
        }).collect(Collectors.toList()), q), "/followvisit/list");
        s.on(Who.PATIENT, q -> addressed(q, own(q, "followVisits", q.s("followVisitId")), "pictureUrl"),
                "/followvisit/detail");
        s.on(Who.PATIENT, q -> {
            JsonObject f = Store.copy(own(q, "followVisits", q.s("followVisitId")), q, "recoveryStatus", "pictureUrl",
                    "isSatisfy", "note");
            f.addProperty("status", "1");
            return null;
        }, "/followvisit/saveFollowVisit");

        s.on(Who.ANY, q -> Store.all(q.store.table("recipeEffects")), "/dict/recipeeffect");
        s.on(Who.ANY, HealthRoutes::recipes, "/recipe/list");
        s.on(Who.ANY, q -> Store.page(recipeRows(Store.where(q.store.table("recipes"), q, "symptomId", "illnessId")), q),
                "/recipe/recommend");
        s.on(Who.ANY, q -> {
            JsonObject r = q.row("recipes", "id");
            return view(r, "crudeDrugs", drugs(r.get("crudeDrugList")));
        }, "/recipe/detail");
        s.on(Who.ANY, q -> Store.page(Store.where(q.store.table("illnesses"), q, "name~name"), q), "/dict/cmillness");
        s.on(Who.ANY, q -> Store.page(Store.where(q.store.table("symptoms"), q, "symptomName~name"), q), "/dict/symptom");
        s.on(Who.ANY, q -> Store.page(Store.where(q.store.table("wmIllnesses"), q, "name~name"), q), "/dict/wmillness");
        s.on(Who.ANY, q -> Store.page(Store.where(q.store.table("scCategories"), q, "type"), q), "/dict/sccategory");
        s.on(Who.ANY, q -> Store.page(Store.where(q.store.table("scrapingcupping"), q, "classifyId", "type", "title~title"), q),
                "/scrapingcupping/list");
    }

    /**
     * Comma-joined upload keys (what the app's UploadManager hands back and the app saves) as the
     * addresses they are read from in this server's storage; full addresses stay as they are.
     */
    static String addresses(Req q, String keys) {
        if (keys == null || keys.isEmpty()) {
            return keys;
        }
        StringBuilder b = new StringBuilder();
        for (String k : keys.split(",")) {
            b.append(b.length() == 0 ? "" : ",").append(k.startsWith("http") || k.contains("{base}") ? k
                    : q.base() + "/" + FrameworkRoutes.BUCKET + "/" + k);
        }
        return b.toString();
    }

    /** A copy of row whose given fields (those it has) hold addresses instead of upload keys. */
    static JsonObject addressed(Req q, JsonObject row, String... fields) {
        JsonObject v = row.deepCopy();
        for (String f : fields) {
            if (str(row, f) != null) {
                v.addProperty(f, addresses(q, str(row, f)));
            }
        }
        return v;
    }

    /** The rows of table that belong to the logged-in patient. */
    static List<JsonObject> owned(Req q, String table) {
        return eq(q.store.table(table), "patientId", q.uid());
    }

    /** One row of table that belongs to the logged-in patient. */
    static JsonObject own(Req q, String table, String id) {
        JsonObject row = q.store.byId(table, id);
        if (row == null || !q.uid().equals(str(row, "patientId"))) {
            throw new Fail(BackendServer.FAIL, "记录不存在");
        }
        return row;
    }

    /**
     * The vaccine plan of a child from the schedule (age in months): status "1" when due or past,
     * "0" when due within 30 days, "" later.
     */
    private static Object immunePlan(Req q) {
        LocalDate birthday = Store.date(str(own(q, "children", q.s("childrenId")), "birthday"));
        LocalDate today = LocalDate.now();
        return Store.page(q.store.table("vaccines").stream().map(v -> {
            LocalDate due = birthday.plusMonths(Store.str(v, "months") == null ? 0 : (long) Store.num(v, "months"));
            String status = !due.isAfter(today) ? "1" : due.isBefore(today.plusDays(30)) ? "0" : "";
            return view(v, "status", status, "dueDate", due.toString());
        }).collect(Collectors.toList()), q);
    }

    /** Recipes filtered by symptom, illness and effect category, grouped by category: data {total, arr[{name, recipes}]}. */
    private static Object recipes(Req q) {
        List<JsonObject> rows = Store.where(q.store.table("recipes"), q, "symptomId", "illnessId", "effectType");
        JsonObject page = Store.page(rows, q);
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        page.getAsJsonArray("arr").forEach(r -> groups.computeIfAbsent(str(r.getAsJsonObject(), "effectType"),
                k -> new JsonArray()).add(r));
        JsonArray arr = new JsonArray();
        groups.forEach((name, list) -> {
            JsonObject g = obj("name", name);
            g.add("recipes", list);
            arr.add(g);
        });
        page.add("arr", arr);
        return page;
    }

    /** Recipes as the recommendation list reads them: crudeDrugs as [{crudeDrugsName, dose}]. */
    private static List<JsonObject> recipeRows(List<JsonObject> rows) {
        return rows.stream().map(r -> {
            JsonObject v = r.deepCopy();
            v.add("crudeDrugs", r.get("crudeDrugList"));
            return v;
        }).collect(Collectors.toList());
    }

    /** The drug list as one text: "name dose克, ...". */
    static String drugs(JsonElement list) {
        StringBuilder b = new StringBuilder();
        if (list != null && list.isJsonArray()) {
            list.getAsJsonArray().forEach(d -> b.append(b.length() == 0 ? "" : "，")
                    .append(str(d.getAsJsonObject(), "crudeDrugsName")).append(str(d.getAsJsonObject(), "dose")).append("克"));
        }
        return b.toString();
    }
}
