/*
 * Stand-in for the app's server: the customer-service chat (address, history, auto questions, emoji,
 * pictures, and the messages over the chat websocket) and the prescription consult (platform login,
 * medication users, drug diseases, the consult record and the doctor's side of its websocket).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.StubServer.route;
import static server.StubServer.store;

class ChatApi {

    private static final Random RANDOM = new Random();

    static void register() {
        TOKENS.clear();
        route("app/appGetRealmName", r -> ok(StubServer.socketAddress()));
        route("app/appTalkNotes", r -> {
            JSONObject u = store.user(r.i("uid"));
            List<JSONObject> notes = store.where("chatNotes", n -> u != null && n.getIntValue("uid") == u.getIntValue("id")
                    && n.getIntValue("companyID") == r.i("companyID"));
            java.util.Collections.reverse(notes);
            JSONArray page = new JSONArray();
            for (JSONObject n : Store.page(notes, r.i("page"), 12)) {
                page.add(noteView(n));
            }
            return page;
        });
        route("app/getMessageAutoProblem", r -> ok(store.where("messageAuto", m -> m.getIntValue("companyid") == r.i("companyID")
                || r.i("companyID") != store.platformId && m.getIntValue("companyid") == store.platformId)));
        route("app/getAllEmoji", r -> {
            List<String> paths = new ArrayList<>();
            for (Object e : store.root.getJSONArray("emoji")) {
                paths.add("sendPicture/emoji/" + e);
            }
            return ok(paths);
        });
        route("app/sendChatPictureWithComID", r -> {
            JSONObject u = store.user(r.i("uid"));
            if (u == null || r.s("picture").isEmpty()) {
                return fail("图片发送失败");
            }
            JSONObject note = new JSONObject();
            note.put("fromid", u.getString("username"));
            note.put("toid", r.s("serviceId"));
            note.put("companyID", r.i("companyID"));
            note.put("picturepath", r.s("picture"));
            note.put("context", "");
            return ok(saveNote(note));
        });
        prescriptions();
    }

    // ---- chat ----

    /** A stored note as the history shows it: with the product card or the order card it was sent with. */
    private static JSONObject noteView(JSONObject n) {
        JSONObject v = Store.copy(n);
        JSONObject p = store.product(n.getIntValue("pid"));
        JSONObject o = OrderApi.order(n.getIntValue("oid"));
        if (p != null) {
            v.put("sendProductInfo", store.productView(p, n.getIntValue("uid")));
        }
        if (o != null) {
            v.put("orderInfo", OrderApi.orderView(o));
        }
        return v;
    }

    private static JSONObject saveNote(JSONObject note) {
        JSONObject u = store.userByName(note.getString("fromid"));
        JSONObject to = store.userByName(String.valueOf(note.getString("toid")));
        note.put("uid", u != null ? u.getIntValue("id") : to != null ? to.getIntValue("id") : 0);
        if (note.getString("strtime") == null || note.getString("strtime").isEmpty()) {
            note.put("strtime", Store.now());
        }
        if (u != null) {
            note.put("avatarname", u.getString("avatarname"));
        }
        note.remove("sendProductInfo");
        note.remove("orderInfo");
        note.remove("bitmap");
        note.remove("message_type");
        store.insert("chatNotes", note);
        return note;
    }

    /** A chat message from a user or from a service account: stored, passed on to its receiver, answered when it asks an auto question or no one is there. */
    static void chatMessage(WebSocket conn, String text) {
        JSONObject msg;
        try {
            msg = JSON.parseObject(text);
        } catch (RuntimeException e) {
            return;
        }
        if (msg == null || msg.getString("fromid") == null || msg.getIntValue("prescriptiontype") == 1) {
            return;
        }
        String from = msg.getString("fromid");
        StubServer.sockets().joinChat(from, conn);
        // A picture comes over the socket after app/sendChatPictureWithComID stored it.
        String picture = msg.getString("picturepath");
        JSONObject stored = msg.getIntValue("id") > 0 ? store.byId("chatNotes", msg.getIntValue("id"))
                : picture == null ? null : store.first("chatNotes", n -> picture.equals(n.getString("picturepath")));
        JSONObject note = stored != null ? stored : saveNote(msg);
        String toid = note.getString("toid");
        JSONObject service = store.root.getJSONObject("serviceReply");
        String serviceId = toid == null || toid.isEmpty() ? service.getString("fromid") : toid;
        boolean delivered = StubServer.sockets().toChat(serviceId, note.toJSONString());
        if (store.userByName(from) == null) {
            return;
        }
        JSONObject auto = store.byId("messageAuto", msg.getIntValue("sendMessageAutoid"));
        String answer = auto != null ? auto.getString("answer") : delivered ? null : service.getString("text");
        if (answer != null) {
            JSONObject reply = new JSONObject();
            reply.put("fromid", serviceId);
            reply.put("toid", from);
            reply.put("companyID", note.getIntValue("companyID"));
            reply.put("context", answer);
            if (auto != null) {
                reply.put("autoType", 1);
                reply.put("sendMessageAutoid", auto.getIntValue("id"));
            }
            StubServer.sockets().toChat(from, saveNote(reply).toJSONString());
        }
    }

    // ---- prescriptions ----

    private static final List<String> TOKENS = new ArrayList<>();

    private static boolean tokenOk(String token) {
        return TOKENS.contains(token);
    }

    private static void prescriptions() {
        route("app/yaojixinPlatformUserLogin", r -> {
            if (store.admin(r.i("companyID")) == null) {
                return fail("处方平台未开通");
            }
            String token = Long.toHexString(RANDOM.nextLong());
            TOKENS.add(token);
            JSONObject o = new JSONObject();
            o.put("token", token);
            o.put("id", r.i("companyID"));
            o.put("enterpriseId", 9000 + r.i("companyID"));
            return ok(o);
        });
        route("app/getMedicationperson", r -> ok(store.where("prescriptionUsers", x -> x.getIntValue("uid") == r.i("uid"))));
        route("app/addUpdatePrescriptionUser", r -> {
            if (r.s("username").isEmpty() || r.s("idnumber").isEmpty() || r.s("phone").isEmpty()) {
                return fail("请完善用药人信息");
            }
            JSONObject x = r.i("id") > 0 ? store.first("prescriptionUsers", p -> p.getIntValue("id") == r.i("id") && p.getIntValue("uid") == r.i("uid")) : new JSONObject();
            if (x == null) {
                return fail("用药人不存在");
            }
            for (String k : new String[]{"username", "sex", "idnumber", "phone", "relationlabel"}) {
                x.put(k, r.s(k));
            }
            x.put("uid", r.i("uid"));
            x.put("age", r.i("age"));
            x.put("companyid", r.i("companyid"));
            if (r.i("id") <= 0) {
                store.insert("prescriptionUsers", x);
            }
            return ok(x);
        });
        route("app/deletePrescriptionUser", r -> {
            store.remove("prescriptionUsers", x -> x.getIntValue("id") == r.i("pUserId"));
            return ok(null);
        });
        route("app/yaojixinGetRelationByOutDrugId", r -> {
            if (!tokenOk(r.s("token"))) {
                return fail("处方平台登录已失效");
            }
            List<Object> diseases = new ArrayList<>();
            for (String pid : r.s("listOutDrugIds").split(",")) {
                JSONObject p = store.product((int) Float.parseFloat(pid.trim().isEmpty() ? "0" : pid.trim()));
                if (p != null && p.getJSONArray("diseaseList") != null) {
                    diseases.addAll(p.getJSONArray("diseaseList"));
                }
            }
            return ok(diseases);
        });
        route("app/yaojixinInsertVideoRecordOutSource", ChatApi::consult);
        route("app/yaojixinUpdatePrescription", r -> {
            JSONObject c = store.first("consults", x -> x.getIntValue("oid") == r.i("oid") && x.getLongValue("prescriptionId") == Long.parseLong("0" + r.s("prescriptionid").replaceAll("\\D", "")));
            JSONObject o = OrderApi.order(r.i("oid"));
            if (c == null || o == null) {
                return fail("处方不存在");
            }
            c.put("recordPrescriptionNumber", r.s("prescriptioncode"));
            c.put("orderFileUrl", r.s("prescriptionFileUrl"));
            c.put("doctorName", r.s("doctorName"));
            c.put("status", "saved");
            o.put("prescriptionid", c.getLongValue("prescriptionId"));
            return ok(null);
        });
        route("app/sendDzcfReciveMessage", r -> {
            JSONObject m = new JSONObject();
            m.put("oid", r.i("oid"));
            m.put("uid", r.i("uid"));
            m.put("companyID", r.i("companyID"));
            m.put("message", r.s("message"));
            m.put("createdate", Store.now());
            store.insert("dzcfMessages", m);
            return ok(null);
        });
        route("app/getAppPrescriptionLog", r -> {
            JSONObject c = store.first("consults", x -> x.getIntValue("oid") == r.i("id") && x.getLongValue("prescriptionId") > 0);
            return c == null ? fail("该订单还没有处方") : ok(c);
        });
        route("app/appPrescriptionLog", r -> {
            JSONObject c = store.first("consults", x -> x.getIntValue("oid") == r.i("oid") && x.getIntValue("uid") == r.i("uid"));
            return c == null ? fail("该订单还没有处方") : ok(c);
        });
        route("app/appTalkPrescription", r -> ok(store.where("dzcfMessages", x -> x.getIntValue("oid") == r.i("oid") && x.getIntValue("uid") == r.i("uid"))));
        route("app/submitPrecritionLog", r -> {
            JSONObject c = new JSONObject();
            c.put("oid", r.i("oid"));
            c.put("uid", r.i("uid"));
            c.put("patientid", r.i("patientid"));
            c.put("patientName", r.s("username"));
            c.put("patientPhone", r.s("phone"));
            c.put("patientAge", r.i("age"));
            c.put("diagnosis", r.s("diagnosis"));
            c.put("status", "submitted");
            store.insert("consults", c);
            return ok(c);
        });
    }

    /**
     * Opens a consult for an order: refused when the patient already got a prescription for one of
     * the drugs in the last 24 hours; else the doctor's side sends the order card, the doctor and
     * the request to confirm over the prescription socket.
     */
    private static Object consult(StubServer.Req r) {
        if (!tokenOk(r.s("token"))) {
            return fail("处方平台登录已失效");
        }
        JSONObject patient = store.byId("prescriptionUsers", r.i("patientid"));
        JSONObject order = OrderApi.order(r.i("oid"));
        if (patient == null || order == null) {
            return fail("用药人或订单不存在");
        }
        List<Integer> pids = new ArrayList<>();
        JSONArray drugs = new JSONArray();
        for (Map<String, String> row : r.rows("orderItems")) {
            JSONObject p = store.product((int) Float.parseFloat(row.get("pid")));
            if (p == null) {
                continue;
            }
            pids.add(p.getIntValue("id"));
            JSONObject d = new JSONObject();
            d.put("drugName", p.getString("name"));
            d.put("count", (int) Float.parseFloat(row.get("number")));
            d.put("countUnit", p.getString("company"));
            d.put("spec", p.getString("norms"));
            d.put("frequency", p.getString("frequency"));
            d.put("useLevelDaily", p.getString("useLevelDaily"));
            d.put("useWay", p.getString("useWay"));
            drugs.add(d);
        }
        String since = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        for (JSONObject c : store.where("consults", x -> x.getIntValue("patientid") == patient.getIntValue("id") && x.getLongValue("prescriptionId") > 0
                && x.getString("showTime").compareTo(since) >= 0)) {
            for (Object pid : c.getJSONArray("pids")) {
                if (pids.contains(pid)) {
                    return fail("该处方人24小时内已提交过" + store.product((Integer) pid).getString("name") + "药品的处方");
                }
            }
        }
        JSONArray diseases = new JSONArray();
        for (Map<String, String> row : r.rows("diseaseList")) {
            JSONObject d = new JSONObject();
            d.put("id", (int) Float.parseFloat(row.get("id")));
            d.put("icdName", row.get("icdName"));
            d.put("diseaseName", row.get("diseaseName"));
            diseases.add(d);
        }
        JSONObject c = new JSONObject();
        c.put("oid", order.getIntValue("id"));
        c.put("uid", r.i("uid"));
        c.put("companyid", r.i("companyid"));
        c.put("patientid", patient.getIntValue("id"));
        c.put("patientName", patient.getString("username"));
        c.put("patientSex", "男".equals(patient.getString("sex")) ? 1 : 2);
        c.put("patientAge", patient.getIntValue("age"));
        c.put("patientPhone", patient.getString("phone"));
        c.put("websocketId", r.i("websocketId"));
        c.put("pids", pids);
        c.put("detailDrugList", drugs.toJSONString());
        c.put("detailDiseaseList", diseases.toJSONString());
        c.put("status", "waiting");
        c.put("showTime", Store.now());
        store.insert("consults", c);
        c.put("consultOrderId", "CF" + order.getString("ordercode") + c.getIntValue("id"));
        JSONObject doctor = store.root.getJSONArray("presDoctors").getJSONObject(0);
        fromDoctor(c, 2, c.toJSONString());
        fromDoctor(c, 3, doctor.toJSONString());
        fromDoctor(c, 4, c.toJSONString());
        return ok(c.getString("consultOrderId"));
    }

    private static void fromDoctor(JSONObject consult, int msgType, String msg) {
        JSONObject content = new JSONObject();
        content.put("msgType", msgType);
        content.put("msg", msg);
        JSONObject m = new JSONObject();
        m.put("consultOrderId", consult.getString("consultOrderId"));
        m.put("fromUserId", store.root.getJSONArray("presDoctors").getJSONObject(0).getIntValue("doctorId"));
        m.put("fromUserType", 1);
        m.put("toUserId", consult.getIntValue("websocketId"));
        m.put("toUserType", 0);
        m.put("sessionType", 2);
        m.put("sysType", 3);
        m.put("msgContentType", 2);
        m.put("msgContent", content.toJSONString());
        StubServer.sockets().toPrescription(String.valueOf(consult.getIntValue("websocketId")), m.toJSONString());
    }

    /** The patient's answer on the prescription socket: "确认无误" gets the prescription, "信息有误" a refusal. */
    static void prescriptionMessage(String userId, String text) {
        JSONObject msg;
        try {
            msg = JSON.parseObject(text);
        } catch (RuntimeException e) {
            return;
        }
        if (msg == null || msg.getIntValue("sessionType") != 2) {
            return;
        }
        JSONObject c = store.first("consults", x -> String.valueOf(x.getString("consultOrderId")).equals(msg.getString("consultOrderId")));
        if (c == null) {
            return;
        }
        JSONObject saved = new JSONObject();
        saved.put("oid", c.getIntValue("oid"));
        saved.put("uid", c.getIntValue("uid"));
        saved.put("message", text);
        saved.put("createdate", Store.now());
        store.insert("dzcfMessages", saved);
        String said = String.valueOf(msg.getString("msgContent"));
        if (!"waiting".equals(c.getString("status"))) {
            return;
        }
        JSONObject doctor = store.root.getJSONArray("presDoctors").getJSONObject(0);
        if (said.contains("确认无误")) {
            c.put("prescriptionId", 700000L + c.getIntValue("id"));
            c.put("recordPrescriptionNumber", "RX" + c.getString("consultOrderId"));
            c.put("orderFileUrl", "http://127.0.0.1:" + StubServer.port + "/prescription/" + c.getString("recordPrescriptionNumber") + ".png");
            c.put("doctorName", doctor.getString("doctorName"));
            c.put("showTime", Store.now());
            c.put("status", "issued");
            fromDoctor(c, 5, c.toJSONString());
        } else if (said.contains("信息有误")) {
            c.put("status", "refused");
            c.put("refuseReason", "用药人信息有误，请返回修改后重新提交");
            fromDoctor(c, 5, c.toJSONString());
        }
    }
}
