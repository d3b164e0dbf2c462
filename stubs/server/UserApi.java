/*
 * Stand-in for the app's server: the start, logging in, SMS codes, registering and certification,
 * the company's info, user settings, addresses and the salesman's pages.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Random;

import static server.StubServer.fail;
import static server.StubServer.ok;
import static server.StubServer.route;
import static server.StubServer.store;

class UserApi {

    private static final Random RANDOM = new Random();

    static void register() {
        route("app/appGetAdminInfo", r -> admin(r.i("CompanyId")));
        route("app/getTbCompanyInfo", r -> admin(r.i("companyID")));
        route("app/getXUpdateVersionInfo", UserApi::version);
        route("app/getAppVersionInfo", r -> ok(store.root.getJSONObject("appVersion")));
        route("app/appConnect", r -> ok(Store.now()));
        route("app/sendCrashLogFile", r -> ok(r.s("logfile")));
        route("app/sendAndSaveCrashLogFile", r -> {
            JSONObject log = new JSONObject();
            log.put("crashData", r.s("crashData"));
            log.put("createdate", Store.now());
            store.insert("crashLogs", log);
            return ok(null);
        });
        route("app/touristLogin", r -> {
            JSONObject guest = store.first("users", u -> u.getIntValue("audittype") == -5);
            return guest == null ? fail("游客账号未开通") : ok(store.userView(guest));
        });
        route("app/appLoginWithQuick", UserApi::login);
        route("app/appgetUser", r -> {
            JSONObject u = store.user(r.i("uid"));
            return u == null ? fail("用户不存在") : ok(store.userView(u));
        });
        route("app/sendLoginSmsCode", r -> sms(r.s("phoneNumber"), null));
        route("app/sendRegisterSmsCode", r -> sms(r.s("phoneNumber"), false));
        route("app/sendSmsCodeFindPw", r -> sms(r.s("phoneNumber"), true));
        route("app/resetPassword", r -> {
            JSONObject u = store.userByName(r.s("userName"));
            if (u == null) {
                return fail("用户名不存在");
            }
            u.put("password", r.s("newpw"));
            return ok(null);
        });
        route("app/verificationAccountAndEmail", r -> {
            JSONObject u = store.userByName(r.s("userName"));
            return u != null && r.s("emailBox").equals(u.getString("mailbox")) ? ok(null) : fail("账号与绑定邮箱不符");
        });
        route("app/sendCodeToEmailBox", r -> {
            JSONObject u = store.userByName(r.s("userName"));
            if (u == null || !r.s("emailBox").equals(u.getString("mailbox"))) {
                return fail("账号与绑定邮箱不符");
            }
            store.codes.put(r.s("userName"), code());
            return ok(null);
        });
        route("app/verificationEmailCode", r -> r.s("code").equals(store.codes.get(r.s("userName"))) ? ok(null) : fail("验证码错误"));
        route("app/peopleRegisterWithWxAlipay", r -> registerUser(r, r.s("registerType")));
        route("app/appPublicRegister", r -> registerUser(r, "public"));
        route("app/checkUserCompanyName", r -> store.first("users", u -> r.s("companyName").equals(u.getString("fullname"))
                && u.getIntValue("id") != r.i("uid")) == null ? ok(null) : fail("该单位名称已注册"));
        route("app/checkYwyCode", r -> {
            JSONObject s = store.first("users", u -> r.s("ywyCode").equalsIgnoreCase(u.getString("yqNumberCode")));
            JSONObject t = s == null ? null : store.first("tbusers", x -> x.getIntValue("uid") == s.getIntValue("id"));
            return t == null ? fail("业务员不存在") : ok(t);
        });
        route("app/UpdRegisterMessageInfo", r -> {
            JSONObject u = store.user(r.i("id"));
            if (u == null) {
                return fail("用户不存在");
            }
            for (String k : new String[]{"mailbox", "phone", "fullname", "ourcompanytype", "usertype", "businesslicensecode",
                    "region", "address", "legalperson", "legalpersonid"}) {
                if (r.p.containsKey(k)) {
                    u.put(k, k.equals("usertype") ? (Object) r.i(k) : r.s(k));
                }
            }
            if (u.getIntValue("audittype") != 1) {
                u.put("audittype", 0);
            }
            return ok(store.userView(u));
        });
        route("app/RegisterBranchStore", r -> {
            JSONObject parent = store.user(r.i("parentuid"));
            if (parent == null) {
                return fail("总店账号不存在");
            }
            JSONObject u = new JSONObject();
            for (String k : new String[]{"mailbox", "phone", "fullname", "ourcompanytype", "businesslicensecode", "region", "address"}) {
                u.put(k, r.s(k));
            }
            u.put("username", r.s("phone"));
            u.put("password", parent.getString("password"));
            u.put("companyid", r.i("companyid"));
            u.put("usertype", r.i("usertype"));
            u.put("parentuid", parent.getIntValue("id"));
            u.put("audittype", 0);
            store.insert("users", u);
            parent.put("hasBranch", true);
            return ok(store.userView(u));
        });
        route("app/UpdateSimpleRregister", r -> {
            JSONObject u = store.user(r.i("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            u.put("fullname", r.s("companyName"));
            u.put("ourcompanytype", r.s("companyType"));
            u.put("companycard", r.s("files1"));
            u.put("audittype", 0);
            return ok(store.userView(u));
        });
        route("app/UpdRregister2", UserApi::licences);
        route("app/RongshunUpdRregister2", UserApi::licences);
        route("app/getBranchStoreList", r -> {
            int uid = r.i("uid");
            JSONObject u = store.user(uid);
            int head = u != null && u.getIntValue("parentuid") > 0 ? u.getIntValue("parentuid") : uid;
            List<JSONObject> list = store.where("users", x -> x.getIntValue("id") == head || x.getIntValue("parentuid") == head);
            list.replaceAll(store::userView);
            return ok(list);
        });
        route("app/updateUserInfo", r -> {
            JSONObject u = store.user(r.i("id"));
            if (u == null) {
                return fail("用户不存在");
            }
            u.put("region", r.s("region"));
            u.put("address", r.s("address"));
            return ok(store.userView(u));
        });
        // WeChat and Alipay sign-in are outside services that are not rebuilt: a code never verifies.
        route("app/appWXLoginToken", r -> signInRefused());
        route("app/appGetWxUserInfo", r -> signInRefused());
        route("app/appGetAlipayLoginToken", r -> fail("第三方登录不可用"));
        route("app/appGetAlipayUserInfo", r -> fail("第三方登录不可用"));
        route("app/getUserByOpenid", r -> {
            JSONObject u = store.first("users", x -> r.s("openid").length() > 0 && r.s("openid").equals(x.getString("openid")));
            return u == null ? fail("未绑定账号") : ok(store.userView(u));
        });
        addresses();
        settings();
        salesman();
    }

    // ---- user settings ----

    private static void settings() {
        route("app/appUpdateUserAvatar", r -> {
            JSONObject u = store.user(r.i("uid"));
            if (u == null || r.s("files").isEmpty()) {
                return fail("头像上传失败");
            }
            u.put("avatarname", r.s("files"));
            return ok(store.userView(u));
        });
        route("app/saveFixUserFullName", r -> {
            JSONObject u = store.user(r.i("uid"));
            if (u == null || r.s("fullname").trim().isEmpty()) {
                return fail("请输入要修改的用户名称");
            }
            u.put("fullname", r.s("fullname").trim());
            return ok(store.userView(u));
        });
        route("app/fixUserPassword", r -> {
            JSONObject u = store.user(r.i("uid"));
            if (u == null || !r.s("oldpw").equals(u.getString("password"))) {
                return fail("原密码错误");
            }
            if (r.s("newpw").length() < 6 || r.s("newpw").length() > 20) {
                return fail("请输入6至20位的密码");
            }
            u.put("password", r.s("newpw"));
            return ok(null);
        });
        route("app/getBrowseLogData", r -> {
            java.util.Map<String, JSONObject> byDay = new java.util.LinkedHashMap<>();
            List<JSONObject> logs = store.where("browseLogs", b -> b.getIntValue("uid") == r.i("uid"));
            java.util.Collections.reverse(logs);
            for (JSONObject b : logs) {
                String day = b.getString("browsedate").substring(0, 10);
                JSONObject group = byDay.computeIfAbsent(day, d -> {
                    JSONObject g = new JSONObject();
                    g.put("time", d);
                    g.put("browseLogList", new com.alibaba.fastjson.JSONArray());
                    return g;
                });
                JSONObject v = Store.copy(b);
                v.put("product", store.productView(store.product(b.getIntValue("pid")), r.i("uid")));
                group.getJSONArray("browseLogList").add(v);
            }
            return ok(new java.util.ArrayList<>(byDay.values()));
        });
        route("app/appDelBrowselog", r -> {
            List<Integer> ids = new java.util.ArrayList<>();
            for (java.util.Map<String, String> row : r.rows("bids")) {
                ids.add((int) Float.parseFloat(row.get("")));
            }
            store.remove("browseLogs", b -> ids.contains(b.getIntValue("id")));
            return ok(null);
        });
        route("app/appAllDelBrowselog", r -> {
            store.remove("browseLogs", b -> b.getIntValue("uid") == r.i("uid"));
            return ok(null);
        });
        route("app/getAllFavoriteData", r -> {
            List<JSONObject> out = new java.util.ArrayList<>();
            for (JSONObject f : store.where("favorites", x -> x.getIntValue("uid") == r.i("uid"))) {
                JSONObject v = Store.copy(f);
                v.put("product", store.productView(store.product(f.getIntValue("pid")), r.i("uid")));
                out.add(0, v);
            }
            return ok(out);
        });
        route("app/delFavoriteProduct", r -> {
            List<Integer> ids = new java.util.ArrayList<>();
            for (java.util.Map<String, String> row : r.rows("fids")) {
                ids.add((int) Float.parseFloat(row.get("")));
            }
            store.remove("favorites", f -> f.getIntValue("uid") == r.i("uid") && ids.contains(f.getIntValue("id")));
            return ok(null);
        });
    }

    // ---- salesman ----

    private static JSONObject tbuser(int uid) {
        JSONObject t = store.first("tbusers", x -> x.getIntValue("uid") == uid);
        if (t == null) {
            return null;
        }
        JSONObject v = Store.copy(t);
        v.put("companySurplusList", store.where("surplus", x -> x.getIntValue("tbuid") == uid));
        return v;
    }

    private static Object salesmanView(int uid) {
        JSONObject u = store.user(uid);
        JSONObject t = tbuser(uid);
        if (u == null || t == null) {
            return fail("您还不是业务员");
        }
        JSONObject v = store.userView(u);
        v.put("tbuser", t);
        return ok(v);
    }

    private static void salesman() {
        route("app/getTbUserCommission", r -> salesmanView(r.i("uid")));
        route("app/getTbUserMonthBill", r -> ok(store.where("percentages", x -> x.getIntValue("uid") == r.i("uid"))));
        route("app/applyIntoSurplus", r -> {
            JSONObject t = store.first("tbusers", x -> x.getIntValue("uid") == r.i("uid"));
            if (t == null || t.getFloatValue("waitApplySurplusAmount") <= 0) {
                return fail("没有可申请入账的佣金");
            }
            t.put("waitIntoSurplusAmount", Store.round(t.getFloatValue("waitIntoSurplusAmount") + t.getFloatValue("waitApplySurplusAmount")));
            t.put("waitApplySurplusAmount", 0);
            return salesmanView(r.i("uid"));
        });
        route("app/saveTbUserBankInfo", r -> {
            JSONObject t = store.first("tbusers", x -> x.getIntValue("uid") == r.i("uid"));
            if (t == null) {
                return fail("您还不是业务员");
            }
            t.put("bankname", r.s("bankName"));
            t.put("banknumber", r.s("bankNumber"));
            t.put("bankUser", r.s("bankUserName"));
            return ok(tbuser(r.i("uid")));
        });
        route("app/submitCashSurplus", r -> {
            JSONObject t = store.first("tbusers", x -> x.getIntValue("uid") == r.i("tbuid"));
            JSONObject sp = store.first("surplus", x -> x.getIntValue("tbuid") == r.i("tbuid") && x.getIntValue("companyid") == r.i("companyID"));
            if (t == null || sp == null) {
                return fail("没有可提现的余额");
            }
            if (t.getString("banknumber") == null || t.getString("banknumber").isEmpty()) {
                return fail("请先添加提现银行卡");
            }
            if (r.i("amount") < 2 || r.i("amount") > sp.getFloatValue("surplusprice")) {
                return fail("请输入的金额大于可提现余额");
            }
            JSONObject w = new JSONObject();
            w.put("tbuid", r.i("tbuid"));
            w.put("companyid", r.i("companyID"));
            w.put("amount", r.i("amount"));
            w.put("bankaccountno", t.getString("banknumber"));
            w.put("status", "wait");
            w.put("createdate", Store.now());
            store.insert("withdrawals", w);
            return ok(w);
        });
        // Billing: the payout channel is not rebuilt, so a withdrawal is never paid out.
        route("yee/yeeWithdrawOrder", r -> {
            JSONObject w = store.byId("withdrawals", r.i("id"));
            JSONObject o = new JSONObject();
            o.put("returnCode", "FAIL");
            o.put("returnMsg", w == null ? "提现申请不存在" : "提现通道未开通，未打款");
            if (w != null) {
                w.put("status", "unpaid");
            }
            return o;
        });
        route("app/ywyBussinessUsersList", r -> {
            JSONObject u = store.user(r.i("uid"));
            if (u == null) {
                return fail("用户不存在");
            }
            List<JSONObject> customers = store.where("users", x -> x.getIntValue("businessmenid") == r.i("uid"));
            String today = Store.today();
            String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
            JSONObject v = store.userView(u);
            v.put("todayBussinessNumer", customers.stream().filter(c -> String.valueOf(c.getString("createdate")).startsWith(today)).count());
            v.put("yestodayBussinessNumer", customers.stream().filter(c -> String.valueOf(c.getString("createdate")).startsWith(yesterday)).count());
            customers.replaceAll(store::userView);
            v.put("bussinessUserList", customers);
            v.put("inviteNumber", customers.size());
            return ok(v);
        });
        route("app/BidYwyCode", r -> {
            JSONObject u = store.user(r.i("uid"));
            JSONObject s = store.first("users", x -> r.s("ywyCode").equalsIgnoreCase(x.getString("yqNumberCode")));
            if (u == null || s == null) {
                return fail("邀请码不存在");
            }
            if (u.getIntValue("businessmenid") > 0) {
                return fail("您已绑定过业务员");
            }
            u.put("businessmenid", s.getIntValue("id"));
            u.put("businessmen", s.getString("fullname"));
            return ok(store.userView(u));
        });
        route("app/searchCustomerData", r -> {
            JSONObject s = store.userByName(r.s("userName"));
            List<JSONObject> found = store.where("users", x -> s != null && x.getIntValue("businessmenid") == s.getIntValue("id")
                    && (r.s("searchKey").isEmpty() || String.valueOf(x.getString("fullname")).contains(r.s("searchKey"))
                    || String.valueOf(x.getString("username")).contains(r.s("searchKey"))));
            found.replaceAll(store::userView);
            return ok(found);
        });
        route("app/getSalesmanListByUid", r -> ok(store.where("tbusers", x -> x.getIntValue("companyID") == r.i("companyID") || r.i("companyID") == store.platformId)));
    }

    private static Object admin(int id) {
        JSONObject a = store.admin(id);
        if (a == null) {
            return fail("商家不存在");
        }
        JSONObject v = JSONObject.parseObject(a.toJSONString());
        v.remove("password");
        v.put("storeProductSize", store.where("products", p -> p.getIntValue("companyid") == id && p.getIntValue("state") == 1).size());
        JSONObject points = store.first("activities", x -> x.getIntValue("companyid") == id && x.getJSONObject("storeIntegral") != null);
        v.put("storeIntegral", points == null ? null : points.getJSONObject("storeIntegral"));
        return ok(v);
    }

    /** XUpdate's own JSON (not the envelope): an update when the data names a newer version code than the app's. */
    private static Object version(StubServer.Req r) {
        JSONObject v = store.root.getJSONObject("appVersion");
        JSONObject o = new JSONObject();
        boolean newer = v.getIntValue("versionCode") > r.i("appVersionCode");
        o.put("Code", 0);
        o.put("Msg", "");
        o.put("UpdateStatus", newer ? 1 : 0);
        o.put("VersionCode", v.getIntValue("versionCode"));
        o.put("VersionName", v.getString("versionName"));
        o.put("ModifyContent", v.getString("content"));
        o.put("DownloadUrl", r.s("urlPath") + v.getString("apk"));
        o.put("ApkSize", v.getIntValue("size"));
        o.put("ApkMd5", "");
        return o;
    }

    /** loginType 1: account and password; 0: the phone's SMS code was checked by the app, the account must exist. */
    private static Object login(StubServer.Req r) {
        String name = r.s("Name").trim();
        JSONObject u = store.userByName(name);
        if (u == null || name.isEmpty() || u.getIntValue("audittype") == -5) {
            return fail("用户名不存在");
        }
        if (r.i("loginType") == 1 && !r.s("password").equals(u.getString("password"))) {
            return fail("密码错误");
        }
        if (u.getIntValue("businessmenid") == 0 && r.i("ywyId") > 0) {
            u.put("businessmenid", r.i("ywyId"));
        }
        return ok(store.userView(u));
    }

    private static String code() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    /**
     * A new code for each request, sent back as SendMessageResult (the app checks it); the SMS gateway's
     * stand-in prints the message it sends on the program's output. registered: must the phone be known?
     */
    private static Object sms(String phone, Boolean registered) {
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号格式不正确");
        }
        boolean known = store.userByName(phone) != null;
        JSONObject res = new JSONObject();
        if (registered != null && known != registered) {
            res.put("sendResult", known ? "该手机号已注册" : "该手机号未注册");
            JSONObject f = fail(res.getString("sendResult"));
            f.put("data", res.toJSONString());
            return f;
        }
        String code = code();
        store.codes.put(phone, code);
        System.out.println("SMS to " + phone + ": 您的验证码是" + code);
        res.put("verificationCode", code);
        res.put("sendResult", "OK");
        return ok(res);
    }

    private static Object registerUser(StubServer.Req r, String type) {
        String name = r.s("Name").trim();
        if (name.isEmpty() || r.s("password").isEmpty()) {
            return fail("账号和密码不能为空");
        }
        if (store.userByName(name) != null) {
            return fail("该账号已注册");
        }
        JSONObject u = new JSONObject();
        u.put("username", name);
        u.put("phone", name.matches("1\\d{10}") ? name : "");
        u.put("password", r.s("password"));
        u.put("companyid", r.i("companyID"));
        u.put("audittype", -1);
        u.put("usertype", -1);
        u.put("fullname", "");
        u.put("ourcompanytype", "");
        u.put("registerType", type);
        u.put("openid", r.s("registerTypeId"));
        u.put("integral", 0);
        u.put("businessmenid", r.i("ywyId"));
        u.put("yqrUid", r.i("uid"));
        u.put("createdate", Store.now());
        store.insert("users", u);
        u.put("websocketid", 1000 + u.getIntValue("id"));
        return ok(store.userView(u));
    }

    /** Licence photos and their due dates: the account waits for review again. */
    private static Object licences(StubServer.Req r) {
        JSONObject u = store.user(r.i("uid"));
        if (u == null) {
            return fail("用户不存在");
        }
        String[] keys = {"companycard", "managelicence", "buylicence", "medicalinstitutionlicensepath", "legalpersonbookpath", "paycontractpath"};
        for (int i = 1; i <= keys.length; i++) {
            if (!r.s("files" + i).isEmpty()) {
                u.put(keys[i - 1], r.s("files" + i));
            }
        }
        u.put("cardduedate", r.s("cardduedate"));
        u.put("manageduedate", r.s("manageduedate"));
        u.put("audittype", 0);
        return ok(store.userView(u));
    }

    private static Object signInRefused() {
        JSONObject o = new JSONObject();
        o.put("errcode", "40029");
        o.put("errmsg", "invalid code");
        return o;
    }

    // ---- addresses ----

    private static void addresses() {
        route("app/appAddressShow", r -> ok(store.where("addresses", a -> a.getIntValue("uid") == r.i("uid"))));
        route("app/appAddAddress", r -> {
            JSONObject a = new JSONObject();
            a.put("uid", r.i("uid"));
            a.put("companyid", r.i("companyid"));
            saveAddress(a, r);
            store.insert("addresses", a);
            defaultOnly(a);
            return ok(a);
        });
        route("app/appUpdAddress", r -> {
            JSONObject a = store.first("addresses", x -> x.getIntValue("id") == r.i("id") && x.getIntValue("uid") == r.i("uid"));
            if (a == null) {
                return fail("地址不存在");
            }
            saveAddress(a, r);
            defaultOnly(a);
            return ok(a);
        });
        route("app/appDelAddress", r -> {
            store.remove("addresses", x -> x.getIntValue("id") == r.i("addressId") && x.getIntValue("uid") == r.i("uid"));
            return ok(null);
        });
        route("app/appSelectAddress", r -> {
            JSONObject a = store.first("addresses", x -> x.getIntValue("id") == r.i("addressId") && x.getIntValue("uid") == r.i("uid"));
            if (a == null) {
                return fail("地址不存在");
            }
            a.put("defaul", 1);
            defaultOnly(a);
            return ok(a);
        });
    }

    private static void saveAddress(JSONObject a, StubServer.Req r) {
        for (String k : new String[]{"fuzzyAddress", "detailedAddress", "addressee", "telephone", "code"}) {
            a.put(k, r.s(k));
        }
        a.put("defaul", r.i("defaul"));
    }

    /** One default address a user: the one just marked clears the others. */
    private static void defaultOnly(JSONObject a) {
        if (a.getIntValue("defaul") == 1) {
            for (JSONObject o : store.where("addresses", x -> x.getIntValue("uid") == a.getIntValue("uid") && x != a)) {
                o.put("defaul", 0);
            }
        }
    }
}
