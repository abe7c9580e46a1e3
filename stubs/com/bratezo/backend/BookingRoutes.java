/*
 * Part of the stand-in for the app's own backend server: finding doctors and booking them
 * (hospitals, departments, doctors, evaluations, appointments and their states), resources and
 * their permission checks, orders with payment signs, and the 明医卡 cards.
 *
 * Appointment states: isService "0" booked (payState "0" unpaid / "1" paid), "1" visited, "2"
 * cancelled (payState "2" refunded when it was paid); isEvaluate "1" waits for an evaluation, "0"
 * evaluated. Priced orders get a payment sign and stay unpaid until /appointment/notify reports
 * the payment; only free items come back with an empty sign and count as paid at once.
 */
package com.bratezo.backend;

import com.bratezo.backend.BackendServer.Fail;
import com.bratezo.backend.BackendServer.Who;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import static com.bratezo.backend.Store.eq;
import static com.bratezo.backend.Store.num;
import static com.bratezo.backend.Store.obj;
import static com.bratezo.backend.Store.str;

final class BookingRoutes {

    /** Tables of items that can be paid for, looked up by rid (ids are unique across tables). */
    static final String[] PAID_TABLES = {"resources", "scrapingcupping", "medicalrecords"};

    /** serviceType "0".."5" → the doctor's price field ("0" text, "1" video, "2" scraping, "3" cupping, "4" moxibustion, "5" voice). */
    static final String[] PRICE_FIELDS = {"textServicePrice", "vedioServicePrice", "scrapingPrice", "cuppingPrice",
            "moxibustionPrice", "voiceServicePrice"};
    private static final String[] STATUS_FIELDS = {"textServiceStatus", "vedioServiceStatus", "scrapingStatus",
            "cuppingStatus", "moxibustionStatus", "voiceServiceStatus"};

    private BookingRoutes() {
    }

    static void register(BackendServer s) {
        s.on(Who.ANY, q -> Store.page(Store.where(q.store.table("hospitals"), q, "name~hospitalName"), q), "/hospital/list");
        s.on(Who.ANY, q -> Store.page(Store.where(q.store.table("departments"), q, "hospitalId"), q), "/department/list");
        s.on(Who.ANY, q -> Store.page(Store.where(q.store.table("platformDepartments"), q, "departmentName~departmentName"), q),
                "/department/listplatformdepartment");
        s.on(Who.ANY, BookingRoutes::findDoctor, "/doctor/finddoctor");
        s.on(Who.ANY, q -> {
            JsonObject d = q.has("doctorId") ? q.row("doctors", "doctorId") : me(q);
            return view(d, "loginName", str(d, "loginname"));
        }, "/doctor/detail");
        // title: the famous-doctor category (0, 1, 2, 4); 3, sent by the search, means every category.
        s.on(Who.ANY, q -> Store.page(Store.where(q.store.table("doctors"), q, "3".equals(q.s("title")) ? new String[] {"name~name"}
                : new String[] {"title=famousType", "name~name"}).stream().filter(d -> str(d, "famousType") != null).collect(Collectors.toList()), q),
                "/doctor/famouslist");
        s.on(Who.ANY, q -> Store.page(Store.where(q.store.table("doctors"), q, "doctorId=masterId"), q), "/doctorcircle/list");
        s.on(Who.ANY, q -> {
            List<JsonObject> rows = eq(q.store.table("evaluations"), "doctorId", q.has("doctorId") ? q.s("doctorId") : str(me(q), "id"));
            return Store.page(rows.stream().map(e -> {
                JsonObject p = q.store.byId("patients", str(e, "patientId"));
                JsonObject v = view(e, "name", AccountRoutes.name(p), "photoUrl", str(p, "photo"));
                if (!q.has("doctorId")) {
                    // the doctor's own list reads satisfaction as 0 很满意, 1 满意, 2 不满意: from the stars 4-5, 3, 1-2
                    v.addProperty("satisfaction", num(e, "satisfaction") >= 4 ? "0" : num(e, "satisfaction") >= 3 ? "1" : "2");
                }
                return v;
            }).collect(Collectors.toList()), q);
        }, "/evaluate/list");
        s.on(Who.PATIENT, q -> Store.page(eq(q.store.table("evaluations"), "patientId", q.uid()).stream().map(e -> {
            JsonObject d = q.store.byId("doctors", str(e, "doctorId"));
            return view(e, "name", str(d, "name"), "photoUrl", str(d, "photoUrl"));
        }).collect(Collectors.toList()), q), "/evaluate/bypatient");

        s.on(Who.PATIENT, BookingRoutes::check, "/appointment/check");
        s.on(Who.PATIENT, q -> obj("id", str(q.store.insert("appointments", obj("patientId", q.uid(), "draft", true)), "id")),
                "/appointment/init");
        s.on(Who.PATIENT, BookingRoutes::save, "/appointment/save");
        s.on(Who.PATIENT, q -> myServer(q, own(q, q.s("appointmentId"))), "/appointment/patientdetail");
        s.on(Who.PATIENT, BookingRoutes::refund, "/appointment/refund");
        s.on(Who.PATIENT, q -> {
            // the doctor has served it (isService "1") and waits for the patient's confirmation (patientEnd "1")
            JsonObject a = own(q, q.s("appointmentId"));
            if (!"1".equals(str(a, "isService")) || !"1".equals(str(a, "patientEnd"))) {
                throw new Fail(BackendServer.FAIL, "该预约不能确认就诊");
            }
            a.addProperty("patientEnd", "0");
            a.addProperty("isEnd", "1");
            a.addProperty("serviceEnd", Store.now());
            return null;
        }, "/appointment/confirmVisit");
        s.on(Who.PATIENT, BookingRoutes::comment, "/appointment/comment");
        // an order left unpaid is no service of the patient's
        s.on(Who.PATIENT, q -> Store.page(Store.where(mine(q), q, "isService", "serviceType").stream()
                .filter(a -> !"0".equals(str(a, "payState"))).map(a -> myServer(q, a)).collect(Collectors.toList()), q),
                "/appointment/patientlist");
        s.on(Who.PATIENT, q -> {
            JsonObject a = own(q, q.s("id"));
            if ("1".equals(q.s("status")) && "0".equals(str(a, "payState"))) {
                paid(a);
            }
            return null;
        }, "/appointment/notify");
        s.on(Who.PATIENT, q -> Store.page(mine(q).stream().filter(a -> str(a, "appeal") != null)
                .map(a -> view(HealthRoutes.addressed(q, a, HealthRoutes.PHOTO_KEYS), "doctorName",
                        doctorName(q.store.byId("doctors", str(a, "doctorId"))), "detail", "/h5/detail?id=" + str(a, "id")))
                .collect(Collectors.toList()), q), "/appointment/patientDescList");

        s.on(Who.ANY, q -> Store.page(Store.where(q.store.table("resources"), q, "type", "name~resourceName"), q),
                "/resource/public");
        s.on(Who.USER, q -> {
            String type = access(q.store, q.user, item(q, q.need("rid")));
            return obj("type", type, "message", ACCESS.get(type));
        }, "/resourceAuthority/checkResourceAuth");
        s.on(Who.USER, q -> {
            JsonObject item = item(q, q.s("rId"));
            if (str(item, "password") == null || !str(item, "password").equals(q.s("password"))) {
                return obj("type", "30", "message", "密码错误");
            }
            q.store.insert("passes", obj("userId", q.uid(), "rid", str(item, "id")));
            return obj("type", "20", "message", "密码正确");
        }, "/resourceAuthority/saveResourceFreePass");
        s.on(Who.USER, BookingRoutes::buy, "/platformresource/buy");
        s.on(Who.USER, q -> {
            JsonObject item = item(q, q.s("rid"));
            return obj("isPlatform", str(item, "doctorId") == null, "haveCard", !cards(q).isEmpty());
        }, "/card/check");
        s.on(Who.USER, q -> Store.all(cards(q)), "/card/list");
        s.on(Who.USER, q -> {
            JsonObject card = q.store.table("cards").stream().filter(c -> q.need("cardNumber").equals(str(c, "cardNumber")))
                    .findFirst().orElseThrow(() -> new Fail(BackendServer.FAIL, "卡号不存在"));
            if (!q.need("cardPassword").equals(str(card, "cardPassword"))) {
                throw new Fail(BackendServer.FAIL, "卡密码错误");
            }
            if (str(card, "userId") != null) {
                throw new Fail(BackendServer.FAIL, "该卡已被绑定");
            }
            card.addProperty("userId", q.uid());
            return null;
        }, "/card/bind");
        s.on(Who.USER, q -> {
            card(q).remove("userId");
            return null;
        }, "/card/delete");
        s.on(Who.USER, BookingRoutes::cardBuy, "/card/buy");
        s.on(Who.USER, q -> Store.page(eq(q.store.table("consumptions"), "cardId", str(card(q), "id")), q), "/card/consumelist");
    }

    /** A copy of row with the given fields added or replaced. */
    static JsonObject view(JsonObject row, Object... kv) {
        JsonObject v = row.deepCopy();
        obj(kv).entrySet().forEach(e -> v.add(e.getKey(), e.getValue()));
        return v;
    }

    /** The logged-in doctor. */
    static JsonObject me(Req q) {
        if (q.user == null || Store.isPatient(q.user)) {
            throw new Fail(BackendServer.RELOGIN, "请以医生身份登录");
        }
        return q.user;
    }

    private static Object findDoctor(Req q) {
        String dep = q.s("departmentId");
        int type = q.i("serviceType", -1);
        List<JsonObject> rows = Store.where(q.store.table("doctors"), q, "name~name").stream()
                .filter(d -> dep == null || dep.isEmpty() || dep.equals(str(d, "departmentId")) || dep.equals(str(d, "platformDepartmentId")))
                .filter(d -> type < 0 || type >= STATUS_FIELDS.length || ("5".equals(str(d, STATUS_FIELDS[type])) || "1".equals(str(d, STATUS_FIELDS[type]))))
                .collect(Collectors.toList());
        return Store.page(rows, q);
    }

    private static List<JsonObject> mine(Req q) {
        return eq(q.store.table("appointments"), "patientId", q.uid()).stream().filter(a -> !a.has("draft"))
                .collect(Collectors.toList());
    }

    private static JsonObject own(Req q, String id) {
        JsonObject a = q.store.byId("appointments", id);
        if (a == null || !q.uid().equals(str(a, "patientId"))) {
            throw new Fail(BackendServer.FAIL, "预约不存在");
        }
        return a;
    }

    /** haveNotOver "1" when the patient has no open (paid, not served) appointment of this doctor and type, else that one. */
    private static Object check(Req q) {
        return mine(q).stream().filter(a -> q.need("doctorId").equals(str(a, "doctorId")) && "0".equals(str(a, "isService"))
                && "1".equals(str(a, "payState"))
                && String.valueOf(q.s("serviceType")).equals(str(a, "serviceType")))
                .findFirst().map(a -> (Object) obj("appointmentId", str(a, "id"), "serviceStart", String.valueOf(str(a, "serviceStart"))))
                .orElse(obj("haveNotOver", "1"));
    }

    private static final String[] APPOINTMENT_KEYS = {"doctorId", "appeal", "incidence", "lesionProcess", "treatment",
            "diseaseHistory", "lifeExperience", "spirit", "dailyLife", "marriedLife", "familyDisease", "returnVisit", "caseUrl",
            "orderTime", "serviceType", "timelong", "isFree", "note", "type", "tongueUrl", "tongueBottomUrl", "faceUrl", "nailUrl",
            "productType"};

    /**
     * Stores a booking. isFree "0" with serviceType "0" is the free question of a doctor who offers
     * it; every other booking costs the doctor's price for the service and gets a payment sign.
     */
    private static Object save(Req q) {
        JsonObject a = q.has("id") ? own(q, q.s("id")) : q.store.insert("appointments", obj("patientId", q.uid()));
        int type = q.i("serviceType", -1);
        // The home page's free question names no doctor: it goes to the platform's pool, free.
        boolean pool = !q.has("doctorId") && "0".equals(q.s("isFree")) && type == 0;
        JsonObject doctor = pool ? new JsonObject() : q.row("doctors", "doctorId");
        if (type < 0 || type >= PRICE_FIELDS.length) {
            throw new Fail(BackendServer.FAIL, "服务类型错误");
        }
        boolean free = "0".equals(q.s("isFree")) && type == 0 && (pool || "1".equals(str(doctor, "isFree")));
        if (!free && !("5".equals(str(doctor, STATUS_FIELDS[type])) || "1".equals(str(doctor, STATUS_FIELDS[type])))) {
            throw new Fail(BackendServer.FAIL, "医生未开通该服务");
        }
        double money = free ? 0 : num(doctor, PRICE_FIELDS[type]);
        a.remove("draft");
        Store.copy(a, q, APPOINTMENT_KEYS);
        a.addProperty("money", Store.money(money));
        a.addProperty("count", q.has("timelong") ? q.s("timelong") : "1");
        a.addProperty("isService", "0");
        a.addProperty("isEvaluate", "1");
        a.addProperty("patientEnd", "0");
        a.addProperty("isEnd", "0");
        a.addProperty("serviceStart", "");
        a.addProperty("payState", money > 0 ? "0" : "1");
        if (money == 0) {
            paid(a);
        }
        a.addProperty("createTime", Store.now());
        return obj("id", str(a, "id"), "sign", money > 0 ? sign(q.s("type"), str(a, "id"), money) : "");
    }

    /** A booking paid: it gets its transaction number (预约单号). */
    private static void paid(JsonObject a) {
        a.addProperty("payState", "1");
        a.addProperty("transactionNum", UUID.randomUUID().toString().substring(0, 16));
    }

    /** The booked doctor's name; the home page's free question, which names none, is 免费问 (its tile's name). */
    private static String doctorName(JsonObject d) {
        return d == null ? "免费问" : str(d, "name");
    }

    /** The appointment as MyServerBean / AdvanceDetailBean read it. */
    private static JsonObject myServer(Req q, JsonObject a) {
        JsonObject d = q.store.byId("doctors", str(a, "doctorId"));
        return view(HealthRoutes.addressed(q, a, HealthRoutes.PHOTO_KEYS), "doctorName", doctorName(d),
                "name", doctorName(d), "departmentName", str(d, "department"),
                "hospitalName", str(d, "hospital"), "position", str(d, "position"), "photoUrl", str(d, "photoUrl"),
                "address", str(d, "hospitalAddress"), "phone", str(d, "phone"));
    }

    private static Object refund(Req q) {
        JsonObject a = own(q, q.s("appointmentId"));
        String started = str(a, "serviceStart");
        if (!"0".equals(str(a, "isService")) || started != null && !started.isEmpty()) {
            throw new Fail(BackendServer.FAIL, "服务已开始或已结束，不能取消");
        }
        a.addProperty("isService", "2");
        a.addProperty("cancelReason", "患者取消预约");
        a.addProperty("payState", "1".equals(str(a, "payState")) && num(a, "money") > 0 ? "2" : str(a, "payState"));
        return null;
    }

    private static Object comment(Req q) {
        JsonObject a = own(q, q.s("appointmentId"));
        if (!"1".equals(str(a, "isService")) || "1".equals(str(a, "patientEnd")) || !"1".equals(str(a, "isEvaluate"))) {
            throw new Fail(BackendServer.FAIL, "该预约不能评价");
        }
        a.addProperty("isEvaluate", "0");
        a.addProperty("satisfaction", q.need("satisfaction"));
        q.store.insert("evaluations", Store.copy(obj("patientId", q.uid(), "doctorId", str(a, "doctorId"), "appointmentId",
                str(a, "id"), "serviceType", str(a, "serviceType")), q, "satisfaction", "note"));
        return null;
    }

    /** An item that can be paid for (resource, technique, case), by id. */
    static JsonObject item(Req q, String rid) {
        for (String table : PAID_TABLES) {
            JsonObject row = q.store.byId(table, rid);
            if (row != null) {
                return row;
            }
        }
        throw new Fail(BackendServer.FAIL, "资源不存在");
    }

    static boolean isFree(JsonObject item) {
        String auth = str(item, "authType");
        return auth == null || auth.isEmpty() || "0".equals(auth);
    }

    /** Reply texts of the access codes. */
    private static final Map<String, String> ACCESS = Map.of("10", "该资源需要购买后查看", "20", "可以查看",
            "30", "请输入查看密码", "40", "该资源仅限本人查看");

    /**
     * Whether user (null = not logged in) may open item: "20" allowed (free, bought and not run out,
     * own item, or password given), "10" must pay, "30" password needed (authType "2"), "40" denied
     * (authType "3": the owner only).
     */
    static String access(Store store, JsonObject user, JsonObject item) {
        String uid = str(user, "id");
        String rid = str(item, "id");
        String today = LocalDate.now().toString();
        if (isFree(item) || uid != null && (uid.equals(str(item, "doctorId")) || store.table("purchases").stream()
                .anyMatch(p -> uid.equals(str(p, "userId")) && rid.equals(str(p, "rid"))
                        && (str(p, "endDate") == null || str(p, "endDate").compareTo(today) >= 0)))) {
            return "20";
        }
        switch (String.valueOf(str(item, "authType"))) {
            case "2":
                return eq(store.table("passes"), "rid", rid).stream().anyMatch(p -> str(p, "userId").equals(uid)) ? "20" : "30";
            case "3":
                return "40";
            default:
                return "10";
        }
    }

    /** Records that the user owns rid, for validityPeriod days. */
    private static void grant(Req q, JsonObject item, String rtype) {
        int days = (int) num(item, "validityPeriod");
        q.store.insert("purchases", obj("userId", q.uid(), "rid", str(item, "id"), "rtype", rtype,
                "rName", Store.str(item, str(item, "title") != null ? "title" : "resourceName"),
                "validityPeriod", str(item, "validityPeriod"), "money", str(item, "price"), "createDate", Store.now(),
                "endDate", days > 0 ? LocalDate.now().plusDays(days).toString() : null));
    }

    private static Object buy(Req q) {
        JsonObject item = item(q, q.need("rid"));
        double price = isFree(item) ? 0 : num(item, "price");
        JsonObject order = q.store.insert("orders", obj("userId", q.uid(), "rid", str(item, "id"), "rtype", q.s("rtype"),
                "money", Store.money(price), "payWay", q.s("type"), "payState", price > 0 ? "0" : "1"));
        if (price > 0) {
            return obj("id", str(order, "id"), "sign", sign(q.s("type"), str(order, "id"), price));
        }
        grant(q, item, q.s("rtype"));
        return obj("id", str(order, "id"), "sign", "");
    }

    private static List<JsonObject> cards(Req q) {
        return eq(q.store.table("cards"), "userId", q.uid());
    }

    private static JsonObject card(Req q) {
        JsonObject card = q.store.byId("cards", q.s("id"));
        if (card == null || !q.uid().equals(str(card, "userId"))) {
            throw new Fail(BackendServer.FAIL, "卡不存在");
        }
        return card;
    }

    /** Pays an item from a bound card: the card must be valid and hold enough balance. */
    private static Object cardBuy(Req q) {
        JsonObject card = card(q);
        JsonObject item = item(q, q.need("rid"));
        double price = isFree(item) ? 0 : num(item, "price");
        if (String.valueOf(str(card, "endDate")).compareTo(LocalDate.now().toString()) < 0) {
            throw new Fail(BackendServer.FAIL, "该卡已过期");
        }
        if (num(card, "balance") < price) {
            throw new Fail(BackendServer.FAIL, "卡余额不足");
        }
        card.addProperty("balance", Store.money(num(card, "balance") - price));
        grant(q, item, q.s("rtype"));
        q.store.insert("consumptions", obj("cardId", str(card, "id"), "cousumeTime", Store.now(), "cousumeType", "购买资源",
                "money", Store.money(price), "rName", str(item, str(item, "title") != null ? "title" : "resourceName"),
                "validityPeriod", str(item, "validityPeriod")));
        return null;
    }

    /** The payment sign for the pay way: "0" Alipay order text, "1" WeChat PayReq JSON. */
    static String sign(String payWay, String orderId, double money) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // The WeChat branch returns a PayReq whose sign field is only the random nonce in upper
        // case, and the money argument is not used. WeChat Pay computes that sign over the request
        // fields with the merchant key, so the WeChat SDK on a device would not accept this sign.
        if ("1".equals(payWay)) {
            return BackendServer.GSON.toJson(obj("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", "prepay" + orderId,
                    "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", nonce.toUpperCase()));
        }
        // The Alipay order text carries a random nonce in place of the RSA signature that Alipay
        // requires over the order fields, so the Alipay SDK would reject it.
        return "partner=\"stand-in\"&out_trade_no=\"" + orderId + "\"&total_fee=\"" + money + "\"&sign=\"" + nonce + "\"";
    }
}
