/*
 * Part of the stand-in for the app's own backend server: medical records (医案). A doctor makes a
 * draft (status "0"), edits it part by part (basics, prescriptions, one scraping/cupping/moxibustion
 * entry per type), then commits it (status "1"); committed records are listed by doctor, by famous
 * category and by illness. Also the meridian, acupoint and technique dictionaries.
 */
package com.bratezo.backend;

import com.bratezo.backend.BackendServer.Fail;
import com.bratezo.backend.BackendServer.Who;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import static com.bratezo.backend.BookingRoutes.me;
import static com.bratezo.backend.BookingRoutes.view;
import static com.bratezo.backend.Store.eq;
import static com.bratezo.backend.Store.obj;
import static com.bratezo.backend.Store.str;

final class CaseRoutes {

    /** Entry types of /medicalrecord/editscrapingcupping and the detail keys they show under. */
    private static final String[] SC_KEYS = {"scraping", "cupping", "moxibustion"};

    private CaseRoutes() {
    }

    static void register(BackendServer s) {
        s.on(Who.ANY, q -> {
            String doctor = q.has("doctorId") ? q.s("doctorId") : str(me(q), "id");
            return Store.page(search(eq(committed(q), "doctorId", doctor), q), q);
        }, "/medicalrecord/listdoctor");
        s.on(Who.ANY, q -> Store.page(search(Store.where(eq(committed(q), "isPublic", "1"), q, "type=famousType"), q), q),
                "/medicalrecord/listfamous");
        s.on(Who.ANY, q -> Store.page(Store.where(eq(committed(q), "isPublic", "1"), q, "cmIllnessName~cmIllnessName"), q),
                "/medicalrecord/querypublic");
        s.on(Who.ANY, q -> Store.page(Store.where(q.store.table("classicCases"), q, "name~caseName"), q),
                "/medicalrecord/listclassic");
        s.on(Who.ANY, CaseRoutes::detail, "/medicalrecord/detail");

        s.on(Who.DOCTOR, q -> obj("id", str(q.store.insert("medicalrecords", obj("doctorId", q.uid(), "operatorId", q.uid(),
                "operatorName", str(q.user, "name"), "status", "0", "type", q.s("type"), "isPublic", "0", "authType", "0")), "id")),
                "/medicalrecord/init");
        s.on(Who.DOCTOR, CaseRoutes::editBasic, "/medicalrecord/editbasic");
        s.on(Who.DOCTOR, CaseRoutes::editPrescript, "/medicalrecord/editprescript");
        s.on(Who.DOCTOR, q -> Store.all(eq(q.store.table("prescripts"), "medicalRecordsId", str(mine(q, "medicalRecordsId"), "id"))
                .stream().map(p -> HealthRoutes.addressed(q, p, "imageUrl")).collect(Collectors.toList())),
                "/medicalrecord/getprescript");
        s.on(Who.DOCTOR, q -> q.store.table("prescripts").removeIf(p -> str(mine(q, "medicalRecordsId"), "id")
                .equals(str(p, "medicalRecordsId"))), "/medicalrecord/deleteprescript");
        s.on(Who.DOCTOR, q -> {
            JsonObject r = mine(q, "medicalRecordsId");
            if (str(r, "title") == null || str(r, "patientName") == null) {
                throw new Fail(BackendServer.FAIL, "请填写标题和患者信息");
            }
            r.addProperty("status", "1");
            r.addProperty("updateTime", Store.now());
            return null;
        }, "/medicalrecord/commit");
        s.on(Who.DOCTOR, q -> remove(q, mine(q, "id")), "/medicalrecord/delete");
        s.on(Who.DOCTOR, q -> {
            JsonObject r = mine(q, "id");
            if (!"0".equals(str(r, "status"))) {
                throw new Fail(BackendServer.FAIL, "只能删除草稿");
            }
            return remove(q, r);
        }, "/medicalrecord/deletecache");
        s.on(Who.DOCTOR, CaseRoutes::editScraping, "/medicalrecord/editscrapingcupping");
        s.on(Who.DOCTOR, q -> scEntry(q, str(mine(q, "medicalRecordsId"), "id"), q.s("type")), "/medicalrecord/getscrapingcupping");

        s.on(Who.ANY, q -> Store.all(q.store.table("meridians")), "/dict/meridian");
        s.on(Who.ANY, q -> Store.all(Store.where(q.store.table("acupoints"), q, "meridianId")), "/dict/acupoint");
        s.on(Who.ANY, q -> Store.all(Store.where(q.store.table("techniques"), q, "type")), "/dict/technique");
    }

    private static List<JsonObject> committed(Req q) {
        return eq(q.store.table("medicalrecords"), "status", "1").stream().map(r -> HealthRoutes.addressed(q, r, "physicalUrl"))
                .collect(Collectors.toList());
    }

    /** Search text matches the title or the patient's name. */
    private static List<JsonObject> search(List<JsonObject> rows, Req q) {
        String name = q.s("name");
        return rows.stream().filter(r -> name == null || name.isEmpty() || String.valueOf(str(r, "title")).contains(name)
                || String.valueOf(str(r, "patientName")).contains(name)).collect(Collectors.toList());
    }

    /** The logged-in doctor's record whose id is the parameter key. */
    private static JsonObject mine(Req q, String key) {
        JsonObject r = q.row("medicalrecords", key);
        if (!q.uid().equals(str(r, "doctorId"))) {
            throw new Fail(BackendServer.FAIL, "无权修改该医案");
        }
        return r;
    }

    private static Object remove(Req q, JsonObject r) {
        String id = str(r, "id");
        q.store.table("prescripts").removeIf(p -> id.equals(str(p, "medicalRecordsId")));
        q.store.table("scEntries").removeIf(p -> id.equals(str(p, "medicalRecordsId")));
        return q.store.delete("medicalrecords", id);
    }

    /** Merges the sent fields into the record; the western diagnoses are joined into wmIllness. */
    private static Object editBasic(Req q) {
        JsonObject r = mine(q, "id");
        for (Map.Entry<String, JsonElement> e : q.params.entrySet()) {
            if (!"id".equals(e.getKey())) {
                r.add(e.getKey(), e.getValue());
            }
        }
        if (q.params.has("wmIllnessFirst")) {
            r.addProperty("wmIllness", String.join("，", q.params.keySet().stream().filter(k -> k.startsWith("wmIllness"))
                    .map(q::s).collect(Collectors.toList())));
        }
        r.addProperty("updateTime", Store.now());
        return null;
    }

    private static Object editPrescript(Req q) {
        String record = str(mine(q, "medicalRecordsId"), "id");
        JsonObject p = q.has("id") ? q.row("prescripts", "id") : q.store.insert("prescripts", obj("medicalRecordsId", record));
        if (!record.equals(str(p, "medicalRecordsId"))) {
            throw new Fail(BackendServer.FAIL, "处方不属于该医案");
        }
        Store.copy(p, q, "prescriptName", "quantity", "usageDescript", "imageUrl", "mrCrudeDrugsList");
        if (q.has("imageUrl")) {
            p.addProperty("imageUrl", FrameworkRoutes.key(q, q.s("imageUrl")));
        }
        return obj("id", str(p, "id"));
    }

    private static JsonObject scEntry(Req q, String record, String type) {
        return q.store.table("scEntries").stream().filter(e -> record.equals(str(e, "medicalRecordsId"))
                && String.valueOf(type).equals(str(e, "type"))).findFirst().orElse(null);
    }

    /** One entry per record and type ("0" scraping, "1" cupping, "2" moxibustion). */
    private static Object editScraping(Req q) {
        String record = str(mine(q, "medicalRecordsId"), "id");
        String type = q.need("type");
        JsonObject e = scEntry(q, record, type);
        if (e == null) {
            e = q.store.insert("scEntries", obj("medicalRecordsId", record, "type", type));
        }
        Store.copy(e, q, "technique", "techniqueName", "minutes", "startAcupoint", "endAcupoint", "note", "acupoints",
                "vedioUrl", "scMeridianList");
        if (e.has("scMeridianList")) {
            // the record's own acupoints, which the patient's page shows: its meridians' (the picker's "A,B,"), as "A,B"
            e.addProperty("acupoints", StreamSupport.stream(e.getAsJsonArray("scMeridianList").spliterator(), false)
                    .map(m -> str(m.getAsJsonObject(), "acupoints")).filter(Objects::nonNull)
                    .flatMap(a -> Arrays.stream(a.split(","))).filter(a -> !a.isEmpty()).collect(Collectors.joining(",")));
        }
        return null;
    }

    /** The record with its prescriptions (drugs as one text) and its three technique entries. */
    private static Object detail(Req q) {
        JsonObject r = q.row("medicalrecords", "medicalRecordId");
        if (!"20".equals(BookingRoutes.access(q.store, q.user, r))) {
            throw new Fail(BackendServer.FAIL, "请先购买该医案");
        }
        JsonObject d = HealthRoutes.addressed(q, r, "physicalUrl");
        if (String.valueOf(str(d, "age")).isEmpty()) {
            d.remove("age");
        }
        JsonArray pres = new JsonArray();
        eq(q.store.table("prescripts"), "medicalRecordsId", str(r, "id")).forEach(p -> {
            pres.add(view(HealthRoutes.addressed(q, p, "imageUrl"), "mrCrudeDrugs", HealthRoutes.drugs(p.get("mrCrudeDrugsList"))));
        });
        d.add("mrPrescript", pres);
        for (int t = 0; t < SC_KEYS.length; t++) {
            JsonObject e = scEntry(q, str(r, "id"), String.valueOf(t));
            if (e != null) {
                d.add(SC_KEYS[t], e);
            }
        }
        return d;
    }
}
