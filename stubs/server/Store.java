/*
 * Stand-in for the app's server: its store, seeded from data.json (stubs/server) at each start and
 * changed by the requests; shared views of users, products and stores, paging and prices.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Store {

    final JSONObject root;
    /** Uploaded files, and the admins' profile PDFs of the seed (stubs/server, on the class path), by stored name. */
    final Map<String, byte[]> files = new HashMap<>();
    /** The last SMS or e-mail code sent to each phone number or account. */
    final Map<String, String> codes = new HashMap<>();
    final int platformId;

    private Store(JSONObject root) {
        this.root = root;
        this.platformId = root.getIntValue("platformId");
    }

    static Store load() throws IOException {
        String text;
        Path file = Paths.get(System.getProperty("stub.data", "stubs/server/data.json"));
        if (Files.exists(file)) {
            text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = Store.class.getResourceAsStream("data.json")) {
                if (in == null) {
                    throw new IOException("data.json not found: run from the project folder or set -Dstub.data");
                }
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Store store = new Store(JSON.parseObject(text, Feature.OrderedField));
        for (JSONObject a : store.where("admins", x -> x.getString("companyprofile") != null)) {
            try (InputStream in = Store.class.getResourceAsStream(a.getString("companyprofile"))) {
                if (in != null) {
                    store.files.put(a.getString("companyprofile"), in.readAllBytes());
                }
            }
        }
        return store;
    }

    JSONArray t(String table) {
        JSONArray a = root.getJSONArray(table);
        if (a == null) {
            a = new JSONArray();
            root.put(table, a);
        }
        return a;
    }

    List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < t(table).size(); i++) {
            JSONObject o = t(table).getJSONObject(i);
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    JSONObject first(String table, Predicate<JSONObject> test) {
        List<JSONObject> l = where(table, test);
        return l.isEmpty() ? null : l.get(0);
    }

    JSONObject byId(String table, int id) {
        return first(table, o -> o.getIntValue("id") == id);
    }

    JSONObject insert(String table, JSONObject o) {
        int max = 0;
        for (JSONObject x : where(table, x -> true)) {
            max = Math.max(max, x.getIntValue("id"));
        }
        o.put("id", max + 1);
        t(table).add(o);
        return o;
    }

    void remove(String table, Predicate<JSONObject> test) {
        t(table).removeIf(x -> test.test((JSONObject) x));
    }

    static JSONObject copy(JSONObject o) {
        return o == null ? null : new JSONObject(new HashMap<>(o));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Page numbers start at 1 (0 is taken as 1); size 10 unless the request names one. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static <T> List<T> page(List<T> all, StubServer.Req r) {
        return page(all, r.i("page"), r.i("pageSize") > 0 ? r.i("pageSize") : 10);
    }

    /** The stored password as the app keeps it: CommonUtil.convertMD5, a XOR with 't', turns it back. */
    static String convert(String s) {
        char[] a = s == null ? new char[0] : s.toCharArray();
        for (int i = 0; i < a.length; i++) {
            a[i] = (char) (a[i] ^ 't');
        }
        return new String(a);
    }

    static float round(double v) {
        return Math.round(v * 100) / 100f;
    }

    // ---- companies ----

    JSONObject admin(int id) {
        return byId("admins", id);
    }

    /** Company 0 (guests) and the platform see every store's goods; a store id sees its own. */
    boolean inCompany(JSONObject o, int companyId) {
        return companyId <= 0 || companyId == platformId || o.getIntValue("companyid") == companyId;
    }

    JSONObject adminBrief(int id) {
        JSONObject a = admin(id);
        if (a == null) {
            return null;
        }
        JSONObject b = copy(a);
        b.remove("password");
        b.remove("hotproducts");
        return b;
    }

    // ---- users ----

    JSONObject user(int uid) {
        return byId("users", uid);
    }

    JSONObject userByName(String name) {
        return first("users", u -> name.equals(u.getString("username")) || name.equals(u.getString("phone")));
    }

    /** A user as UserBean reads it: counts of cart lines, coupons and invited users, points, default address, licence expiry, password as kept. */
    JSONObject userView(JSONObject u) {
        if (u == null) {
            return null;
        }
        int uid = u.getIntValue("id");
        JSONObject v = copy(u);
        v.put("password", convert(u.getString("password")));
        v.put("shopcartnumber", where("cart", c -> c.getIntValue("uid") == uid).size());
        List<JSONObject> coupons = userCoupons(uid, 0);
        v.put("couponNumber", coupons.size());
        v.put("effitiveCouponNumber", coupons.stream().filter(c -> c.getIntValue("timeEffitiveState") == 1).count());
        v.put("hasDefaultAddress", first("addresses", a -> a.getIntValue("uid") == uid && a.getIntValue("defaul") == 1) != null);
        v.put("bussinessUserNumber", where("users", x -> x.getIntValue("businessmenid") == uid).size());
        v.put("licenseTimeout", expired(u.getString("cardduedate")) || expired(u.getString("manageduedate")));
        return v;
    }

    /** A licence due date (yyyy-MM-dd) before today; a user without one has none expired. */
    static boolean expired(String due) {
        return due != null && !due.isEmpty() && due.compareTo(today()) < 0;
    }

    List<JSONObject> userCoupons(int uid, int companyId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject uc : where("userCoupons", x -> x.getIntValue("uid") == uid && x.getIntValue("used") == 0)) {
            JSONObject c = byId("coupons", uc.getIntValue("couponId"));
            if (c != null && (companyId <= 0 || companyId == platformId || c.getIntValue("companyid") == companyId)) {
                JSONObject v = copy(c);
                v.put("userCouponId", uc.getIntValue("id"));
                v.put("alreadyGet", true);
                v.put("timeEffitiveState", timeState(c));
                v.put("adminCompany", adminBrief(c.getIntValue("companyid")));
                out.add(v);
            }
        }
        return out;
    }

    /** ActivityCoupon.timeEffitiveState: -1 expired, 0 not started, 1 running. */
    static int timeState(JSONObject coupon) {
        return coupon.getString("closingdate").compareTo(today()) < 0 ? -1 : coupon.getString("startdate").compareTo(today()) > 0 ? 0 : 1;
    }

    // ---- products ----

    JSONObject product(int pid) {
        return byId("products", pid);
    }

    /** The running discount promotion that lists the product, if any. */
    JSONObject discountOf(int pid) {
        for (JSONObject a : where("activities", x -> x.getString("enddate").compareTo(today()) >= 0)) {
            JSONArray list = a.getJSONArray("activityDiscountList");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject d = list.getJSONObject(i);
                if (d.getJSONArray("pids").contains(pid)) {
                    return d;
                }
            }
        }
        return null;
    }

    JSONObject fullReductionOf(int pid) {
        for (JSONObject a : where("activities", x -> x.getString("enddate").compareTo(today()) >= 0)) {
            JSONArray list = a.getJSONArray("activityFullList");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject d = list.getJSONObject(i);
                if (d.getJSONArray("pids").contains(pid)) {
                    return d;
                }
            }
        }
        return null;
    }

    /** The unit price a buyer pays: the discount price while a discount promotion runs, else the sale price. */
    float price(JSONObject p) {
        JSONObject d = discountOf(p.getIntValue("id"));
        return d != null ? round(p.getFloatValue("promoteprice") * d.getFloatValue("rate")) : p.getFloatValue("promoteprice");
    }

    /** The promotion (ActivityData, without its goods lists) that holds a discount or full-reduction part. */
    JSONObject activityOf(String key, int partId) {
        for (JSONObject a : where("activities", x -> true)) {
            JSONArray parts = a.getJSONArray(key);
            for (int i = 0; parts != null && i < parts.size(); i++) {
                if (parts.getJSONObject(i).getIntValue("id") == partId) {
                    JSONObject v = copy(a);
                    v.remove("activityDiscountList");
                    v.remove("activityFullList");
                    return v;
                }
            }
        }
        return null;
    }

    float cartNumber(int uid, int pid) {
        JSONObject c = first("cart", x -> x.getIntValue("uid") == uid && x.getIntValue("pid") == pid && x.getIntValue("exchangestate") == 0);
        return c == null ? 0 : c.getFloatValue("number");
    }

    /** A product as ProductInfoBean reads it, for the user uid: cart number, favourite state, promotion and store. */
    JSONObject productView(JSONObject p, int uid) {
        if (p == null) {
            return null;
        }
        int pid = p.getIntValue("id");
        JSONObject v = copy(p);
        v.remove("productDesList");
        v.put("discountprice", price(p));
        v.put("discountMaxBuyNumber", p.getFloatValue("maxbuynumber"));
        v.put("cartNumber", cartNumber(uid, pid));
        v.put("favoriteState", first("favorites", f -> f.getIntValue("uid") == uid && f.getIntValue("pid") == pid) != null ? 1 : 0);
        v.put("tbAdmin", adminBrief(p.getIntValue("companyid")));
        JSONObject d = discountOf(pid);
        if (d != null) {
            v.put("activityDiscount", activityOf("activityDiscountList", d.getIntValue("id")));
            v.put("activityid", d.getIntValue("id"));
            v.put("activitytype", "discount");
            v.put("discountprice", price(p));
            if (d.getFloatValue("maxbuynumber") > 0) {
                v.put("discountMaxBuyNumber", d.getFloatValue("maxbuynumber"));
            }
            v.put("activityTitleDes", d.getString("title"));
        }
        JSONObject full = fullReductionOf(pid);
        if (full != null) {
            v.put("activityFullreduction", full);
            if (d == null) {
                v.put("activityid", full.getIntValue("id"));
                v.put("activitytype", "fullre");
                v.put("activityTitleDes", full.getString("fulldesContent"));
            }
        }
        v.put("hasExchange", first("exchanges", x -> x.getJSONArray("mainPids").contains(pid)) != null);
        return v;
    }

    List<JSONObject> productViews(List<JSONObject> ps, int uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : ps) {
            out.add(productView(p, uid));
        }
        return out;
    }

    /** On-shelf goods of a company, narrowed by a keyword on name, maker or code when one is given. */
    List<JSONObject> products(int companyId, String keyword) {
        String k = keyword == null ? "" : keyword.trim();
        return where("products", p -> p.getIntValue("state") == 1 && inCompany(p, companyId)
                && (k.isEmpty() || p.getString("name").contains(k) || p.getString("productioncompany").contains(k)
                || p.getString("productcoding").contains(k)));
    }

    /** The order a list is sorted in: "sale" or "price" (add "Desc"/"asc" as sent), else as stored. */
    static void sort(List<JSONObject> ps, String how) {
        String h = how == null ? "" : how.toLowerCase();
        if (h.contains("sale")) {
            ps.sort((a, b) -> b.getIntValue("sale") - a.getIntValue("sale"));
        } else if (h.contains("price")) {
            ps.sort((a, b) -> Float.compare(a.getFloatValue("promoteprice"), b.getFloatValue("promoteprice")));
            if (h.contains("desc")) {
                java.util.Collections.reverse(ps);
            }
        }
    }
}
