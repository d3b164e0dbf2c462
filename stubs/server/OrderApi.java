/*
 * Stand-in for the app's server: confirming and submitting orders (priced from the cart, the cart
 * emptied), points orders, lists and detail, cancel, receipt, buy again, logistics, bargains,
 * payment (billing: every path answers unpaid), refunds, reviews and invoices.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.StubServer.route;
import static server.StubServer.store;

class OrderApi {

    static void register() {
        confirmAndSubmit();
        lists();
        payment();
        refunds();
        reviewsAndInvoices();
    }

    // ---- pricing ----

    /** The lines a confirm request names: cart lines by id (with their exchange items), or goods and numbers. */
    private static List<JSONObject> requestedLines(StubServer.Req r, int uid) {
        List<JSONObject> lines = new ArrayList<>();
        for (Map<String, String> row : r.rows("ois")) {
            if (row.containsKey("id")) {
                JSONObject c = store.first("cart", x -> x.getIntValue("id") == (int) Float.parseFloat(row.get("id")) && x.getIntValue("uid") == uid);
                if (c != null) {
                    lines.add(c);
                }
            } else if (row.containsKey("pid")) {
                JSONObject l = new JSONObject();
                l.put("uid", uid);
                l.put("pid", (int) Float.parseFloat(row.get("pid")));
                l.put("number", Float.parseFloat(row.get("number")));
                lines.add(l);
            }
        }
        return CartApi.withExchanges(lines);
    }

    /** Store orders as UserOrderInfoBean reads them, one for each store the lines come from, priced without coupon. */
    private static List<JSONObject> storeOrders(int uid, List<JSONObject> lines) {
        Map<Integer, List<JSONObject>> byStore = new LinkedHashMap<>();
        for (JSONObject l : lines) {
            byStore.computeIfAbsent(store.product(l.getIntValue("pid")).getIntValue("companyid"), k -> new ArrayList<>()).add(l);
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<Integer, List<JSONObject>> e : byStore.entrySet()) {
            JSONObject o = new JSONObject();
            JSONArray items = new JSONArray();
            int rx = 0;
            float count = 0;
            for (JSONObject l : e.getValue()) {
                JSONObject item = CartApi.itemView(l);
                item.remove("exchangeItemList");
                if (l.getIntValue("id") == 0) {
                    item.remove("id");
                }
                rx = Math.max(rx, item.getIntValue("prescriptiontype"));
                count += l.getFloatValue("number");
                items.add(item);
            }
            JSONObject s = CartApi.settle(uid, e.getValue(), false);
            o.put("uid", uid);
            o.put("companyid", e.getKey());
            o.put("tbAdmin", store.adminBrief(e.getKey()));
            o.put("logistics", ShopApi.logistics(e.getKey()));
            o.put("orderItems", items);
            o.put("productnumber", count);
            o.put("ordernumber", items.size());
            o.put("oritotal", s.getFloatValue("oriTotal"));
            o.put("activitytotal", Store.round(s.getFloatValue("discountPrice") + s.getFloatValue("fullPrice")));
            o.put("total", s.getFloatValue("total"));
            o.put("couponprice", 0);
            o.put("yunfei", 0);
            o.put("packPrice", 0);
            o.put("deliveryType", 0);
            o.put("prescriptiontype", rx);
            o.put("jifenTotal", points(e.getValue()));
            out.add(o);
        }
        return out;
    }

    private static int points(List<JSONObject> lines) {
        int sum = 0;
        for (JSONObject l : lines) {
            sum += store.product(l.getIntValue("pid")).getIntValue("integralprice") * (int) l.getFloatValue("number");
        }
        return sum;
    }

    /** Freight of a store order: same-city delivery (type 2) at the store's fee, else free from the store's threshold up. */
    private static float freight(JSONObject order, int deliveryType) {
        if (deliveryType == 2) {
            JSONObject a = store.admin(order.getIntValue("companyid"));
            return a == null ? 0 : a.getFloatValue("deliveryFee");
        }
        JSONObject l = ShopApi.logistics(order.getIntValue("companyid"));
        if (l == null || order.getFloatValue("total") >= l.getFloatValue("defaultamount")) {
            return 0;
        }
        return l.getFloatValue("yunfei");
    }

    /** The lines of posted orders (orderInfo, as the app's UserOrderInfoBean list serialises). */
    private static List<JSONObject> postedLines(JSONObject order, int uid) {
        List<JSONObject> lines = new ArrayList<>();
        JSONArray items = order.getJSONArray("orderItems");
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject it = items.getJSONObject(i);
            JSONObject c = it.getIntValue("id") > 0 ? store.first("cart", x -> x.getIntValue("id") == it.getIntValue("id") && x.getIntValue("uid") == uid) : null;
            if (c != null) {
                lines.add(c);
            } else {
                int pid = it.getIntValue("pid") > 0 ? it.getIntValue("pid") : it.getJSONObject("product") == null ? 0 : it.getJSONObject("product").getIntValue("id");
                if (store.product(pid) != null) {
                    JSONObject l = new JSONObject();
                    l.put("uid", uid);
                    l.put("pid", pid);
                    l.put("number", it.getFloatValue("number"));
                    lines.add(l);
                }
            }
        }
        return lines;
    }

    private static JSONObject confirmData(int uid, List<JSONObject> lines, List<JSONObject> orders) {
        JSONObject all = CartApi.settle(uid, lines, true);
        float yunfei = 0;
        for (JSONObject o : orders) {
            yunfei += o.getFloatValue("yunfei");
        }
        JSONObject d = new JSONObject();
        d.put("orderList", orders);
        d.put("oriTotal", all.getFloatValue("oriTotal"));
        d.put("discountPrice", Store.round(all.getFloatValue("discountPrice") + all.getFloatValue("fullPrice")));
        d.put("couponPrice", all.getFloatValue("couponPrice"));
        d.put("couponList", all.get("useCoupons"));
        d.put("yunfeiTotal", Store.round(yunfei));
        d.put("yunfeiErrmsg", "");
        d.put("total", Store.round(all.getFloatValue("total") + yunfei));
        d.put("jifenTotal", points(lines));
        return d;
    }

    private static void confirmAndSubmit() {
        route("app/appOrderConfirmOrderAmount", r -> {
            List<JSONObject> lines = requestedLines(r, r.i("userId"));
            if (lines.isEmpty()) {
                return fail("请选择要结算的商品");
            }
            return ok(confirmData(r.i("userId"), lines, storeOrders(r.i("userId"), lines)));
        });
        route("app/IntegralExchangeConfirm", r -> {
            List<JSONObject> lines = requestedLines(r, r.i("userId"));
            JSONObject u = store.user(r.i("userId"));
            if (lines.isEmpty() || u == null) {
                return fail("请选择要兑换的商品");
            }
            JSONObject d = confirmData(r.i("userId"), lines, storeOrders(r.i("userId"), lines));
            if (u.getIntValue("integral") < d.getIntValue("jifenTotal")) {
                d.put("yunfeiErrmsg", "积分不足");
            }
            return ok(d);
        });
        route("app/appOrderYunfeiCharge", r -> {
            int uid = r.i("userId");
            List<JSONObject> all = new ArrayList<>();
            List<JSONObject> orders = new ArrayList<>();
            for (Object x : JSON.parseArray(r.s("orderInfo"))) {
                JSONObject posted = (JSONObject) x;
                List<JSONObject> lines = postedLines(posted, uid);
                all.addAll(lines);
                for (JSONObject o : storeOrders(uid, lines)) {
                    int type = posted.getIntValue("deliveryType");
                    o.put("deliveryType", type);
                    o.put("usermessage", posted.getString("usermessage"));
                    o.put("yunfei", freight(o, type));
                    orders.add(o);
                }
            }
            if (all.isEmpty()) {
                return fail("订单没有商品");
            }
            return ok(confirmData(uid, all, orders));
        });
        route("app/appSubmitOrdersByShopcart", OrderApi::submit);
        route("app/requestJifenPay", r -> {
            JSONObject u = store.user(r.i("userId"));
            List<Map<String, String>> items = r.rows("orders[0].orderItems");
            if (u == null || items.isEmpty()) {
                return fail("兑换信息不完整");
            }
            JSONObject l = new JSONObject();
            l.put("uid", u.getIntValue("id"));
            l.put("pid", (int) Float.parseFloat(items.get(0).get("pid")));
            l.put("number", Float.parseFloat(items.get(0).get("number")));
            JSONObject p = store.product(l.getIntValue("pid"));
            int cost = points(List.of(l));
            if (p == null || p.getIntValue("integralprice") <= 0) {
                return fail("该商品不能积分兑换");
            }
            if (u.getIntValue("integral") < cost) {
                return fail("积分不足");
            }
            if (CartApi.stock(p) < l.getFloatValue("number")) {
                return fail("商品" + p.getString("name") + "库存不足");
            }
            JSONObject info = new JSONObject();
            info.put("receiver", r.s("orders[0].receiver"));
            info.put("address", r.s("orders[0].address"));
            info.put("mobile", r.s("orders[0].mobile"));
            info.put("post", r.s("orders[0].post"));
            info.put("usermessage", r.s("orders[0].usermessage"));
            JSONObject order = createOrder(u.getIntValue("id"), storeOrders(u.getIntValue("id"), List.of(l)).get(0), List.of(l), info);
            order.put("paytype", "jifen");
            order.put("total", 0);
            order.put("jifenTotal", cost);
            order.put("status", "waitDelivery");
            order.put("paydate", Store.now());
            u.put("integral", u.getIntValue("integral") - cost);
            pointsLog(u.getIntValue("id"), order.getIntValue("companyid"), "积分兑换" + p.getString("name"), -cost);
            return ok(List.of(orderView(order)));
        });
    }

    static void pointsLog(int uid, int companyId, String content, int points) {
        JSONObject log = new JSONObject();
        log.put("uid", uid);
        log.put("companyid", companyId);
        log.put("content", content);
        log.put("getdate", Store.now());
        log.put("integral", points);
        store.insert("integralLogs", log);
    }

    /** Orders from the posted store orders: priced from the lines, stock taken, the best coupon spent once, the cart lines removed. */
    private static Object submit(StubServer.Req r) {
        int uid = r.i("userId");
        JSONObject u = store.user(uid);
        if (u == null || u.getIntValue("audittype") == -5) {
            return fail("您还未登录，请先去登录");
        }
        JSONArray posted = JSON.parseArray(r.s("orderInfo"));
        if (posted == null || posted.isEmpty()) {
            return fail("订单没有商品");
        }
        List<JSONObject> allLines = new ArrayList<>();
        List<Object[]> plan = new ArrayList<>();
        for (Object x : posted) {
            JSONObject po = (JSONObject) x;
            if (po.getString("receiver") == null || po.getString("receiver").isEmpty() || po.getString("address") == null) {
                return fail("请完善收货人信息");
            }
            List<JSONObject> lines = postedLines(po, uid);
            for (JSONObject l : lines) {
                JSONObject p = store.product(l.getIntValue("pid"));
                if (CartApi.stock(p) < l.getFloatValue("number")) {
                    return fail("商品" + p.getString("name") + "库存不足或价格异常");
                }
            }
            for (JSONObject o : storeOrders(uid, lines)) {
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject l : lines) {
                    if (store.product(l.getIntValue("pid")).getIntValue("companyid") == o.getIntValue("companyid")) {
                        mine.add(l);
                    }
                }
                JSONObject a = store.admin(o.getIntValue("companyid"));
                if (a != null && o.getFloatValue("total") < a.getFloatValue("minpayamount")) {
                    return fail(a.getString("fullname") + "起送金额为" + a.getFloatValue("minpayamount") + "元");
                }
                plan.add(new Object[]{po, o, mine});
                allLines.addAll(mine);
            }
        }
        if (allLines.isEmpty()) {
            return fail("订单没有商品");
        }
        JSONObject all = CartApi.settle(uid, allLines, true);
        List<JSONObject> created = new ArrayList<>();
        for (Object[] step : plan) {
            JSONObject po = (JSONObject) step[0];
            JSONObject o = (JSONObject) step[1];
            @SuppressWarnings("unchecked") List<JSONObject> lines = (List<JSONObject>) step[2];
            o.put("deliveryType", po.getIntValue("deliveryType"));
            JSONObject order = createOrder(uid, o, lines, po);
            created.add(order);
        }
        List<?> coupons = (List<?>) all.get("useCoupons");
        if (!coupons.isEmpty()) {
            JSONObject c = (JSONObject) coupons.get(0);
            JSONObject first = created.get(0);
            first.put("couponprice", all.getFloatValue("couponPrice"));
            first.put("total", Store.round(first.getFloatValue("total") - all.getFloatValue("couponPrice")));
            JSONObject uc = store.byId("userCoupons", c.getIntValue("userCouponId"));
            uc.put("used", 1);
            uc.put("oid", first.getIntValue("id"));
        }
        for (JSONObject l : allLines) {
            if (l.getIntValue("id") > 0) {
                store.t("cart").remove(l);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject order : created) {
            out.add(orderView(order));
        }
        return ok(out);
    }

    /** Stores an order from a priced store order: waitPay, with freight, and its goods taken from stock. */
    private static JSONObject createOrder(int uid, JSONObject priced, List<JSONObject> lines, JSONObject info) {
        JSONObject order = new JSONObject();
        order.put("uid", uid);
        order.put("companyid", priced.getIntValue("companyid"));
        order.put("status", "waitPay");
        order.put("createdate", Store.now());
        for (String k : new String[]{"receiver", "address", "mobile", "post", "usermessage", "notes", "createtype"}) {
            order.put(k, info.getString(k) == null ? "" : info.getString(k));
        }
        int type = priced.getIntValue("deliveryType");
        order.put("deliveryType", type);
        order.put("oritotal", priced.getFloatValue("oritotal"));
        order.put("activitytotal", priced.getFloatValue("activitytotal"));
        order.put("productnumber", priced.getFloatValue("productnumber"));
        order.put("prescriptiontype", priced.getIntValue("prescriptiontype"));
        float yunfei = freight(priced, type);
        order.put("yunfei", yunfei);
        order.put("couponprice", 0);
        order.put("packPrice", 0);
        order.put("total", Store.round(priced.getFloatValue("total") + yunfei));
        order.put("paytype", "");
        order.put("settletype", "");
        order.put("invoicetype", 0);
        store.insert("orders", order);
        order.put("ordercode", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", order.getIntValue("id")));
        JSONArray items = new JSONArray();
        int n = 0;
        for (JSONObject l : lines) {
            JSONObject p = store.product(l.getIntValue("pid"));
            JSONObject it = new JSONObject();
            it.put("id", order.getIntValue("id") * 100 + ++n);
            it.put("oid", order.getIntValue("id"));
            it.put("uid", uid);
            it.put("pid", p.getIntValue("id"));
            it.put("number", l.getFloatValue("number"));
            it.put("promoteprice", CartApi.unitPrice(l));
            it.put("originalprice", p.getFloatValue("promoteprice"));
            it.put("total", Store.round(CartApi.unitPrice(l) * l.getFloatValue("number")));
            it.put("exchangestate", l.getIntValue("exchangestate"));
            it.put("status", "Buying");
            items.add(it);
            p.put("stock", p.getFloatValue("stock") - l.getFloatValue("number"));
            p.put("sale", p.getIntValue("sale") + (int) l.getFloatValue("number"));
        }
        order.put("orderItems", items);
        return order;
    }

    /** An order item as OrderItemBean reads it: the stored line with its product's names and its review. */
    static JSONObject itemView(JSONObject it) {
        JSONObject p = store.product(it.getIntValue("pid"));
        JSONObject v = Store.copy(it);
        v.put("product", store.productView(p, it.getIntValue("uid")));
        v.put("productname", p.getString("name"));
        v.put("productcoding", p.getString("productcoding"));
        v.put("norms", p.getString("norms"));
        v.put("packnorms", p.getString("packnorms"));
        v.put("productioncompany", p.getString("productioncompany"));
        v.put("productionarea", p.getString("productionarea"));
        v.put("minnumber", p.getFloatValue("minnumber"));
        v.put("prescriptiontype", p.getIntValue("prescriptiontype"));
        v.put("companyid", p.getIntValue("companyid"));
        JSONObject review = store.first("reviews", x -> x.getIntValue("oiid") == it.getIntValue("id") && it.getIntValue("id") > 0);
        if (review != null) {
            v.put("review", ShopApi.reviewView(review));
        }
        return v;
    }

    static JSONObject orderView(JSONObject o) {
        JSONObject v = Store.copy(o);
        JSONArray items = new JSONArray();
        for (Object it : o.getJSONArray("orderItems")) {
            items.add(itemView((JSONObject) it));
        }
        v.put("orderItems", items);
        v.put("tbAdmin", store.adminBrief(o.getIntValue("companyid")));
        v.put("logistics", ShopApi.logistics(o.getIntValue("companyid")));
        JSONObject u = store.user(o.getIntValue("uid"));
        v.put("username", u == null ? "" : u.getString("fullname"));
        v.put("ordernumber", items.size());
        JSONObject inv = store.first("invoices", x -> x.getIntValue("oid") == o.getIntValue("id"));
        if (inv != null) {
            v.put("invoice", inv);
        }
        JSONObject consult = store.first("consults", x -> x.getIntValue("oid") == o.getIntValue("id") && x.getLongValue("prescriptionId") > 0);
        if (consult != null) {
            v.put("prescriptionLog", consult);
            v.put("prescriptionid", consult.getLongValue("prescriptionId"));
        }
        return v;
    }

    /** The page that the same-city rider view (app/getSFTCGetRiderviewv) opens. */
    static String riderPage(int oid) {
        JSONObject o = order(oid);
        String state = o == null ? "订单不存在" : "waitPay".equals(o.getString("status")) ? "订单未支付" : "waitDelivery".equals(o.getString("status")) ? "骑手正在取货" : "waitConfirm".equals(o.getString("status")) ? "骑手配送中" : "配送已结束";
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>同城配送</h3><p>" + state + "</p>"
                + (o == null ? "" : "<p>" + o.getString("receiver") + " " + o.getString("address") + "</p>") + "</body></html>";
    }

    static JSONObject order(int oid) {
        return store.byId("orders", oid);
    }

    // ---- lists, detail, cancel, receipt, buy again, logistics, bargains ----

    private static boolean waitReview(JSONObject o) {
        if (!"finish".equals(o.getString("status"))) {
            return false;
        }
        for (Object it : o.getJSONArray("orderItems")) {
            int oiid = ((JSONObject) it).getIntValue("id");
            if (store.first("reviews", x -> x.getIntValue("oiid") == oiid) == null) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasStatus(JSONObject o, String status) {
        return status == null || status.isEmpty() || status.equals(o.getString("status")) || "waitReview".equals(status) && waitReview(o);
    }

    private static List<JSONObject> ordersOf(java.util.function.Predicate<JSONObject> who, String status) {
        List<JSONObject> list = store.where("orders", o -> who.test(o) && hasStatus(o, status));
        java.util.Collections.reverse(list);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) {
            out.add(orderView(o));
        }
        return out;
    }

    private static boolean customerOf(JSONObject o, int salesman) {
        JSONObject u = store.user(o.getIntValue("uid"));
        return u != null && u.getIntValue("businessmenid") == salesman;
    }

    private static void lists() {
        route("app/appOrderShow", r -> ok(Store.page(ordersOf(o -> o.getIntValue("uid") == r.i("uid"), r.s("status")), r)));
        route("app/appCustomerOrderShow", r -> ok(Store.page(ordersOf(o -> customerOf(o, r.i("uid")), r.s("status")), r)));
        route("app/appOrderSize", r -> {
            JSONObject n = new JSONObject();
            for (String s : new String[]{"waitPay", "waitDelivery", "waitConfirm", "waitReview"}) {
                n.put(s, store.where("orders", o -> o.getIntValue("uid") == r.i("uid") && hasStatus(o, s)).size());
            }
            n.put("refunding", store.where("refunds", x -> x.getIntValue("uid") == r.i("uid")
                    && !"RefundFinish".equals(x.getString("status")) && !"cancel".equals(x.getString("status"))).size());
            return ok(n);
        });
        route("app/getOrderResult", r -> order(r.i("oid")) == null ? fail("订单不存在") : ok(orderView(order(r.i("oid")))));
        route("app/getOrderStatusAndPayMoney", r -> {
            JSONObject o = order(r.i("oid"));
            if (o == null) {
                return fail("订单不存在");
            }
            JSONObject v = new JSONObject();
            v.put("status", o.getString("status"));
            v.put("total", o.getFloatValue("total"));
            return ok(v);
        });
        route("app/getOrderData", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (int id : r.ids("orders", "id")) {
                if (order(id) != null) {
                    out.add(orderView(order(id)));
                }
            }
            return out.isEmpty() ? fail("订单不存在") : ok(out);
        });
        route("app/getOrderItems", r -> items(r.i("orderId")));
        route("app/getOrderItemsData", r -> items(r.i("oid")));
        route("app/appCancelOrders", r -> {
            List<Integer> ids = new ArrayList<>();
            for (Map<String, String> row : r.rows("oids")) {
                ids.add((int) Float.parseFloat(row.get("")));
            }
            for (int id : ids) {
                JSONObject o = order(id);
                if (o == null || o.getIntValue("uid") != r.i("userId") || !"waitPay".equals(o.getString("status"))) {
                    return fail("订单状态有变化，不能取消");
                }
            }
            for (int id : ids) {
                cancel(order(id));
            }
            return ok(store.userView(store.user(r.i("userId"))));
        });
        route("app/appCompanyConfirmReceipt", r -> {
            JSONObject o = order(r.i("oid"));
            if (o == null || !"waitConfirm".equals(o.getString("status"))) {
                return fail("订单状态有变化，请刷新");
            }
            o.put("status", "finish");
            o.put("confirmdate", Store.now());
            JSONObject u = store.user(o.getIntValue("uid"));
            int points = (int) o.getFloatValue("total");
            u.put("integral", u.getIntValue("integral") + points);
            pointsLog(u.getIntValue("id"), o.getIntValue("companyid"), "订单" + o.getString("ordercode") + "完成奖励", points);
            return ok(store.userView(u));
        });
        route("app/appBuyAgainWithBussiness", r -> {
            JSONObject o = order(r.i("oid"));
            if (o == null) {
                return fail("订单不存在");
            }
            List<JSONObject> added = new ArrayList<>();
            for (Object x : o.getJSONArray("orderItems")) {
                JSONObject it = (JSONObject) x;
                JSONObject p = store.product(it.getIntValue("pid"));
                if (it.getIntValue("exchangestate") > 0 || CartApi.stock(p) <= 0) {
                    continue;
                }
                int uid = r.i("userId");
                JSONObject line = store.first("cart", c -> c.getIntValue("uid") == uid && c.getIntValue("pid") == p.getIntValue("id") && c.getIntValue("exchangestate") == 0);
                if (line == null) {
                    line = new JSONObject();
                    line.put("uid", uid);
                    line.put("pid", p.getIntValue("id"));
                    line.put("number", 0f);
                    line.put("exchangestate", 0);
                    line.put("createdate", Store.now());
                    store.insert("cart", line);
                }
                line.put("number", Math.min(CartApi.stock(p), line.getFloatValue("number") + it.getFloatValue("number")));
                added.add(CartApi.itemView(line));
            }
            return ok(added);
        });
        route("app/appExpressSearchRoute", r -> {
            JSONObject o = order(r.i("oid"));
            if (o == null) {
                return fail("订单不存在");
            }
            List<JSONObject> routes = new ArrayList<>();
            addRoute(routes, o.getString("confirmdate"), "已签收", "收件人" + o.getString("receiver") + "已签收");
            addRoute(routes, o.getString("deliverydate"), "已发货", o.getString("expresscompany") + " " + o.getString("expressordercode") + " 已揽收");
            addRoute(routes, o.getString("paydate"), "待发货", "订单已支付，等待商家发货");
            addRoute(routes, o.getString("createdate"), "已下单", "订单" + o.getString("ordercode") + "已提交");
            return ok(routes);
        });
        route("app/getSFTCGetRiderviewv", r -> {
            JSONObject o = order(r.i("orderId"));
            if (o == null || o.getIntValue("deliveryType") != 2) {
                return fail("该订单不是同城配送");
            }
            return ok("http://127.0.0.1:" + StubServer.port + "/rider/" + o.getIntValue("id") + ".html");
        });
        route("app/sftcCancelorder", r -> {
            JSONObject o = order(r.i("orderId"));
            if (o == null || !"waitDelivery".equals(o.getString("status")) || o.getIntValue("deliveryType") != 2) {
                return fail("骑手已取货，不能取消");
            }
            o.put("deliveryType", 0);
            o.put("cancelReason", r.s("cancelReason"));
            return ok(null);
        });
        route("app/searchOrderWithBussinessType", r -> ok(ordersOf(o -> owner(o, r) && matches(o, r.s("search")), "")));
        route("app/searchOrderWithTime", r -> ok(Store.page(ordersOf(o -> owner(o, r) && matches(o, r.s("search"))
                && (r.s("startTime").isEmpty() || o.getString("createdate").compareTo(r.s("startTime")) >= 0)
                && (r.s("endTime").isEmpty() || o.getString("createdate").substring(0, 10).compareTo(r.s("endTime")) <= 0), r.s("status")), r)));
        route("app/checkOrderBargain", r -> {
            JSONObject b = store.first("bargains", x -> x.getIntValue("oid") == r.i("oid") && "waitHandle".equals(x.getString("status")));
            return ok(b == null ? "1" : "0");
        });
        route("app/getOrderBargain", r -> {
            JSONObject b = store.first("bargains", x -> x.getIntValue("oid") == r.i("oid"));
            return b == null ? fail("该订单没有议价") : ok(b);
        });
        route("app/submitBargain", r -> {
            List<Map<String, String>> rows = r.rows("orderItems");
            if (rows.isEmpty()) {
                return fail("请填写议价商品");
            }
            int oiid = (int) Float.parseFloat(rows.get(0).get("id"));
            JSONObject o = store.first("orders", x -> x.getJSONArray("orderItems").stream().anyMatch(i -> ((JSONObject) i).getIntValue("id") == oiid));
            if (o == null || !"waitPay".equals(o.getString("status"))) {
                return fail("只有待付款订单可以议价");
            }
            JSONObject b = new JSONObject();
            b.put("oid", o.getIntValue("id"));
            b.put("message", r.s("message"));
            b.put("items", rows);
            b.put("status", "waitHandle");
            b.put("createdate", Store.now());
            store.insert("bargains", b);
            return ok(b);
        });
    }

    private static boolean owner(JSONObject o, StubServer.Req r) {
        return r.i("bussinessType") == 1 ? customerOf(o, r.i("uid")) : o.getIntValue("uid") == r.i("uid");
    }

    private static boolean matches(JSONObject o, String search) {
        if (search.isEmpty() || o.getString("ordercode").contains(search)) {
            return true;
        }
        for (Object it : o.getJSONArray("orderItems")) {
            if (store.product(((JSONObject) it).getIntValue("pid")).getString("name").contains(search)) {
                return true;
            }
        }
        return false;
    }

    private static Object items(int oid) {
        JSONObject o = order(oid);
        if (o == null) {
            return fail("订单不存在");
        }
        List<JSONObject> out = new ArrayList<>();
        for (Object it : o.getJSONArray("orderItems")) {
            out.add(itemView((JSONObject) it));
        }
        return ok(out);
    }

    private static void addRoute(List<JSONObject> routes, String time, String title, String remark) {
        if (time != null && !time.isEmpty()) {
            JSONObject x = new JSONObject();
            x.put("stateTitle", title);
            x.put("stateTime", time);
            x.put("stateRemark", remark);
            routes.add(x);
        }
    }

    /** Cancels an unpaid order: stock comes back, and so does the coupon it spent. */
    private static void cancel(JSONObject o) {
        o.put("status", "payCancel");
        o.put("canceldate", Store.now());
        for (Object x : o.getJSONArray("orderItems")) {
            JSONObject it = (JSONObject) x;
            JSONObject p = store.product(it.getIntValue("pid"));
            p.put("stock", p.getFloatValue("stock") + it.getFloatValue("number"));
        }
        for (JSONObject uc : store.where("userCoupons", x -> x.getIntValue("oid") == o.getIntValue("id"))) {
            uc.put("used", 0);
            uc.remove("oid");
        }
    }

    // ---- payment: billing, so every path answers unpaid ----

    private static void payment() {
        route("app/requestBillPay", r -> fail("账期支付未开通，订单未支付"));
        route("app/requestTransferPay", r -> fail("未收到转账，订单未支付"));
        route("app/appWXUnifiedOrder", r -> fail("微信支付未开通"));
        route("app/appGetAlipayKey", r -> fail("支付宝支付未开通"));
        route("app/appPayResultWithBill", r -> {
            JSONObject o = store.first("orders", x -> r.s("payOrdercode").contains(x.getString("ordercode")));
            return ok(o != null && !"waitPay".equals(o.getString("status")) ? "true" : "false");
        });
        route("yee/aggPay", r -> {
            JSONObject o = new JSONObject();
            o.put("code", "40001");
            o.put("message", "支付渠道未开通");
            return o;
        });
        route("yee/aggPayQRcode", r -> {
            if (r.rows("oids").isEmpty()) {
                JSONObject o = new JSONObject();
                o.put("code", "40002");
                o.put("message", "没有要支付的订单");
                return o;
            }
            JSONObject o = new JSONObject();
            o.put("code", "00000");
            o.put("message", "成功");
            o.put("orderId", r.s("orderId"));
            o.put("qrCodeUrl", "http://127.0.0.1:" + StubServer.port + "/drugshop/pay/qr?orderId=" + r.s("orderId") + "&amount=" + r.s("orderAmount"));
            return o;
        });
        route("yee/payQuery", r -> "NOTPAY");
    }

    // ---- refunds ----

    private static JSONObject orderOfItem(int oiid) {
        return store.first("orders", o -> o.getJSONArray("orderItems").stream().anyMatch(i -> ((JSONObject) i).getIntValue("id") == oiid));
    }

    private static JSONObject item(JSONObject o, int oiid) {
        for (Object x : o.getJSONArray("orderItems")) {
            if (((JSONObject) x).getIntValue("id") == oiid) {
                return (JSONObject) x;
            }
        }
        return null;
    }

    private static JSONObject refundView(JSONObject rf) {
        JSONObject v = Store.copy(rf);
        JSONObject o = order(rf.getIntValue("oid"));
        if (o != null && item(o, rf.getIntValue("oiid")) != null) {
            v.put("orderitem", itemView(item(o, rf.getIntValue("oiid"))));
        }
        return v;
    }

    private static void refunds() {
        route("app/checkRefundEffective", r -> {
            JSONObject o = order(r.i("oid"));
            if (o == null) {
                return fail("订单不存在");
            }
            String s = o.getString("status");
            boolean ok = "waitDelivery".equals(s) || "waitConfirm".equals(s)
                    || "finish".equals(s) && o.getString("confirmdate") != null
                    && o.getString("confirmdate").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 7L * 86400000))) >= 0;
            return ok(ok ? "true" : "false");
        });
        route("app/getOrderItemState", r -> {
            JSONObject o = orderOfItem(r.i("oiid"));
            return o == null ? fail("订单商品不存在") : ok(itemView(item(o, r.i("oiid"))));
        });
        route("app/appRefundItemlist", r -> {
            List<Map<String, String>> rows = r.rows("ois");
            if (rows.isEmpty()) {
                return fail("请选择要售后的商品");
            }
            if (r.s("cause").isEmpty()) {
                return fail("请选择退款原因");
            }
            List<JSONObject> made = new ArrayList<>();
            for (Map<String, String> row : rows) {
                int oiid = (int) Float.parseFloat(row.get("id"));
                JSONObject o = orderOfItem(oiid);
                JSONObject it = o == null ? null : item(o, oiid);
                if (it == null || !("Buying".equals(it.getString("status")) || "RefundRefuse".equals(it.getString("status")))) {
                    return fail("该商品已申请过售后");
                }
                float n = row.get("refundNumber") == null ? it.getFloatValue("number") : Math.min(it.getFloatValue("number"), Float.parseFloat(row.get("refundNumber")));
                JSONObject p = store.product(it.getIntValue("pid"));
                JSONObject rf = new JSONObject();
                rf.put("uid", o.getIntValue("uid"));
                rf.put("username", store.user(o.getIntValue("uid")).getString("fullname"));
                rf.put("oid", o.getIntValue("id"));
                rf.put("ordercode", o.getString("ordercode"));
                rf.put("oiid", oiid);
                rf.put("companyid", o.getIntValue("companyid"));
                rf.put("cause", r.s("cause"));
                rf.put("type", r.i("type"));
                rf.put("refunddate", Store.now());
                rf.put("number", n);
                rf.put("refundamount", Store.round(it.getFloatValue("promoteprice") * n));
                rf.put("pid", p.getIntValue("id"));
                rf.put("productname", p.getString("name"));
                rf.put("productcoding", p.getString("productcoding"));
                rf.put("norms", p.getString("norms"));
                rf.put("packnorms", p.getString("packnorms"));
                rf.put("productionarea", p.getString("productionarea"));
                rf.put("originalprice", p.getFloatValue("promoteprice"));
                rf.put("promoteprice", it.getFloatValue("promoteprice"));
                rf.put("status", r.i("type") == 1 ? "waitRefund" : "waitReturnGoods");
                store.insert("refunds", rf);
                it.put("status", "waitRefund");
                it.put("refundNumber", n);
                made.add(refundView(rf));
            }
            return ok(made);
        });
        route("app/appOrderitemRefund", r -> {
            JSONObject rf = store.first("refunds", x -> x.getIntValue("oiid") == r.i("oiid") && !"cancel".equals(x.getString("status")));
            return rf == null ? fail("没有售后记录") : ok(refundView(rf));
        });
        route("app/appMyRefund", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject rf : store.where("refunds", x -> x.getIntValue("uid") == r.i("uid"))) {
                out.add(0, refundView(rf));
            }
            return ok(out);
        });
        route("app/appRefundCancel", r -> {
            List<Integer> ids = new ArrayList<>();
            for (Map<String, String> row : r.rows("exRefundIds")) {
                ids.add((int) Float.parseFloat(row.get("")));
            }
            for (int id : ids) {
                JSONObject rf = store.byId("refunds", id);
                if (rf == null || rf.getIntValue("uid") != r.i("id") || "RefundFinish".equals(rf.getString("status"))) {
                    return fail("售后单状态有变化，不能取消");
                }
                rf.put("status", "cancel");
                JSONObject o = order(rf.getIntValue("oid"));
                item(o, rf.getIntValue("oiid")).put("status", "Buying");
            }
            return ok(null);
        });
        route("app/appRefundExpress", r -> {
            JSONObject rf = store.byId("refunds", r.i("rid"));
            if (rf == null || !"waitReturnGoods".equals(rf.getString("status"))) {
                return fail("该售后单不需要填写退货物流");
            }
            rf.put("expresscompany", r.s("expresscompany"));
            rf.put("expressordercode", r.s("expressordercode"));
            rf.put("status", "waitHandle");
            return ok(refundView(rf));
        });
    }

    // ---- reviews and invoices ----

    private static void reviewsAndInvoices() {
        route("app/commitOrderItemReview", r -> {
            JSONObject o = order(r.i("orderId"));
            JSONObject it = o == null ? null : item(o, r.i("id"));
            if (it == null || !"finish".equals(o.getString("status"))) {
                return fail("订单完成后才能评价");
            }
            if (store.first("reviews", x -> x.getIntValue("oiid") == r.i("id")) != null) {
                return fail("该商品已评价");
            }
            List<String> pics = new ArrayList<>();
            for (String k : new String[]{"files1", "files2", "files3"}) {
                if (!r.s(k).isEmpty()) {
                    pics.add(r.s(k));
                }
            }
            JSONObject rv = new JSONObject();
            rv.put("pid", it.getIntValue("pid"));
            rv.put("uid", o.getIntValue("uid"));
            rv.put("oid", o.getIntValue("id"));
            rv.put("oiid", it.getIntValue("id"));
            rv.put("companyid", o.getIntValue("companyid"));
            rv.put("content", r.s("review.content"));
            rv.put("productscore", r.i("review.productscore"));
            rv.put("logisticsscore", r.i("review.logisticsscore"));
            rv.put("servescore", r.i("review.servescore"));
            rv.put("createdate", Store.now());
            rv.put("reviewpic", String.join(",", pics));
            store.insert("reviews", rv);
            return ok(ShopApi.reviewView(rv));
        });
        route("app/appOrderReviewList", r -> {
            JSONObject res = new JSONObject();
            List<JSONObject> wait = ordersOf(o -> o.getIntValue("uid") == r.i("uid"), "waitReview");
            List<JSONObject> done = new ArrayList<>();
            for (JSONObject rv : store.where("reviews", x -> x.getIntValue("uid") == r.i("uid") && x.getIntValue("oid") > 0)) {
                done.add(0, ShopApi.reviewView(rv));
            }
            res.put("waitReviewOrderList", wait);
            res.put("finishReviewList", done);
            res.put("waitReviewNumber", wait.size());
            return ok(res);
        });
        route("app/uploadInvoiceHeader", r -> {
            if (r.s("headername").isEmpty()) {
                return fail("请填写发票抬头");
            }
            JSONObject h = new JSONObject();
            for (String k : new String[]{"headertype", "headername", "dutyid", "bankname", "banknumber", "address", "phone"}) {
                h.put(k, r.s(k));
            }
            h.put("uid", r.i("uid"));
            h.put("companyid", r.i("companyid"));
            store.insert("invoiceHeaders", h);
            return ok(h.getIntValue("id"));
        });
        route("app/invoiceHeaderList", r -> ok(store.where("invoiceHeaders", h -> h.getIntValue("uid") == r.i("uid"))));
        route("app/orderApplyInvoiceItem", r -> {
            JSONObject o = order(r.i("oid"));
            if (o == null || "waitPay".equals(o.getString("status")) || "payCancel".equals(o.getString("status"))) {
                return fail("订单付款后才能申请发票");
            }
            if (store.first("invoices", x -> x.getIntValue("oid") == o.getIntValue("id")) != null) {
                return fail("该订单已申请过发票");
            }
            JSONObject inv = new JSONObject();
            for (String k : new String[]{"ordercode", "username", "headertype", "headername", "dutyid", "bankname", "banknumber", "address", "phone"}) {
                inv.put(k, r.s(k));
            }
            inv.put("oid", o.getIntValue("id"));
            inv.put("uid", o.getIntValue("uid"));
            inv.put("companyid", o.getIntValue("companyid"));
            float total = 0;
            for (Map<String, String> row : r.rows("ois")) {
                JSONObject it = item(o, (int) Float.parseFloat(row.get("id")));
                if (it != null) {
                    float price = row.get("invoiceprice") == null ? it.getFloatValue("promoteprice") : Float.parseFloat(row.get("invoiceprice"));
                    it.put("invoiceprice", price);
                    total += price * it.getFloatValue("number");
                }
            }
            inv.put("invoicetotal", total > 0 ? Store.round(total) : r.f("invoicetotal"));
            inv.put("status", "waitInvoice");
            inv.put("createdate", Store.now());
            store.insert("invoices", inv);
            o.put("invoicetype", 1);
            return ok(inv);
        });
        route("app/getUserInvoiceList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject inv : store.where("invoices", x -> x.getIntValue("uid") == r.i("uid") && store.inCompany(x, r.i("companyID")))) {
                JSONObject v = Store.copy(inv);
                v.put("order", orderView(order(inv.getIntValue("oid"))));
                out.add(0, v);
            }
            return ok(out);
        });
    }
}
