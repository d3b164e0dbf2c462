/*
 * Stand-in for the app's server: the cart (add, change, delete, count, show by store or by user,
 * exchange items) and its settlement (promotion discounts, full reductions, the best coupon).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.StubServer.route;
import static server.StubServer.store;

class CartApi {

    static void register() {
        route("app/addUserCart", CartApi::add);
        route("app/appUpProductCartNum", r -> {
            JSONObject line = store.first("cart", c -> c.getIntValue("uid") == r.i("uid") && c.getIntValue("pid") == r.i("pid") && c.getIntValue("exchangestate") == 0);
            return line == null ? fail("购物车中没有该商品") : setNumber(line, r.f("num"));
        });
        route("app/appUpOrderitemCartNum", r -> {
            JSONObject line = store.first("cart", c -> c.getIntValue("uid") == r.i("uid") && c.getIntValue("id") == r.i("oiid"));
            return line == null ? fail("购物车中没有该商品") : setNumber(line, r.f("num"));
        });
        route("app/appCartsNumber", r -> ok(mainLines(r.i("uid")).size()));
        route("app/appReplaceCartsNumber", r -> ok(mainLines(r.i("uid")).size()));
        route("app/appCartShow", r -> ok(byStore(mainLines(r.i("uid")))));
        route("app/appCartShowUsers", r -> {
            int uid = r.i("uid");
            JSONObject me = store.user(uid);
            if (me == null) {
                return fail("用户不存在");
            }
            int head = me.getIntValue("parentuid") > 0 ? me.getIntValue("parentuid") : uid;
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject u : store.where("users", x -> x.getIntValue("id") == head || x.getIntValue("parentuid") == head)) {
                JSONObject v = store.userView(u);
                v.put("tbAdmins", byStore(mainLines(u.getIntValue("id"))));
                out.add(v);
            }
            return ok(out);
        });
        route("app/customerCartShow", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject line : mainLines(r.i("uid"))) {
                out.add(itemView(line));
            }
            return ok(out);
        });
        route("app/appDeleteShopcart", r -> {
            List<Integer> ids = r.ids("ois", "id");
            if (ids.isEmpty()) {
                return fail("请选择要删除的商品");
            }
            store.remove("cart", c -> c.getIntValue("uid") == r.i("userId")
                    && (ids.contains(c.getIntValue("id")) || ids.contains(c.getIntValue("mainOiid"))));
            return ok(mainLines(r.i("userId")).size());
        });
        route("app/shopcartSettle", r -> {
            List<JSONObject> lines = store.where("cart", c -> c.getIntValue("uid") == r.i("userId") && r.ids("ois", "id").contains(c.getIntValue("id")));
            if (lines.isEmpty()) {
                return fail("请选择商品");
            }
            JSONObject s = settle(r.i("userId"), withExchanges(lines), true);
            JSONObject count = new JSONObject();
            count.put("totalOrderitemPrice", s.getFloatValue("oriTotal"));
            count.put("discountPrice", Store.round(s.getFloatValue("discountPrice") + s.getFloatValue("fullPrice")));
            count.put("couponTotalPrice", s.getFloatValue("couponPrice"));
            count.put("useCoupons", s.get("useCoupons"));
            count.put("fullLabel", s.getString("fullLabel"));
            count.put("fullTip", s.getString("fullTip"));
            count.put("totalMoney", s.getFloatValue("total"));
            return ok(count);
        });
        route("app/getShopcartProductExchangeList", r -> {
            JSONObject line = store.first("cart", c -> c.getIntValue("id") == r.i("shopcartOiid"));
            JSONObject ex = line == null ? null : store.first("exchanges", x -> x.getJSONArray("mainPids").contains(line.getIntValue("pid")));
            return ok(ex == null ? new ArrayList<>() : ShopApi.exchangeItems(ex, line.getIntValue("uid")));
        });
        route("app/addExchangeProductToShopcart", r -> {
            JSONObject main = store.first("cart", c -> c.getIntValue("id") == r.i("mainOiid"));
            if (main == null) {
                return fail("主商品不在购物车中");
            }
            store.remove("cart", c -> c.getIntValue("mainOiid") == main.getIntValue("id"));
            for (Map<String, String> row : r.rows("ois")) {
                if (!"true".equals(row.get("chosed"))) {
                    continue;
                }
                JSONObject line = new JSONObject();
                line.put("uid", main.getIntValue("uid"));
                line.put("pid", (int) Float.parseFloat(row.get("pid")));
                line.put("number", Float.parseFloat(row.get("number")));
                line.put("exchangestate", 1);
                line.put("mainOiid", main.getIntValue("id"));
                line.put("createdate", Store.now());
                store.insert("cart", line);
            }
            return ok(itemView(main));
        });
    }

    static List<JSONObject> mainLines(int uid) {
        return store.where("cart", c -> c.getIntValue("uid") == uid && c.getIntValue("exchangestate") == 0);
    }

    /** Lines with the exchange items that hang on them. */
    static List<JSONObject> withExchanges(List<JSONObject> lines) {
        List<JSONObject> out = new ArrayList<>(lines);
        for (JSONObject l : lines) {
            if (l.getIntValue("id") > 0) {
                out.addAll(store.where("cart", c -> c.getIntValue("mainOiid") == l.getIntValue("id") && !lines.contains(c)));
            }
        }
        return out;
    }

    /** Stock as the product keeps it; 0 for goods off the shelf. */
    static float stock(JSONObject p) {
        return p.getIntValue("state") == 1 ? p.getFloatValue("stock") : 0;
    }

    private static Object add(StubServer.Req r) {
        JSONObject u = store.user(r.i("uid"));
        JSONObject p = store.product(r.i("pid"));
        if (u == null || u.getIntValue("audittype") == -5) {
            return fail("您还未登录，请先去登录");
        }
        if (p == null || p.getIntValue("state") != 1) {
            return fail("商品已下架，去看看其他商品吧！");
        }
        JSONObject line = store.first("cart", c -> c.getIntValue("uid") == u.getIntValue("id") && c.getIntValue("pid") == p.getIntValue("id") && c.getIntValue("exchangestate") == 0);
        float now = line == null ? 0 : line.getFloatValue("number");
        float number = r.i("add") == 1 ? now + r.f("num") : r.f("num");
        if (number <= 0) {
            return fail("购买数量不正确");
        }
        if (number > stock(p)) {
            return fail("库存仅剩" + stock(p));
        }
        float min = p.getFloatValue("minnumber");
        if (min > 0 && Math.abs(number / min - Math.round(number / min)) > 1e-3) {
            return fail("购买数量须为" + min + "的整数倍");
        }
        float limit = store.productView(p, 0).getFloatValue("discountMaxBuyNumber");
        if (limit > 0 && number > limit) {
            return fail("商品限购" + limit + p.getString("company"));
        }
        if (line == null) {
            line = new JSONObject();
            line.put("uid", u.getIntValue("id"));
            line.put("pid", p.getIntValue("id"));
            line.put("exchangestate", 0);
            line.put("createdate", Store.now());
            store.insert("cart", line);
        }
        line.put("number", number);
        JSONObject data = new JSONObject();
        data.put("cartOrderitem", itemView(line));
        data.put("cartNumber", mainLines(u.getIntValue("id")).size());
        return ok(data);
    }

    private static Object setNumber(JSONObject line, float num) {
        JSONObject p = store.product(line.getIntValue("pid"));
        if (num <= 0) {
            store.remove("cart", c -> c == line || c.getIntValue("mainOiid") == line.getIntValue("id"));
            return ok(0);
        }
        if (num > stock(p)) {
            return fail("库存仅剩" + stock(p));
        }
        line.put("number", num);
        return ok(num);
    }

    /** A cart line as OrderItemBean reads it, with its product and its exchange items. */
    static JSONObject itemView(JSONObject line) {
        JSONObject p = store.product(line.getIntValue("pid"));
        JSONObject v = Store.copy(line);
        float price = unitPrice(line);
        v.put("product", store.productView(p, line.getIntValue("uid")));
        v.put("productname", p.getString("name"));
        v.put("productcoding", p.getString("productcoding"));
        v.put("norms", p.getString("norms"));
        v.put("packnorms", p.getString("packnorms"));
        v.put("productioncompany", p.getString("productioncompany"));
        v.put("productionarea", p.getString("productionarea"));
        v.put("minnumber", p.getFloatValue("minnumber"));
        v.put("prescriptiontype", p.getIntValue("prescriptiontype"));
        v.put("companyid", p.getIntValue("companyid"));
        v.put("tbAdmin", store.adminBrief(p.getIntValue("companyid")));
        v.put("originalprice", p.getFloatValue("originalprice"));
        v.put("promoteprice", price);
        v.put("total", Store.round(price * line.getFloatValue("number")));
        v.put("status", "cart");
        v.put("chosed", false);
        if (line.getIntValue("exchangestate") == 0 && line.getIntValue("id") > 0) {
            List<JSONObject> ex = new ArrayList<>();
            for (JSONObject e : store.where("cart", c -> c.getIntValue("mainOiid") == line.getIntValue("id"))) {
                ex.add(itemView(e));
            }
            v.put("exchangeItemList", ex);
        }
        return v;
    }

    /** Exchange items cost the exchange price; other goods their current price. */
    static float unitPrice(JSONObject line) {
        JSONObject p = store.product(line.getIntValue("pid"));
        if (line.getIntValue("exchangestate") > 0) {
            JSONObject main = store.first("cart", c -> c.getIntValue("id") == line.getIntValue("mainOiid"));
            JSONObject ex = main == null ? null : store.first("exchanges", x -> x.getJSONArray("mainPids").contains(main.getIntValue("pid")));
            if (ex != null) {
                return ex.getFloatValue("exchangeprice");
            }
        }
        return store.price(p);
    }

    /** Main cart lines grouped by store, as TbAdminBean with orderItemList. */
    static List<JSONObject> byStore(List<JSONObject> lines) {
        Map<Integer, JSONObject> stores = new LinkedHashMap<>();
        for (JSONObject l : lines) {
            JSONObject item = itemView(l);
            JSONObject s = stores.computeIfAbsent(item.getIntValue("companyid"), id -> {
                JSONObject a = store.adminBrief(id);
                a.put("orderItemList", new JSONArray());
                return a;
            });
            s.getJSONArray("orderItemList").add(item);
        }
        return new ArrayList<>(stores.values());
    }

    /**
     * Prices lines (lines with number, pid, exchangestate) for the user: the goods at their list price
     * (oriTotal), promotion discounts, full reductions, and the best coupon the user holds that the
     * rest reaches when coupon is true (a coupon is kept unused here).
     */
    static JSONObject settle(int uid, List<JSONObject> lines, boolean coupon) {
        float ori = 0, discount = 0, full = 0;
        Map<Integer, Float> perFull = new LinkedHashMap<>();
        for (JSONObject l : lines) {
            JSONObject p = store.product(l.getIntValue("pid"));
            float n = l.getFloatValue("number");
            ori += p.getFloatValue("promoteprice") * n;
            discount += (p.getFloatValue("promoteprice") - unitPrice(l)) * n;
            JSONObject f = l.getIntValue("exchangestate") == 0 ? store.fullReductionOf(p.getIntValue("id")) : null;
            if (f != null) {
                perFull.merge(f.getIntValue("id"), unitPrice(l) * n, Float::sum);
            }
        }
        String label = "", tip = "";
        for (Map.Entry<Integer, Float> e : perFull.entrySet()) {
            JSONObject f = fullPart(e.getKey());
            label = "满减";
            if (e.getValue() >= f.getFloatValue("fullprice")) {
                full += f.getFloatValue("reduceprice");
                tip = "已满" + f.getFloatValue("fullprice") + "元，减" + f.getFloatValue("reduceprice") + "元";
            } else {
                tip = "再买" + Store.round(f.getFloatValue("fullprice") - e.getValue()) + "元，可减" + f.getFloatValue("reduceprice") + "元";
            }
        }
        float rest = ori - discount - full;
        JSONObject best = null;
        for (JSONObject c : coupon ? store.userCoupons(uid, 0) : new ArrayList<JSONObject>()) {
            if (c.getIntValue("timeEffitiveState") == 1 && rest >= c.getFloatValue("fullprice")
                    && (best == null || c.getFloatValue("couponprice") > best.getFloatValue("couponprice"))) {
                best = c;
            }
        }
        float off = best == null ? 0 : Math.min(rest, best.getFloatValue("couponprice"));
        JSONObject s = new JSONObject();
        s.put("oriTotal", Store.round(ori));
        s.put("discountPrice", Store.round(discount));
        s.put("fullPrice", Store.round(full));
        s.put("couponPrice", Store.round(off));
        s.put("useCoupons", best == null ? new ArrayList<>() : List.of(best));
        s.put("fullLabel", label);
        s.put("fullTip", tip);
        s.put("total", Store.round(rest - off));
        return s;
    }

    private static JSONObject fullPart(int id) {
        for (JSONObject a : store.where("activities", x -> true)) {
            JSONArray parts = a.getJSONArray("activityFullList");
            for (int i = 0; parts != null && i < parts.size(); i++) {
                if (parts.getJSONObject(i).getIntValue("id") == id) {
                    return parts.getJSONObject(i);
                }
            }
        }
        return null;
    }
}
