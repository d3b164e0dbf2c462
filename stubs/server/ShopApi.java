/*
 * Stand-in for the app's server: the home page and its blocks, categories, search, product detail,
 * stores and their promotions, combinations, exchange purchases, coupons and the points shop.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.StubServer.route;
import static server.StubServer.store;

class ShopApi {

    static void register() {
        home();
        categories();
        detail();
        stores();
        promotions();
        couponsAndPoints();
    }

    private static List<JSONObject> ofCompany(String table, int companyId) {
        return store.where(table, o -> store.inCompany(o, companyId));
    }

    private static boolean has(JSONArray a, int v) {
        return a != null && a.contains(v);
    }

    // ---- home ----

    private static void home() {
        route("app/getGonggao", r -> {
            JSONObject n = store.first("notices", o -> store.inCompany(o, r.i("companyID"))
                    && (o.getString("officetype").isEmpty() || r.s("userOfficeType").contains(o.getString("officetype"))));
            return n == null ? ok("") : ok(n);
        });
        route("app/getLunbotuData", r -> ok(banners(r.i("companyID"), r.i("uid"), t -> !t.equals("advertShop"))));
        route("app/getAdShopData", r -> ok(banners(r.i("companyID"), r.i("uid"), t -> t.equals("advertShop"))));
        route("app/appGetHomeCategorys", r -> ok(ofCompany("homeMenus", r.i("companyID"))));
        route("app/getHomeActionData", r -> ok(activities(r.i("companyID"), r.i("uid"), 6)));
        route("app/appAllProduct", r -> {
            List<JSONObject> ps = store.products(r.i("companyID"), "");
            return ok(store.productViews(Store.page(ps, r), r.i("uid")));
        });
        route("app/getResultantProductData", r -> {
            List<JSONObject> ps = resultantProducts(r.i("companyID"));
            ps.removeIf(p -> r.i("shopcid") > 0 && p.getIntValue("shopcid") != r.i("shopcid"));
            return ok(store.productViews(Store.page(ps, r), r.i("uid")));
        });
        route("app/getResultantCategoryList", r -> {
            Map<Integer, JSONObject> byCategory = new LinkedHashMap<>();
            for (JSONObject p : resultantProducts(r.i("companyID"))) {
                byCategory.putIfAbsent(p.getIntValue("shopcid"), p);
            }
            return ok(new ArrayList<>(byCategory.values()));
        });
        route("app/searchPhoneDoctorList", r -> ok(store.where("doctors", d -> store.inCompany(d, r.i("companyId")))));
        route("app/searchVideoDoctorList", r -> ok(store.where("doctors", d -> store.inCompany(d, r.i("companyId")) && d.getBooleanValue("video"))));
        route("app/getCompanyhonor", r -> ok(ofCompany("honors", r.i("companyID"))));
        route("app/getOfenBuyProducts", r -> {
            Set<Integer> bought = new LinkedHashSet<>();
            for (JSONObject o : store.where("orders", o -> o.getIntValue("uid") == r.i("uid") && !"payCancel".equals(o.getString("status")))) {
                for (Object oi : o.getJSONArray("orderItems")) {
                    bought.add(((JSONObject) oi).getIntValue("pid"));
                }
            }
            List<JSONObject> ps = store.products(r.i("companyID"), r.s("keyword"));
            ps.removeIf(p -> !bought.contains(p.getIntValue("id")));
            Store.sort(ps, r.s("orderby"));
            return ok(store.productViews(Store.page(ps, r), r.i("uid")));
        });
        route("app/homeMenuCategoryProducts", r -> {
            List<JSONObject> ps = menuProducts(r.i("categoryId"), r.i("companyID"), r.s("keyword"));
            Store.sort(ps, r.s("orderby"));
            return ok(store.productViews(Store.page(ps, r), r.i("uid")));
        });
        route("app/getHomeMenuFirstCategory", r -> {
            Set<Integer> cids = new LinkedHashSet<>();
            for (JSONObject p : menuProducts(r.i("chid"), r.i("companyID"), "")) {
                cids.add(p.getIntValue("firstcid"));
            }
            List<JSONObject> out = new ArrayList<>();
            for (int cid : cids) {
                out.add(store.byId("categories", cid));
            }
            return ok(out);
        });
        route("app/homeMenuCategoryIdProducts", r -> {
            List<JSONObject> ps = menuProducts(r.i("chid"), r.i("companyID"), r.s("keyword"));
            ps.removeIf(p -> r.i("firstShopid") > 0 && p.getIntValue("firstcid") != r.i("firstShopid"));
            return ok(store.productViews(Store.page(ps, r), r.i("uid")));
        });
        route("app/getProductPopData", r -> ok(banners(r.i("companyID"), 0, t -> t.startsWith("popup"))));
    }

    /** Banners of a company, each with the product or store it opens. */
    private static List<JSONObject> banners(int companyId, int uid, java.util.function.Predicate<String> type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : ofCompany("lunbotu", companyId)) {
            if (type.test(b.getString("imgtype"))) {
                JSONObject v = Store.copy(b);
                if (b.getIntValue("pid") > 0) {
                    v.put("product", store.productView(store.product(b.getIntValue("pid")), uid));
                }
                v.put("admin", store.adminBrief(b.getString("imgtype").startsWith("advert") ? b.getIntValue("imgid") : b.getIntValue("companyid")));
                out.add(v);
            }
        }
        return out;
    }

    private static List<JSONObject> menuProducts(int menuId, int companyId, String keyword) {
        JSONObject menu = store.byId("homeMenus", menuId);
        List<JSONObject> ps = store.products(companyId, keyword);
        if (menu != null && menu.getJSONArray("pids") != null) {
            ps.removeIf(p -> !has(menu.getJSONArray("pids"), p.getIntValue("id")));
        }
        return ps;
    }

    private static List<JSONObject> resultantProducts(int companyId) {
        Set<Integer> pids = new LinkedHashSet<>();
        for (JSONObject s : ofCompany("resultants", companyId)) {
            pids.addAll(s.getJSONArray("pids").toJavaList(Integer.class));
        }
        List<JSONObject> ps = store.products(companyId, "");
        ps.removeIf(p -> !pids.contains(p.getIntValue("id")));
        return ps;
    }

    // ---- categories and search ----

    private static void categories() {
        route("app/getAllCategory", r -> {
            int company = r.i("companyID");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : store.where("categories", c -> c.getIntValue("parentid") == 0)) {
                List<JSONObject> children = store.where("categories", x -> x.getIntValue("parentid") == c.getIntValue("id"));
                boolean used = !store.where("products", p -> p.getIntValue("firstcid") == c.getIntValue("id") && store.inCompany(p, company)).isEmpty();
                if (used || company <= 0 || company == store.platformId) {
                    JSONObject v = Store.copy(c);
                    v.put("secondCategoryList", children);
                    out.add(v);
                }
            }
            return ok(out);
        });
        route("app/getLevelCategory", r -> ok(store.where("categories", c -> c.getIntValue("parentid") == r.i("parentCid"))));
        route("app/appShopCategoryProductList", r -> list(r, r.i("companyID"), r.i("firstCid"), r.i("shopcid"), ""));
        route("app/appFirstCategoryProduct", r -> list(r, r.i("companyID"), r.i("firstCid"), 0, ""));
        route("app/appCategoryProList", r -> list(r, 0, 0, r.i("cid"), ""));
        route("app/appCategoryLevelList", r -> r.i("cidLevel") == 1 ? list(r, 0, r.i("cid"), 0, "") : list(r, 0, 0, r.i("cid"), ""));
        route("app/appProductSearch", r -> list(r, r.i("companyId"), r.i("cid"), r.i("secondCid"), r.s("keyword")));
        route("app/appShopCidProductSearch", r -> list(r, r.i("companyId"), 0, r.i("shopcid"), r.s("keyword")));
        route("app/getConditionProductListByBussinessType", r -> {
            List<JSONObject> ps = filtered(r.i("companyID"), r.i("firstCid"), r.i("secondCid"), r.s("keyword"));
            ps.removeIf(p -> !r.s("area").isEmpty() && !p.getString("productionarea").contains(r.s("area")));
            return ok(store.productViews(Store.page(ps, r), r.i("uid")));
        });
        route("app/getSearchNameList", r -> {
            Set<String> names = new LinkedHashSet<>();
            for (JSONObject p : store.products(r.i("companyID"), r.s("keyword"))) {
                names.add(p.getString("name"));
            }
            return ok(Store.page(new ArrayList<>(names), 1, 10));
        });
        route("app/getAllProductArea", r -> {
            Set<String> areas = new LinkedHashSet<>();
            for (JSONObject p : store.products(r.i("companyID"), "")) {
                areas.add(p.getString("productionarea"));
            }
            return ok(areas);
        });
    }

    private static List<JSONObject> filtered(int companyId, int firstCid, int shopcid, String keyword) {
        List<JSONObject> ps = store.products(companyId, keyword);
        ps.removeIf(p -> firstCid > 0 && p.getIntValue("firstcid") != firstCid || shopcid > 0 && p.getIntValue("shopcid") != shopcid);
        return ps;
    }

    private static Object list(StubServer.Req r, int companyId, int firstCid, int shopcid, String keyword) {
        List<JSONObject> ps = filtered(companyId, firstCid, shopcid, keyword);
        Store.sort(ps, r.s("sortType"));
        return ok(store.productViews(Store.page(ps, r), r.i("uid")));
    }

    // ---- product detail ----

    private static void detail() {
        route("app/getProductDetailDataByBussinessType", r -> {
            JSONObject p = store.product(r.i("pid"));
            if (p == null) {
                return fail("商品不存在");
            }
            int uid = r.i("uid");
            if (store.user(uid) != null && store.user(uid).getIntValue("audittype") != -5) {
                store.remove("browseLogs", b -> b.getIntValue("uid") == uid && b.getIntValue("pid") == p.getIntValue("id"));
                JSONObject b = new JSONObject();
                b.put("uid", uid);
                b.put("pid", p.getIntValue("id"));
                b.put("browsedate", Store.now());
                store.insert("browseLogs", b);
            }
            return ok(store.productView(p, uid));
        });
        route("app/getProductReview", r -> {
            List<JSONObject> all = store.where("reviews", x -> x.getIntValue("pid") == r.i("pid"));
            java.util.Collections.reverse(all);
            List<JSONObject> page = new ArrayList<>();
            for (JSONObject x : Store.page(all, r)) {
                page.add(reviewView(x));
            }
            JSONObject o = new JSONObject();
            o.put("reviewNumber", all.size());
            o.put("reviewList", page);
            return ok(o);
        });
        route("app/getProductDesList", r -> {
            JSONObject p = store.product(r.i("pid"));
            return p == null ? fail("商品不存在") : ok(p.getJSONArray("productDesList"));
        });
        route("app/getProductResultantList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject s : store.where("resultants", x -> has(x.getJSONArray("pids"), r.i("pid")))) {
                out.add(resultantView(s, r.i("uid")));
            }
            return ok(out);
        });
        route("app/getExchangeProductsData", r -> {
            JSONObject ex = store.first("exchanges", x -> has(x.getJSONArray("mainPids"), r.i("pid")));
            return ok(ex == null ? new ArrayList<>() : exchangeItems(ex, r.i("uid")));
        });
        route("app/getProductAllStore", r -> {
            JSONObject p = store.product(r.i("pid"));
            if (p == null) {
                return fail("商品不存在");
            }
            return ok(store.productViews(store.where("products", x -> x.getIntValue("state") == 1
                    && x.getString("productcoding").equals(p.getString("productcoding"))), r.i("uid")));
        });
        route("app/getLogisticsByAddressUid", r -> {
            JSONObject l = logistics(r.i("companyID"));
            return l == null ? fail("未设置物流规则") : ok(l);
        });
        route("app/getSFTSprecreateorder", r -> {
            JSONObject a = store.admin(r.i("companyId"));
            String city = a == null ? null : a.getString("deliveryCity");
            if (city == null || city.isEmpty() || !r.s("userAddress").contains(city)) {
                return fail("超出同城配送范围");
            }
            JSONObject o = new JSONObject();
            o.put("deliveryFee", a.getFloatValue("deliveryFee"));
            o.put("city", city);
            return ok(o);
        });
        route("app/appCollect", r -> {
            JSONObject f = store.first("favorites", x -> x.getIntValue("uid") == r.i("uid") && x.getIntValue("pid") == r.i("pid"));
            JSONObject p = store.product(r.i("pid"));
            if (p == null || store.user(r.i("uid")) == null) {
                return fail("商品或用户不存在");
            }
            if (f != null) {
                store.t("favorites").remove(f);
                return ok(0);
            }
            f = new JSONObject();
            f.put("uid", r.i("uid"));
            f.put("pid", r.i("pid"));
            f.put("productname", p.getString("name"));
            f.put("productcoding", p.getString("productcoding"));
            f.put("collectionprice", store.price(p));
            f.put("collectiondate", Store.now());
            store.insert("favorites", f);
            return ok(1);
        });
        route("app/getProductSameRecom", r -> {
            JSONObject p = store.product(r.i("cid"));
            List<JSONObject> ps = p == null ? new ArrayList<>() : filtered(0, 0, p.getIntValue("shopcid"), "");
            ps.removeIf(x -> p != null && x.getIntValue("id") == p.getIntValue("id"));
            return ok(store.productViews(Store.page(ps, 1, 6), r.i("uid")));
        });
    }

    static JSONObject reviewView(JSONObject x) {
        JSONObject v = Store.copy(x);
        JSONObject u = store.user(x.getIntValue("uid"));
        if (u != null) {
            JSONObject brief = new JSONObject();
            brief.put("id", u.getIntValue("id"));
            brief.put("username", u.getString("username"));
            brief.put("fullname", u.getString("fullname"));
            brief.put("avatarname", u.getString("avatarname"));
            v.put("user", brief);
            v.put("fullname", u.getString("fullname"));
        }
        v.put("product", store.productView(store.product(x.getIntValue("pid")), 0));
        return v;
    }

    static JSONObject logistics(int companyId) {
        JSONObject l = store.first("logistics", x -> x.getIntValue("companyid") == companyId);
        return l != null ? l : store.first("logistics", x -> x.getIntValue("companyid") == store.platformId);
    }

    /** A set as ProductResultant reads it, priced at one of each of its goods, as the app orders it. */
    private static JSONObject resultantView(JSONObject s, int uid) {
        JSONObject v = Store.copy(s);
        List<JSONObject> ps = new ArrayList<>();
        float total = 0;
        for (int pid : s.getJSONArray("pids").toJavaList(Integer.class)) {
            JSONObject p = store.product(pid);
            ps.add(store.productView(p, uid));
            total += store.price(p);
        }
        v.put("productList", ps);
        v.put("totalPrice", Store.round(total));
        JSONObject a = store.admin(s.getIntValue("companyid"));
        v.put("companyName", a == null ? "" : a.getString("fullname"));
        return v;
    }

    /** The items offered with a main product, at the exchange price the promotion sets. */
    static List<JSONObject> exchangeItems(JSONObject ex, int uid) {
        List<JSONObject> out = new ArrayList<>();
        for (int pid : ex.getJSONArray("exchangePids").toJavaList(Integer.class)) {
            JSONObject v = store.productView(store.product(pid), uid);
            v.put("exchangeprice", ex.getFloatValue("exchangeprice"));
            v.put("exchangeId", ex.getIntValue("id"));
            out.add(v);
        }
        return out;
    }

    // ---- stores ----

    private static void stores() {
        route("app/getStoreListShowData", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : store.where("admins", a -> a.getIntValue("id") != store.platformId)) {
                JSONObject v = store.adminBrief(a.getIntValue("id"));
                List<JSONObject> ps = store.products(a.getIntValue("id"), "");
                v.put("storeProductSize", ps.size());
                Store.sort(ps, "sale");
                v.put("storeRemmendProducts", store.productViews(Store.page(ps, 1, 3), r.i("uid")));
                out.add(v);
            }
            return ok(out);
        });
        route("app/appShopProduct", r -> {
            List<JSONObject> ps = store.products(r.i("companyID"), "");
            Store.sort(ps, r.s("sortType"));
            return ok(store.productViews(Store.page(ps, r), r.i("uid")));
        });
        route("app/appFirstCidProductList", r -> list(r, r.i("companyID"), r.i("shopFirstcid"), 0, ""));
        route("app/getStoreActionData", r -> ok(activities(r.i("companyID"), r.i("uid"), 6)));
        route("app/getStoreActionProductData", r -> {
            Set<Integer> pids = new LinkedHashSet<>();
            boolean discount = r.s("activityType").contains("discount");
            for (JSONObject a : running(r.i("companyID"))) {
                JSONArray parts = a.getJSONArray(discount ? "activityDiscountList" : "activityFullList");
                for (int i = 0; parts != null && i < parts.size(); i++) {
                    pids.addAll(parts.getJSONObject(i).getJSONArray("pids").toJavaList(Integer.class));
                }
            }
            List<JSONObject> ps = new ArrayList<>();
            for (int pid : pids) {
                ps.add(store.product(pid));
            }
            return ok(store.productViews(Store.page(ps, r), r.i("uid")));
        });
        route("app/getStoreUserInfo", r -> {
            JSONObject u = store.userView(store.user(r.i("uid")));
            if (u == null) {
                return fail("用户不存在");
            }
            u.put("couponNumber", store.userCoupons(r.i("uid"), r.i("storeCompanyId")).size());
            return ok(u);
        });
    }

    // ---- promotions ----

    private static List<JSONObject> running(int companyId) {
        return store.where("activities", a -> store.inCompany(a, companyId) && a.getString("enddate").compareTo(Store.today()) >= 0
                && a.getString("startdate").compareTo(Store.now()) <= 0);
    }

    /** A promotion with the first pageSize goods of each of its discount and full-reduction parts. */
    private static JSONObject activityView(JSONObject a, int uid, int pageSize) {
        JSONObject v = Store.copy(a);
        for (String key : new String[]{"activityDiscountList", "activityFullList"}) {
            JSONArray parts = new JSONArray();
            JSONArray src = a.getJSONArray(key);
            for (int i = 0; src != null && i < src.size(); i++) {
                JSONObject part = Store.copy(src.getJSONObject(i));
                List<JSONObject> ps = new ArrayList<>();
                for (int pid : part.getJSONArray("pids").toJavaList(Integer.class)) {
                    ps.add(store.product(pid));
                }
                part.put("productList", store.productViews(Store.page(ps, 1, pageSize), uid));
                part.put("hasMore", ps.size() > pageSize);
                part.put("pageIndex", 1);
                parts.add(part);
            }
            v.put(key, parts);
        }
        return v;
    }

    private static List<JSONObject> activities(int companyId, int uid, int pageSize) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : running(companyId)) {
            out.add(activityView(a, uid, pageSize));
        }
        return out;
    }

    private static JSONObject part(String key, int id) {
        for (JSONObject a : store.where("activities", x -> true)) {
            JSONArray parts = a.getJSONArray(key);
            for (int i = 0; parts != null && i < parts.size(); i++) {
                if (parts.getJSONObject(i).getIntValue("id") == id) {
                    return parts.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static Object partProducts(StubServer.Req r, String key, int id) {
        JSONObject part = part(key, id);
        if (part == null) {
            return fail("活动不存在");
        }
        List<JSONObject> ps = new ArrayList<>();
        for (int pid : part.getJSONArray("pids").toJavaList(Integer.class)) {
            ps.add(store.product(pid));
        }
        return ok(store.productViews(Store.page(ps, r), r.i("uid")));
    }

    private static void promotions() {
        route("app/getActionListById", r -> {
            JSONObject a = store.byId("activities", r.i("activityId"));
            return a == null ? fail("活动不存在") : ok(activityView(a, r.i("uid"), Math.max(1, r.i("pageSize"))));
        });
        route("app/getTejiaActionProductList", r -> partProducts(r, "activityDiscountList", r.i("discountID")));
        route("app/getFullreductionActionProductList", r -> partProducts(r, "activityFullList", r.i("fullReductionID")));
        route("app/getActivityExchangeList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject ex : ofCompany("exchanges", r.i("companyID"))) {
                out.add(Store.copy(ex));
            }
            return ok(out);
        });
        route("app/getExchangeMainProducts", r -> {
            JSONObject ex = store.byId("exchanges", r.i("exchangeId"));
            if (ex == null) {
                return fail("换购活动不存在");
            }
            JSONObject v = Store.copy(ex);
            List<JSONObject> mains = new ArrayList<>();
            for (int pid : ex.getJSONArray("mainPids").toJavaList(Integer.class)) {
                mains.add(store.product(pid));
            }
            v.put("mainProductList", store.productViews(Store.page(mains, r), r.i("uid")));
            v.put("exchangeProductList", exchangeItems(ex, r.i("uid")));
            return ok(v);
        });
    }

    // ---- coupons and points ----

    private static List<JSONObject> couponsFor(int uid, java.util.function.Predicate<JSONObject> which) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.where("coupons", which::test)) {
            JSONObject v = Store.copy(c);
            v.put("alreadyGet", store.first("userCoupons", x -> x.getIntValue("uid") == uid && x.getIntValue("couponId") == c.getIntValue("id")) != null);
            v.put("timeEffitiveState", Store.timeState(c));
            v.put("adminCompany", store.adminBrief(c.getIntValue("companyid")));
            out.add(v);
        }
        return out;
    }

    private static void couponsAndPoints() {
        route("app/getUserCouponsByCompany", r -> ok(store.userCoupons(r.i("uid"), r.i("companyID"))));
        route("app/getActivityCouponList", r -> ok(couponsFor(r.i("uid"), c -> c.getIntValue("activityId") == r.i("activityId"))));
        route("app/getCouponTypeList", r -> ok(couponsFor(r.i("uid"), c -> c.getIntValue("type") == r.i("type") && store.inCompany(c, r.i("companyID")))));
        route("app/getActivityCouponId", r -> {
            JSONObject c = store.first("coupons", x -> x.getIntValue("activityId") == r.i("aid"));
            return c == null ? fail("活动没有优惠券") : ok(c.getIntValue("id"));
        });
        route("app/getCoupon", r -> {
            JSONObject u = store.user(r.i("uid"));
            JSONObject c = store.byId("coupons", r.i("couponId"));
            if (u == null || u.getIntValue("audittype") == -5) {
                return fail("您还未登录，请先去登录");
            }
            if (c == null || c.getString("closingdate").compareTo(Store.today()) < 0) {
                return fail("优惠券已失效");
            }
            if (store.first("userCoupons", x -> x.getIntValue("uid") == u.getIntValue("id") && x.getIntValue("couponId") == c.getIntValue("id")) != null) {
                return fail("您已领取过该优惠券");
            }
            JSONObject uc = new JSONObject();
            uc.put("uid", u.getIntValue("id"));
            uc.put("couponId", c.getIntValue("id"));
            uc.put("used", 0);
            uc.put("getdate", Store.now());
            store.insert("userCoupons", uc);
            return ok(store.userView(u));
        });
        route("app/getJifenProductsnew", r -> {
            List<JSONObject> ps = store.products(r.i("companyID"), "");
            ps.removeIf(p -> p.getIntValue("integralprice") <= 0);
            return ok(store.productViews(ps, r.i("uid")));
        });
        route("app/getUserIntegralLogList", r -> {
            List<JSONObject> logs = store.where("integralLogs", x -> x.getIntValue("uid") == r.i("uid") && store.inCompany(x, r.i("companyID")));
            java.util.Collections.reverse(logs);
            return ok(logs);
        });
        route("app/getActivityIntegtalId", r -> {
            JSONObject a = store.first("activities", x -> x.getIntValue("id") == r.i("aid") && x.getJSONObject("storeIntegral") != null);
            return a == null ? fail("活动没有积分规则") : ok(a.getJSONObject("storeIntegral"));
        });
        route("app/getStoreIntegralShop", r -> {
            JSONObject u = store.user(r.i("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            JSONObject o = new JSONObject();
            o.put("companyid", r.i("storeCompanyId"));
            o.put("integral", u.getIntValue("integral"));
            return ok(o);
        });
    }
}
