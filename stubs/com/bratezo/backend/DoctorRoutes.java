/*
 * Part of the stand-in for the app's own backend server: the doctor's own paths. Service prices
 * and their open/paused states, profile fields, the doctor's resources, the doctor's appointments,
 * the wallet balance and the withdrawal accounts.
 */
package com.bratezo.backend;

import com.bratezo.backend.BackendServer.Fail;
import com.bratezo.backend.BackendServer.Who;
import com.google.gson.JsonObject;

import java.util.stream.Collectors;

import static com.bratezo.backend.BookingRoutes.me;
import static com.bratezo.backend.BookingRoutes.view;
import static com.bratezo.backend.Store.eq;
import static com.bratezo.backend.Store.obj;
import static com.bratezo.backend.Store.str;

final class DoctorRoutes {

    /** /doctor/setprice type "0".."4": status and price fields. */
    private static final String[][] SERVICES = {{"textServiceStatus", "textServicePrice"},
            {"vedioServiceStatus", "vedioServicePrice"}, {"scrapingStatus", "scrapingPrice"}, {"cuppingStatus", "cuppingPrice"},
            {"moxibustionStatus", "moxibustionPrice"}};

    /** /doctor/modify type "0".."4": the profile field it sets. */
    private static final String[] PROFILE = {"goodField", "academiaPlace", "harvest", "education", "photoUrl"};

    private DoctorRoutes() {
    }

    static void register(BackendServer s) {
        s.on(Who.DOCTOR, DoctorRoutes::setPrice, "/doctor/setprice");
        s.on(Who.DOCTOR, q -> {
            int type = q.i("type", -1);
            if (type < 0 || type >= PROFILE.length) {
                throw new Fail(BackendServer.FAIL, "未知的修改类型");
            }
            // the avatar (type 4) is an upload key: kept as its address, as /patient/edit keeps the patient's
            String value = type == 4 ? HealthRoutes.addresses(q, q.s("value")) : q.s("value");
            q.user.addProperty(PROFILE[type], value);
            return obj("value", value);
        }, "/doctor/modify");
        s.on(Who.ANY, q -> Store.page(Store.where(eq(q.store.table("resources"), "doctorId",
                q.has("doctorId") ? q.s("doctorId") : str(me(q), "id")), q, "type"), q), "/resource/doctor");
        s.on(Who.DOCTOR, q -> q.store.insert("resources", Store.copy(obj("doctorId", q.uid(), "uploadTime", Store.now(),
                "likeCount", 0, "pv", "0", "replyCount", "0"), q, "resourceName", "resourceDescription", "resourceImageUrl",
                "resourceUrl", "authType", "password", "price", "validityPeriod", "isVip", "type")), "/resource/save");
        s.on(Who.DOCTOR, q -> Store.page(Store.where(eq(q.store.table("appointments"), "doctorId", q.uid()), q, "isService")
                .stream().map(a -> {
                    JsonObject p = q.store.byId("patients", str(a, "patientId"));
                    boolean follow = q.store.table("followVisits").stream().anyMatch(f -> str(a, "id").equals(str(f, "appointmentId")));
                    return view(HealthRoutes.addressed(q, a, HealthRoutes.PHOTO_KEYS),
                            "name", str(p, "name"), "age", str(p, "age"), "sex", str(p, "sex"), "isFollow", follow ? "1" : "0",
                            "serviceType", String.valueOf(str(a, "serviceType")));
                }).collect(Collectors.toList()), q), "/appointment/query");
        s.on(Who.DOCTOR, q -> {
            double earned = eq(eq(eq(q.store.table("appointments"), "doctorId", q.uid()), "isService", "1"), "payState", "1")
                    .stream().mapToDouble(a -> Store.num(a, "money")).sum();
            return obj("balance", Store.money(Store.num(q.user, "balance") + earned));
        }, "/doctoraccount/balance");
        s.on(Who.DOCTOR, q -> Store.all(eq(q.store.table("accounts"), "doctorId", q.uid())), "/accountnum/query");
        s.on(Who.DOCTOR, q -> {
            String type = "0".equals(q.need("accountType")) ? "支付宝" : "1".equals(q.s("accountType")) ? "微信" : null;
            if (type == null) {
                throw new Fail(BackendServer.FAIL, "账号类型错误");
            }
            q.store.table("accounts").removeIf(a -> q.uid().equals(str(a, "doctorId")) && type.equals(str(a, "accountType")));
            return q.store.insert("accounts", obj("doctorId", q.uid(), "accountType", type, "account", q.need("account")));
        }, "/accountnum/add");
    }

    /**
     * handleType "0" applies to open: status "2" (under review); "1" on: status "1" for the consults
     * (text, video), "5" for the offline services; "2" off: "0" for the consults, "4" (paused) for the
     * offline services, the codes the doctor's screens keep. A sent price is stored first.
     */
    private static Object setPrice(Req q) {
        int type = q.i("type", -1);
        if (type < 0 || type >= SERVICES.length) {
            throw new Fail(BackendServer.FAIL, "服务类型错误");
        }
        if (q.has("price")) {
            double price = Double.parseDouble(q.s("price"));
            if (price < 0) {
                throw new Fail(BackendServer.FAIL, "价格错误");
            }
            q.user.addProperty(SERVICES[type][1], Store.money(price));
        }
        String handle = q.need("handleType");
        q.user.addProperty(SERVICES[type][0], "0".equals(handle) ? "2" : "2".equals(handle) ? (type < 2 ? "0" : "4")
                : type < 2 ? "1" : "5");
        return null;
    }
}
