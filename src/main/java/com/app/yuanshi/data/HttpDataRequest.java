package com.app.yuanshi.data;

import android.content.Context;
import android.text.TextUtils;

import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.HttpRequestManage.httpCallback;
import com.app.baseframe.tool.CommonUtil;
import com.app.yuanshi.MainApplication;
import com.dsyl.ylyt.drugshop.R;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HttpDataRequest {

    /**
     * 启动连接
     * @param callback
     */
    public static void SplashConnect(httpCallback callback) {
        Map<String, Object> params=new HashMap<>();
        HttpRequestManage.getRequest("app/appConnect",params,callback);
    }

    /**
     * get menu list
     * @param companyId
     * @param callback
     */
    public static void getAppMenu(int companyId, httpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyId);
        HttpRequestManage.getShopRequest("https://shop.example/PCwebsite/app/","getAppMenu",params,callback);
    }

    /**
     * user register
     * @param acountNnmber   acount number
     * @param pwd   password
     * @param companyId   company'key
     * @param uid anonymous user's id
     * @param ywyId select sale manager
     * @param registerTypeId  register id
     * @param registerTypeName register name
     * @param registerType register type
     * @param callback
     */
    public static void userRegister(String acountNnmber, String pwd,int companyId,int uid,int ywyId,String registerTypeId,String registerTypeName,
                                    String registerType,httpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("Name", acountNnmber);
        params.put("password", pwd);
        params.put("companyID", companyId);
        params.put("uid",uid);
        params.put("ywyId",ywyId);
        params.put("registerTypeId",registerTypeId);
        params.put("registerTypeName",registerTypeName);
        params.put("registerType",registerType);
        params.put("openType", "app");
        HttpRequestManage.getRequest("app/peopleRegisterWithWxAlipay", params, callback);
    }


    /**
     * 注册企业
     * @param acountNnmber  acount number
     * @param pwd
     * @param companyId company server key
     * @param uid   current anonymous user id
     * @param callback
     */
    public static void publicUserRegister(String acountNnmber, String pwd,int companyId,int uid, httpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("Name", acountNnmber);
        params.put("password", pwd);
        params.put("companyID", companyId);
        params.put("uid",uid);
        params.put("openType", "app");
        HttpRequestManage.getRequest("app/appPublicRegister", params, callback);
    }


    /**
     * 游客登录
     * @param companyId compny key
     * @param callback
     */
    public static void touristLogin(int companyId, httpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyId);
        params.put("companyID", companyId);
        HttpRequestManage.getRequest("app/touristLogin", params, callback);
    }

    /**
     * 获取基本用户信息
     * @param userid
     * @param callback
     */
    public static void getUser(int userid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userid);
        HttpRequestManage.getRequest("app/appgetUser", params, callback);
    }

    /**
     * 用户登录
     * @param companyId
     * @param acountNnmber
     * @param pwd
     * @param deviceToken
     * @param loginType 0/1
     * @param ywyId
     * @param yqrUid
     * @param callback
     */
    public static void userLoginCompany(Integer companyId, String acountNnmber, String pwd,String deviceToken, int loginType,int ywyId,int yqrUid,httpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyId);
        params.put("Name", acountNnmber);
        params.put("password", pwd);
        params.put("deviceToken", deviceToken);
        params.put("enterType", "app");
        params.put("loginType", loginType);
        params.put("ywyId", ywyId);
        params.put("yqrUid", yqrUid);
        HttpRequestManage.getRequest("app/appLoginWithQuick", params, callback);
    }

    /**
     * 注册验证用户单位名称是否存在
     * @param uid
     * @param company
     * @param callback
     */
    public static void checkUserCompanyName(int uid,String company , httpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("companyName", company);
        HttpRequestManage.getRequest("app/checkUserCompanyName", params, callback);
    }

    /**
     *  repair user data
     * @param user
     * @param callback
     */
    public static void updateRegisterMessageInfo(UserBean user, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("id",user.getId());
        params.put("companyid",user.getCompanyid());
        params.put("mailbox",user.getMailbox()); //邮箱
        params.put("phone",user.getPhone());   //手机
        params.put("fullname",user.getFullname()); //单位名称
        params.put("ourcompanytype",user.getOurcompanytype());   //单位类型
        params.put("usertype",user.getUsertype()); //用户企业类型
        params.put("businesslicensecode",user.getBusinesslicensecode()); //执照号
        params.put("region",user.getRegion());   //地区
        params.put("address",user.getAddress());   //地址
        params.put("legalperson",user.getLegalperson()); //法人姓名
        params.put("legalpersonid",user.getLegalpersonid());   //法人身份证
        HttpRequestManage.getRequest("app/UpdRegisterMessageInfo",params, callback);
    }


    /**
     * 直属分店申请
     * @param user
     * @param ParentUid
     * @param token
     */
    public static void RegisterBranchMessageInfo(UserBean user,int ParentUid,String token, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("parentuid",ParentUid);   //父 企业id
        params.put("openType",token);
        params.put("companyid",user.getCompanyid());
        params.put("mailbox",user.getMailbox()); //邮箱
        params.put("phone",user.getPhone());   //手机
        params.put("fullname",user.getFullname()); //单位名称
        params.put("ourcompanytype",user.getOurcompanytype());   //单位类型
        params.put("usertype",user.getUsertype()); //用户企业类型
        params.put("businesslicensecode",user.getBusinesslicensecode()); //执照号
        params.put("region",user.getRegion());   //地区
        params.put("address",user.getAddress());   //地址
        HttpRequestManage.getRequest("app/RegisterBranchStore",params, callback);
    }

    /**
     * 更新企业端附件
     * @param user
     * @param file1  营业执照
     * @param file2  药品许可证
     * @param file3
     * @param file4
     * @param file5
     * @param callback
     */
    public static void updateRegisterInfo(final UserBean user, final File file1,
                                          final File file2, final File file3, final File file4, final File file5, final httpCallback callback){
           new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> params = new HashMap<>();
                    params.put("uid", user.getId());
                    params.put("cardduedate",user.getCardduedate());
                    params.put("manageduedate",user.getManageduedate());
                    params.put("files1",file1);     //file
                    params.put("files2",file2);     //file
                    params.put("files3",file3);     //file
                    params.put("files4",file4);     //file
                    params.put("files5",file5);     //file
                    HttpRequestManage.multipartRequest("app/UpdRregister2", params, new HttpRequestManage.httpCallback() {
                        @Override
                        public void success(String response, int id) {
                            callback.success(response,id);
                        }
                        @Override
                        public void error(Call call, Exception e, int id) {
                            callback.error(call,e,id);
                        }
                    });
                }
           }).start();
    }

    /**
     * 更新企业端附件
     * @param user
     * @param file1  营业执照
     * @param file2  药品许可证
     * @param file3
     * @param file4
     * @param file5
     * @param file6
     * @param callback
     */
    public static void  RongsunUpdateRegisterInfo(final UserBean user, final File file1,
                                          final File file2, final File file3, final File file4, final File file5, final File file6, final httpCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("uid", user.getId());
                params.put("cardduedate",user.getCardduedate());
                params.put("manageduedate",user.getManageduedate());
                params.put("files1",file1);     //file
                params.put("files2",file2);     //file
                params.put("files3",file3);     //file
                params.put("files4",file4);     //file
                params.put("files5",file5);     //file
                params.put("files6",file6);     //file
                HttpRequestManage.multipartRequest("app/RongshunUpdRregister2", params, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String response, int id) {
                        callback.success(response,id);
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        callback.error(call,e,id);
                    }
                });
            }
        }).start();
    }


    /**
     * 简单注册
     * @param uid   user id
     * @param companyName 企业名称
     * @param companyType 企业类型
     */
    public static void updateSimpleRegister(int uid,String companyName,String companyType, final File file1, final httpCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("uid", uid);
                params.put("companyName",companyName); //企业名称
                params.put("companyType",companyType);   //企业类型
                params.put("files1",file1);     //file
                HttpRequestManage.multipartRequest("app/UpdateSimpleRregister", params, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String response, int id) {
                        callback.success(response,id);
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        callback.error(call,e,id);
                    }
                });
            }
        }).start();
    }


    /**
     * get all categort
     * @param companyId servser company key
     * @param callback
     */
    public static void getAllCategory(int companyId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID",companyId);
        HttpRequestManage.getRequest("app/getAllCategory", params, callback);
    }

    /**
     * get menu all category
     * @param companyId server companykey
     * @param parentCid current parent category id
     * @param callback
     */
    public static void getChildCategory(int companyId,int parentCid,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID",companyId);
        params.put("parentCid",parentCid);
        HttpRequestManage.getRequest("app/getLevelCategory", params, callback);
    }

    public static void getCategory(int companyId, httpCallback callback) {

    }
    public static void getStoreAllCategory (int companyId, httpCallback callback) {

    }
    /**
     * get All Product Data
     * @param page  request page
     * @param uid anonymous user tourusr id or authorized useer id
     * @param companyId server company key
     * @param callback
     */
    public static void getAllProducts(int page,int uid,int companyId ,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("uid",uid);
        params.put("companyID",companyId);
        HttpRequestManage.getRequest("app/appAllProduct", params, callback);
    }

    /**
     * get store shop product
     * @param page  request page
     * @param uid anonymous user tourusr id or authorized useer id
     * @param companyId server company key
     * @param type sort type
     * @param callback
     */
    public static void getStoreShopProduct(int page,int uid,int companyId,String type ,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("uid",uid);
        params.put("companyID",companyId);
        params.put("sortType",type);
        HttpRequestManage.getRequest("app/appShopProduct" , params, callback);
    }

    /**
     * get store list data
     * @param uid current user id
     * @param callback
     */
    public static void getStoreListShowData(int uid,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/getStoreListShowData", params, callback);
    }



    /**
     * get category all product
     * @param page request page
     * @param uid anonymous user tourist id or authorized user id
     * @param companyId server company key
     * @param callback
     */
    public static void getCategoryAllProduct(int page,int uid,int companyId,int CategoryId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("uid",uid);
        params.put("companyID",companyId);
        params.put("firstCid",CategoryId);
        HttpRequestManage.getRequest("app/appFirstCategoryProduct", params, callback);
    }

    /**
     * get condition product list
     * @param page  request page
     * @param uid   anonymous user tourusr id or authorized userid
     * @param companyId server company key
     * @param firstCid  firstcategory  id
     * @param secondCid secondcategory id
     * @param area area
     * @param PcWebsite keyword
     * @param bussinessType business type
     * @param callback
     */
    public static void  getConditionProductList(int page,int uid,int companyId,int firstCid, int secondCid,String area, String PcWebsite ,int bussinessType, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("uid",uid);
        params.put("companyID",companyId);
        params.put("firstCid",firstCid);
        params.put("secondCid",secondCid);
        params.put("area",area);
        params.put("keyword",PcWebsite);
        params.put("bussinessType",bussinessType);
        HttpRequestManage.getRequest("app/getConditionProductListByBussinessType", params, callback);
    }

    /**
     * get product list to secondaryCategory id
     * @param page request page;
     * @param uid anonymous user tourist id or authorized user id;
     * @param cid current Categoryid
     * @param callback
     */
    public static void getCategoryProductList(int page,int uid,int cid,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("uid",uid);
        params.put("cid",cid);
        HttpRequestManage.getRequest("app/appCategoryProList", params, callback);
    }

    /**
     * list product levelId
     * @param page  request page;
     * @param uid anonymous user tourid  or authorized userid;
     * @param cid   current category id;
     * @param cidLevel  current category level;
     * @param callback
     */
    public static void getCategoryProductListByLevel(int page,int uid,int cid,int cidLevel,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("uid",uid);
        params.put("cid",cid);
        params.put("cidLevel",cidLevel);
        HttpRequestManage.getRequest("app/appCategoryLevelList", params, callback);
    }



    /**
     * get first category product list
     * @param page
     * @param uid
     * @param shopFirstcid
     * @param companyId
     * @param callback
     */
    public static void appFirstCidProductList(int page,int uid,int shopFirstcid,int companyId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("uid",uid);
        params.put("shopFirstcid",shopFirstcid);
        params.put("companyID",companyId);
        HttpRequestManage.getRequest("app/appFirstCidProductList", params, callback);
    }

    /**
     *  get category product list
     * @param companyId
     * @param page
     * @param uid
     * @param firstCid
     * @param shopcid
     * @param callback
     */
    public static void getShopCategoryProductList(int companyId,int page,int uid,int firstCid,int shopcid,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID",companyId);
        params.put("page",page);
        params.put("uid",uid);
        params.put("firstCid",firstCid);
        params.put("shopcid",shopcid);
        HttpRequestManage.getRequest("app/appShopCategoryProductList", params, callback);
    }


    /**
     *  get user shopcart message
     * @param userId
     * @param callback
     */
    public static void getShopcartProducts(int userId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",userId);
        HttpRequestManage.getRequest("app/appCartShow", params, callback);
    }

    /**
     *  get user shopcart message
     * @param userId
     * @param callback
     */
    public static void getUserShopcartProducts(int userId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",userId);
        HttpRequestManage.getRequest("app/appCartShowUsers", params, callback);
    }

    /**
     * delete user shopcart data
     * @param userId
     * @param orderItems
     * @param callback
     */
    public static void deleteShopcartProduct(int userId,List<OrderItemBean> orderItems ,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("userId",userId);
        for (int i = 0; i < orderItems.size(); i++) {
            int orderitemId = orderItems.get(i).getId();
            params.put("ois["+i+"].id",orderitemId);
        }
        HttpRequestManage.getRequest("app/appDeleteShopcart", params, callback);
    }

    /**
     * update product count
     * @param uid current user id
     * @param pid  product id
     * @param num  product number
     * @param callback
     */
    public static void updateProductCartNum(int uid,int pid,float num,int bussiness,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("pid",pid);
        params.put("uid",uid);
        params.put("num",num);
        params.put("bussinessType",bussiness);
        HttpRequestManage.getRequest("app/appUpProductCartNum", params, callback);
    }


    /**
     *  update  cart datanumber
     * @param uid current user  id
     * @param oiid  item id
     * @param num product number
     * @param callback
     */
    public static void updateCartNumOiid(int uid,int oiid,float num,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("oiid",oiid);
        params.put("uid",uid);
        params.put("num",num);
        HttpRequestManage.getRequest("app/appUpOrderitemCartNum", params, callback);
    }


    /**
     * get product detail message
     * @param pid product  ID
     * @param tagId current anonymous  ID
     * @param callback
     */
    public static void getProductDetailInfo(int pid,int tagId,int bussiness,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("pid",pid);
        params.put("uid",tagId);
        params.put("bussinessType",bussiness);
        HttpRequestManage.getRequest("app/getProductDetailDataByBussinessType", params, callback);
    }


    /**
     * count shopcart product message
     * @param orderItems  current  orders
     * @param userId    current user uid
     * @param bussiness  current  bussiness type
     * @param callback
     */
    public static void countShopcartData(List<OrderItemBean> orderItems,int userId ,int bussiness,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("bussinessType",bussiness);
        for (int i = 0; i < orderItems.size(); i++) {
            int orderitemId = orderItems.get(i).getId();
            params.put("ois["+i+"].id",orderitemId);
        }
        HttpRequestManage.getRequest("app/shopcartSettle", params, callback);
    }


    /**
     * confirm  user  shopcart order
     * @param orderItems
     * @param orderSource  order source : 1: shopcart items  0: direct buy  2: integral exchange
     * @param userId     user uid
     * @param addressId  coupon id
     * @param bussinessType  order business type
     * @param productResultantId   current ResultantID
     * @param callback
     */
    public static void orderConfirm(List<OrderItemBean> orderItems, int orderSource, int userId, int addressId, int bussinessType, int productResultantId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("bussinessType",bussinessType);
        params.put("productResultantId",productResultantId);
        for (int i = 0; i < orderItems.size(); i++) {
            if (orderSource == 1){
                int orderitemId= orderItems.get(i).getId();
                params.put("ois["+i+"].id",orderitemId);
            }
            else if(orderSource == 0)
            {
                params.put("ois["+i+"].uid",orderItems.get(i).getUid());
                params.put("ois["+i+"].pid",orderItems.get(i).getProduct().getId());
                params.put("ois["+i+"].number",orderItems.get(i).getNumber());
            }else  if(orderSource == 2 ) //  jififexchange product
            {
                params.put("ois["+i+"].pid",orderItems.get(i).getProduct().getId());
                params.put("ois["+i+"].number",orderItems.get(i).getNumber());
            }
        }
        if (orderSource == 1 || orderSource == 0){  // shopcart  buy product
            params.put("couponId",addressId);
            HttpRequestManage.getRequest("app/appOrderConfirmOrderAmount", params, callback);
        }else if (orderSource == 2){  // integral  buy product
            HttpRequestManage.getRequest("app/IntegralExchangeConfirm", params, callback);
        }
    }


    /**
     * get logistics charge persen
     * @param companyId
     * @param userId
     * @param orderList
     * @param callback
     */
    public static void appOrderYunfeiCharge(int companyId,int userId,List<UserOrderInfoBean> orderList, httpCallback callback){
        Map<String, String> params = new HashMap<>();
        Gson gson = new Gson();
        String listStr = gson.toJson(orderList);
        if(listStr.contains("%"))
        {
            listStr =listStr.replace("%","");
        }
        params.put("companyID",String.valueOf(companyId));
        params.put("userId",String.valueOf(userId));
        params.put("orderInfo",listStr);
        HttpRequestManage.postRequest("app/appOrderYunfeiCharge", params, callback);
    }

    /**
     * submit shopcart orders
     * @param orderList
     * @param companyId
     * @param userId
     * @param address  current contact address
     * @param post
     * @param name
     * @param telephone
     * @param bussinessType
     * @param isjifen coupon id
     * @param callback
     */
    public static void submitOrderList2(Context context, List<UserOrderInfoBean> orderList, int companyId, int userId, String address, String post, String name, String telephone, int bussinessType, int isjifen, httpCallback callback){
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < orderList.size(); i++) {
            UserOrderInfoBean orderInfoBean = orderList.get(i);
            List<OrderItemBean> orderItems = orderInfoBean.getOrderItems();
            for (OrderItemBean o:orderItems) {
                o.setProduct(null);
            }
            orderInfoBean.setTbAdmin(null);
            orderInfoBean.setReceiver(name);
            orderInfoBean.setAddress(address);
            orderInfoBean.setPost(post);
            orderInfoBean.setMobile(telephone);
            orderInfoBean.setCreatetype("app");
            boolean uselocalUrl = context.getResources().getBoolean(R.bool.uselocalUrl);
            if(uselocalUrl){
                orderInfoBean.setNotes("debug");
            }
        }
        Gson gson = new Gson();
        String listStr = gson.toJson(orderList);
        if(listStr.contains("%"))
        {
            listStr =listStr.replace("%","");
        }
        params.put("userId", String.valueOf(userId));
        params.put("orderInfo", listStr);
        params.put("couponId", String.valueOf(isjifen));
        params.put("bussinessType",String.valueOf(bussinessType));
        HttpRequestManage.postRequest("app/appSubmitOrdersByShopcart", params, callback);
    }



    /**
     *  get jifen store data
     * @param userid
     * @param servecompanyId
     * @param callback
     */
    public static void getStoreIntegralShop(int userid , int servecompanyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userid);
        params.put("storeCompanyId", servecompanyId);
        HttpRequestManage.getRequest("app/getStoreIntegralShop", params, callback);
    }


    /**
     * jifen store order submit
     * @param orderList
     * @param userId
     * @param address
     * @param post
     * @param name
     * @param telephone
     * @param callback
     */
    public static void  submitJifenOrderPay(List<UserOrderInfoBean> orderList, int userId, String address, String post, String name, String telephone, httpCallback callback){
        Map<String, Object> params = new HashMap<>();

        params.put("userId", userId);

        params.put("orders[" + 0 + "].uid", userId);
        params.put("orders[" + 0 + "].address", address);
        params.put("orders[" + 0 + "].post", post);
        params.put("orders[" + 0 + "].receiver", name);
        params.put("orders[" + 0 + "].mobile", telephone);
        params.put("orders[" + 0  + "].usermessage", orderList.get(0).getUsermessage());
        params.put("orders[" + 0  + "].total", orderList.get(0).getTotal());
        params.put("orders[" + 0 + "].businessbuytype", 0);
        params.put("orders[" + 0  + "].companyid", orderList.get(0).getCompanyid());
        params.put("orders[" + 0 + "].createtype", "app");

        OrderItemBean orderItemBean = orderList.get(0).getOrderItems().get(0);
        params.put("orders[" + 0 + "].orderItems[" + 0 + "].pid", orderItemBean.getPid());
        params.put("orders[" + 0 + "].orderItems[" + 0 + "].number", orderItemBean.getNumber());
        HttpRequestManage.getRequest("app/requestJifenPay", params, callback);
    }



    /**
     * alipay or wechat pay order parameter
     * @param orderList
     * @param callback
     */
    public static void getOrderData(List<UserOrderInfoBean> orderList, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < orderList.size(); i++) {
            params.put("orders[" + i + "].id", orderList.get(i).getId());
        }
        HttpRequestManage.getRequest("app/getOrderData", params, callback);
    }
    /**
     * order all  producthistory
     * @param orderId   current order id
     * @param callback
     */
    public static void getOrderItems(int orderId,httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("orderId",orderId);
        HttpRequestManage.getRequest("app/getOrderItems", params, callback);
    }

    /**
     * get user address list
     * @param userId user uid
     * @param callback
     */
    public static void getAddressList(int userId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",userId);
        HttpRequestManage.getRequest("app/appAddressShow", params, callback);
    }


    /**
     * add new address
     * @param uid
     * @param companyId
     * @param address
     * @param callback
     */
    public static void addAddressInfo(int uid, int companyId, AddressBean address,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("fuzzyAddress",address.getFuzzyAddress());  // address
        params.put("detailedAddress",address.getDetailedAddress());  // detaid address
        params.put("addressee",address.getAddressee());  // user name
        params.put("telephone",address.getTelephone());   // telephone
        params.put("defaul",address.getDefaul()); // is or not default
        params.put("code","000000");
        params.put("companyid",companyId);
        HttpRequestManage.getRequest("app/appAddAddress", params, callback);
    }

    /**
     *  update address
     * @param uid
     * @param address
     * @param callback
     */
    public static void updateUserAddress(int uid, AddressBean address,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("id", address.getId());  // addressId
        params.put("fuzzyAddress",address.getFuzzyAddress());  //  address
        params.put("detailedAddress", address.getDetailedAddress());
        params.put("addressee", address.getAddressee());  //  name
        params.put("telephone",address.getTelephone());   //  telephone
        params.put("defaul",address.getDefaul());
        params.put("code","000000");
        HttpRequestManage.getRequest("app/appUpdAddress", params, callback);
    }

    /**
     * delete user address
     * @param userId current user id
     * @param addressId current deleteid
     * @param callback
     */
    public static void deleteAddress(int userId, int addressId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",userId);
        params.put("addressId",addressId);
        HttpRequestManage.getRequest("app/appDelAddress", params, callback);
    }

    /**
     * select address new order
     * @param uid current user  id
     * @param addressId  default addressId
     * @param callback
     */
    public static void selectAddress(int uid,int addressId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("addressId",addressId);
        HttpRequestManage.getRequest("app/appSelectAddress", params, callback);
    }

    /**
     * get address  data
     * @param companyId comapny server key
     * @param region  current region of user  address
     * @param callback
     */
    public static void getLogisticsByAddress(int companyId,String region,int uid,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID",companyId);
        params.put("region",region);
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/getLogisticsByAddressUid", params, callback);
    }


    /**
     * pay result message
     * @param orderCodes  pay order list
     * @param payWay      pay way
     * @param callback
     */
    public static void paySuccessResult(String orderCodes,int payWay,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("payOrdercode",orderCodes);
        params.put("billOnline",payWay);
        HttpRequestManage.getRequest("app/appPayResultWithBill", params, callback);
    }

    /**
     * get order numbers
     * @param uid current user uid
     * @param callback
     */
    public static void getOrderStatusNumber(int uid,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/appOrderSize", params, callback);
    }

    /**
     * get review order message
     * @param uid
     * @param callback
     */
    public static void getReviewOrderData(int uid,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/appOrderReviewList", params, callback);
    }
    /**
     * get order list data
     * @param page request page
     * @param uid int   current user uid
     * @param status    current status no pay order or other status oder
     * @param bussinessType 1: customer orders, otherwise own orders
     * @param callback
     */
    public static void getOrderListByStatus(int page,int uid,String status,int bussinessType,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("uid",uid);
        params.put("status",status);
        if( bussinessType == 1){ // statf and customer
            HttpRequestManage.getRequest("app/appCustomerOrderShow", params, callback);
        }else{
            HttpRequestManage.getRequest("app/appOrderShow", params, callback);
        }
    }

    /**
     * get refund order list data
     * @param uid int   current user uid
     * @param callback
     */
    public static void getRefundOrderList(int uid,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/appMyRefund", params, callback);
    }



    /**
     * get order  detail messge
     * @param oid    current order  id
     * @param callback
     */
    public static void getOrderInfo(int oid,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("oid",oid);
        HttpRequestManage.getRequest("app/getOrderResult", params, callback);
    }

    /**
     * get order items data
     * @param oid    current order  id
     * @param callback
     */
    public static void getOrderitemsData(int oid,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("oid",oid);
        HttpRequestManage.getRequest("app/getOrderItemsData", params, callback);
    }


    /**
     * get Shopcart Product Number
     * @param uid current user id
     * @param callback
     */
    public static void getShopcartNum(int uid,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/appCartsNumber", params, callback);
    }



    /**
     * Order Confirmation Receipt
     * @param orderId  current order  id
     * @param companyId  comapny ID Key
     * @param callback
     */
    public static void orderConfirmReceipt(int orderId,int companyId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("oid",orderId);
        params.put("companyId",companyId);
        HttpRequestManage.getRequest("app/appCompanyConfirmReceipt", params, callback);
    }

    /**
     * cancel order
     * @param uid current user id
     * @param orderList  current products  action order
     * @param callback
     */
    public static void ordersCancel(int uid,List<UserOrderInfoBean> orderList,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("userId",uid);
        for (int i = 0; i < orderList.size(); i++) {
            params.put("oids["+i+"]",orderList.get(i).getId());
        }
        HttpRequestManage.getRequest("app/appCancelOrders", params, callback);
    }

    /**
     * order cancel
     * @param uid current user id
     * @param orderId  current order id
     * @param callback
     */
    public static void orderCancel(int uid,int orderId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("userId",uid);
        params.put("oids["+0+"]",orderId);
        HttpRequestManage.getRequest("app/appCancelOrders", params, callback);
    }

    /**
     * search product
     * @param page
     * @param search   text value
     * @param uid
     * @param companyId
     * @param callback
     */
    public static void searchProduct(int page , String search, int uid, int companyId, int firstCid, int secondCid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("keyword",search);
        params.put("uid",uid);
        params.put("companyId",companyId);
        params.put("cid",firstCid);  // first and main category
        params.put("secondCid",secondCid);   //  second index category
        HttpRequestManage.getRequest("app/appProductSearch", params, callback);
    }


    /**
     * search  Shopcid Product
     * @param page
     * @param search   text value
     * @param uid
     * @param companyId
     * @param callback
     */
    public static void searchShopcidProduct(int page , String search, int uid, int companyId, int shopcid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("keyword",search);
        params.put("uid",uid);
        params.put("companyId",companyId);
        params.put("shopcid",shopcid);  //  category id
        HttpRequestManage.getRequest("app/appShopCidProductSearch", params, callback);
    }

    /**
     * orderttem Refund Submit
     * @param orderItems
     * @param refundType  refund type
     * @param callback
     */
    public static void orderRefundListSubmit(List<OrderItemBean> orderItems, int refundType,String cause, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < orderItems.size(); i++) {
            int orderitemId = orderItems.get(i).getId();
            params.put("ois["+i+"].id",orderitemId);
            params.put("ois["+i+"].refundNumber",orderItems.get(i).getRefundNumber());
        }
        params.put("type",refundType);
        params.put("cause",cause);
        HttpRequestManage.getRequest("app/appRefundItemlist", params, callback);
    }


    /**
     * get order  prduct data
     * @param oiid
     * @param callback
     */
    public static void getOrderitemRefundInfo(int oiid ,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("oiid",oiid);
        HttpRequestManage.getRequest("app/appOrderitemRefund", params, callback);
    }


    /**
     * get order  prduct data
     * @param oiid
     * @param callback
     */
    public static void getOrderitemData(int oiid ,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("oiid",oiid);
        HttpRequestManage.getRequest("app/getOrderItemState", params, callback);
    }



    /**
     * order refund  cancel
     * @param uid
     * @param orderItems
     * @param callback
     */
    public static void orderRefundCancel(int uid, List<RefundBean> orderItems, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("id",uid);
        for (int i = 0; i < orderItems.size(); i++) {
            int orderInt = orderItems.get(i).getId();
            params.put("exRefundIds["+i+"]",orderInt);
        }
        HttpRequestManage.getRequest("app/appRefundCancel", params, callback);
    }

    /**
     * 提交  退回快递信息
     * @param orderItemEx    oderItemId
     * @param expressCompany  company
     * @param orderCode   order code
     * @param callback
     */
    public static void orderRefundLogisticsInfo(int orderItemEx,String expressCompany,String orderCode, httpCallback callback){
        Map<String,Object> params=new HashMap<>();
        params.put("rid",orderItemEx);
        params.put("expresscompany",expressCompany);
        params.put("expressordercode",orderCode);
        HttpRequestManage.getRequest("app/appRefundExpress",params,callback);
    }



    /**
     * update Header Picture
     * @param uid
     * @param file
     * @param callback
     */
    public static void updateUserHead(int uid, File file, httpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("files", file);
        HttpRequestManage.multipartRequest("app/appUpdateUserAvatar", params, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                callback.success(response, id);
            }
            @Override
            public void error(Call call, Exception e, int id) {
                callback.error(call, e, id);
            }
        });
    }

    /**
     * 即时聊天发送图片
     * @param uid
     * @param serviceId
     * @param companyId
     * @param file
     * @param callback
     */
    public static void sendPicture(int uid, String serviceId, int companyId, File file, httpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("serviceId", serviceId);
        params.put("companyID", companyId);
        params.put("picture", file);
        HttpRequestManage.multipartRequest("app/sendChatPictureWithComID", params, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                callback.success(response, id);
            }
            @Override
            public void error(Call call, Exception e, int id) {
                callback.error(call, e, id);
            }
        });
    }

    /**
     * 发送 crash log file
     * @param companyId
     * @param file
     * @param callback
     */
    public static void  sendCrashFile(int companyId, File file, httpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyId);
        params.put("logfile", file);
        HttpRequestManage.multipartRequest("app/sendCrashLogFile", params, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                callback.success(response, id);
            }
            @Override
            public void error(Call call, Exception e, int id) {
                callback.error(call, e, id);
            }
        });
    }


    /**
     * get admin info
     * @param companyId
     * @param callback
     */
    public static void getAdminInfo(int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("CompanyId", companyId);
        HttpRequestManage.getRequest("app/appGetAdminInfo", params, callback);
    }


    /**
     * 搜索订单
     * @param search
     * @param uid
     * @param companyId
     * @param bussinessType
     * @param callback
     */
    public static void  searchOrder(String search, int uid, int companyId, int bussinessType, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("search",search);
        params.put("uid",uid);
        params.put("companyID",companyId);
        params.put("bussinessType",bussinessType);
        HttpRequestManage.getRequest("app/searchOrderWithBussinessType", params, callback);
    }

    /**
     * search order list for kewyword / year
     * expend find time
     * @param page
     * @param search
     * @param uid
     * @param startTime
     * @param endTime
     * @param status
     * @param bussinessType
     * @param callback
     */
    public static void getOrdersByTime(int page, String search, int uid, String startTime, String endTime, String status, int bussinessType, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("search",search);
        params.put("uid",uid);
        params.put("startTime",startTime);
        params.put("endTime",endTime);
        params.put("status",status);
        params.put("bussinessType",bussinessType);
        HttpRequestManage.getRequest("app/searchOrderWithTime", params, callback);
    }

    /**
     * get company message
     * @param companyId
     * @param callback
     */
    public static void getTbCompanyInfo(int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getTbCompanyInfo", params, callback);
    }

    /**
     * to get alipay server prapam data
     * @param orderList
     * @param appId
     * @param orderNumber
     * @param price
     * @param title
     * @param description
     * @param callback
     */
    public static void getAlipaySignInfo(List<UserOrderInfoBean> orderList, String appId, String orderNumber, String price, String title, String description, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < orderList.size(); i++) {
            params.put("oids[" + i + "]", orderList.get(i).getId());
        }
        params.put("appId", appId);
        params.put("productCode", "QUICK_MSECURITY_PAY");
        params.put("outTradeNo", orderNumber);
        params.put("totalAmount", price);
        params.put("body", description);
        params.put("subject", title);
        HttpRequestManage.getRequest("app/appGetAlipayKey", params, callback);
    }
    /**
     * 修改密码
     * @param uid
     * @param oldPassword
     * @param newPassword
     * @param callback
     */
    public static void fixPassword(int uid, String oldPassword, String newPassword, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("oldpw", oldPassword);
        params.put("newpw", newPassword);
        HttpRequestManage.getRequest("app/fixUserPassword", params, callback);
    }

    /**
     *  wechart get prama data
     * @param orderList
     * @param appId
     * @param orderNumber
     * @param price
     * @param description
     * @param callback
     */
    public static void wechatPaySubmit(List<UserOrderInfoBean> orderList, String appId, String orderNumber, String price, String description, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < orderList.size(); i++) {
            params.put("oids[" + i +"]", orderList.get(i).getId());
        }
        params.put("appID", appId);
        params.put("out_trade_no", orderNumber);
        params.put("total_fee", price);
        params.put("body", description);
        HttpRequestManage.getRequest("app/appWXUnifiedOrder", params, callback);
    }

    /**
     * dz call back
     * @param orderList
     * @param payOrdercode
     * @param total_fee
     * @param callback
     */
    public static void billPay( List<UserOrderInfoBean> orderList, String payOrdercode, String total_fee, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < orderList.size(); i++) {
            params.put("oids[" + i + "]", orderList.get(i).getId());
        }
        params.put("orderCode", payOrdercode);
        params.put("total_fee", total_fee);
        HttpRequestManage.getRequest("app/requestBillPay", params, callback);
    }

    /**
     * transfer call back
     * @param orderList
     * @param payOrdercode
     * @param total_fee
     * @param callback
     */
    public static void transferPay( List<UserOrderInfoBean> orderList, String payOrdercode, String total_fee, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < orderList.size(); i++) {
            params.put("oids[" + i +"]", orderList.get(i).getId());
        }
        params.put("orderCode", payOrdercode);
        params.put("total_fee", total_fee);
        HttpRequestManage.getRequest("app/requestTransferPay", params, callback);
    }


    /**
     * get 易宝支付data
     * @param orderList
     * @param payWay
     * @param orderId
     * @param orderAmount
     * @param orderName
     * @param callback
     */
    public static void yeepay(List<UserOrderInfoBean> orderList, int  payWay, String orderId, String orderAmount, String orderName, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < orderList.size(); i++) {
            params.put("oids[" + i +"]", orderList.get(i).getId());
        }
        params.put("companyID",payWay);
        params.put("orderId", orderId);
        params.put("orderAmount", orderAmount);
        params.put("goodsName", orderName);
        params.put("payWay", "USER_SCAN");
        params.put("channel", "ALIPAY");
        String ipAddress = CommonUtil.getIpAddress("eth1");
        if (!TextUtils.isEmpty(ipAddress)) {
            params.put("userIp", ipAddress);
        } else {
            params.put("userIp", "192.168.0.122");
        }
        params.put("appId", "");
        params.put("userId", "");
        HttpRequestManage.getRequest("yee/aggPay", params, callback);
    }

    /**
     * get 易宝支付data
     * @param orderList
     * @param payWay
     * @param orderId
     * @param orderAmount
     * @param orderName
     * @param callback
     */
    public static void yeepayQRcode(List<UserOrderInfoBean> orderList, int  payWay, String orderId, String orderAmount, String orderName, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < orderList.size(); i++) {
            params.put("oids[" + i +"]", orderList.get(i).getId());
        }
        params.put("companyID",payWay);
        params.put("orderId", orderId);
        params.put("orderAmount", orderAmount);
        params.put("goodsName", orderName);
        String ipAddress = CommonUtil.getIpAddress("eth1");
        if (!TextUtils.isEmpty(ipAddress)) {
            params.put("userIp", ipAddress);
        } else {
            params.put("userIp", "192.168.0.122");
        }
        params.put("appId", "");
        HttpRequestManage.getRequest("yee/aggPayQRcode", params, callback);
    }

    /**
     * 查询易宝支付状态
     * @param payWay
     * @param orderId
     * @param callback
     */
    public static void yeepayquery(int  payWay, String orderId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", payWay);
        params.put("orderId", orderId);
        HttpRequestManage.getRequest("yee/payQuery", params, callback);
    }

    /**
     * get VersionData
     * @param companyId
     * @param callback
     */
    public static void getAppVersionInfo(int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", companyId);
        HttpRequestManage.getRequest("app/getAppVersionInfo", params, callback);
    }

    /**
     * get xupdate data
     * @param companyId
     * @param versionCode
     * @param url
     * @param callback
     */
    public static void getXUpdateVersionInfo(int companyId, int versionCode, String url, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyId);
        params.put("appVersionCode", versionCode);
        params.put("urlPath", url);
        HttpRequestManage.getRequest("app/getXUpdateVersionInfo", params, callback);
    }

    /**
     *
     * @param userName
     * @param emailBox
     * @param companyId
     * @param callback
     */
    public static void verificationAccountAndEmail(String  userName, String emailBox, int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("userName",userName);
        params.put("emailBox",emailBox);
        params.put("companyID", companyId);
        HttpRequestManage.getRequest("app/verificationAccountAndEmail", params, callback);
    }

    /**
     *
     * @param userName
     * @param emailBox
     * @param companyId
     * @param callback
     */
    public static void sendCodeToEmailBox(String  userName, String emailBox, int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("userName",userName);
        params.put("emailBox",emailBox);
        params.put("companyID", companyId);
        HttpRequestManage.getRequest("app/sendCodeToEmailBox", params, callback);
    }

    /**
     *
     * @param userName
     * @param code
     * @param companyId
     * @param callback
     */
    public static void verificationCode(String  userName, String code, int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("userName",userName);
        params.put("code",code);
        params.put("companyID", companyId);
        HttpRequestManage.getRequest("app/verificationEmailCode", params, callback);
    }

    /**
     *
     * @param userName
     * @param newPassword
     * @param companyId
     * @param callback
     */
    public static void resetPassword(String  userName, String newPassword, int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("userName",userName);
        params.put("newpw",newPassword);
        params.put("companyID", companyId);
        HttpRequestManage.getRequest("app/resetPassword", params, callback);
    }

    /**
     * 即时聊天获取工作人员数据
     * @param companyId
     * @param uid
     * @param callback
     */
    public static void getSalesmanList(int companyId, int uid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID",companyId);
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/getSalesmanListByUid", params, callback);
    }

    /**
     * 收藏
     * @param pid
     * @param uid
     * @param callback
     */
    public static void  collectProduct(int pid, int uid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/appCollect", params, callback);
    }

    /**
     * 获取收藏
     * @param uid
     * @param callback
     */
    public static void getAllFavoriteData(int uid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/getAllFavoriteData", params, callback);
    }

    /**
     *  删除收藏
     * @param fids
     * @param uid
     * @param callback
     */
    public static void delFavoriteData(List<Favorite> fids, int uid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < fids.size(); i++) {
            int itemId = fids.get(i).getId();
            params.put("fids["+i+"]", itemId);
        }
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/delFavoriteProduct", params, callback);
    }

    /**
     * 获取浏览记录
     * @param uid
     * @param callback
     */
    public static void getBrowsLogData(int uid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/getBrowseLogData", params, callback);
    }

    /**
     *  删除用户浏览记录
     * @param browseIds
     * @param callback
     */
    public static void deleteBrowseData(List<BrowseLog> browseIds, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < browseIds.size(); i++) {
            int itemId = browseIds.get(i).getId();
            params.put("bids["+i+"]", itemId);
        }
        HttpRequestManage.getRequest("app/appDelBrowselog", params, callback);
    }

    /**
     * 用户全部删除浏览记录
     * @param uid
     * @param callback
     */
    public static void deleteAllBrowseData(int uid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/appAllDelBrowselog", params, callback);
    }

    /**
     *  获取商品相似推荐
     * @param pid
     * @param uid
     * @param callback
     */
    public static void getProductRecommData(int pid, int uid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("cid",pid);
        HttpRequestManage.getRequest("app/getProductSameRecom", params, callback);
    }

    /**
     * 获取  home 页面商品数据
     * @param uid
     * @param companyId
     * @param resultantId
     * @param page
     * @param callback
     */
    public static void getHomeResultantProduct(int uid,int companyId,int resultantId,Integer page,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("companyID",companyId);
        params.put("shopcid",resultantId);
        params.put("page",page);
        HttpRequestManage.getRequest("app/getResultantProductData", params, callback);
    }

    /**
     * 获取商品一级分类
     * @param companyId
     * @param callback
     */
    public static void getResultantCategoryList(int companyId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID",companyId);
        HttpRequestManage.getRequest("app/getResultantCategoryList", params, callback);
    }

    /**
     * 获取商品活动
     * @param uid
     * @param companyId
     * @param callback
     */
    public static void getHomeActivityData(int uid,int companyId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("companyID",companyId);
        HttpRequestManage.getRequest("app/getHomeActionData", params, callback);
    }

    /**
     * 获取活动数据
     * @param uid
     * @param companyId
     * @param callback
     */
    public static void getStoreActivityData(int uid,int companyId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("companyID",companyId);
        HttpRequestManage.getRequest("app/getStoreActionData", params, callback);
    }

    /**
     *  获取活动商品列表
     * @param page
     * @param uid
     * @param companyId
     * @param activityType
     * @param callback
     */
    public static void getStoreActivityProductList(int page,int uid,int companyId,String activityType,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("uid",uid);
        params.put("companyID",companyId);
        params.put("activityType",activityType);
        HttpRequestManage.getRequest("app/getStoreActionProductData", params, callback);
    }

    /**
     * 积分用户
     * @param uid
     * @param storeCompanyId
     * @param callback
     */
    public static void getStoreUserInfo(int uid, int storeCompanyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("storeCompanyId",storeCompanyId);
        HttpRequestManage.getRequest("app/getStoreUserInfo", params, callback);
    }

    /**
     * 获取各个活动
     * @param uid
     * @param companyId
     * @param activityId
     * @param pageSize
     * @param callback
     */
    public static void getSingleActivity(int uid,int companyId,int activityId,int pageSize,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("companyID",companyId);
        params.put("activityId",activityId);
        params.put("pageSize",pageSize);
        HttpRequestManage.getRequest("app/getActionListById", params, callback);
    }

    /**
     *  获取特价活动
     * @param page
     * @param pageSize
     * @param uid
     * @param companyId
     * @param discountID
     * @param callback
     */
    public static void getActivityTejiaData(int page,int pageSize,int uid,int companyId,int discountID,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("pageSize",pageSize);
        params.put("uid",uid);
        params.put("companyID",companyId);
        params.put("discountID",discountID);
        HttpRequestManage.getRequest("app/getTejiaActionProductList", params, callback);
    }

    /**
     * 满减活动 数据
     * @param page
     * @param pageSize
     * @param uid
     * @param companyId
     * @param fullReductionID
     * @param callback
     */
    public static void getActivityManjianData(int page,int pageSize,int uid,int companyId,int fullReductionID,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("pageSize",pageSize);
        params.put("uid",uid);
        params.put("companyID",companyId);
        params.put("fullReductionID",fullReductionID);
        HttpRequestManage.getRequest("app/getFullreductionActionProductList", params, callback);
    }
    /**
     * 再次购买 product add to buy shopcart
     * @param orderId
     * @param uid
     * @param bussinessType
     * @param callback
     */
    public static void addOitemListToCart(int orderId,int uid,int bussinessType,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("oid",orderId);
        params.put("userId",uid);
        params.put("bussinessType",bussinessType);
        HttpRequestManage.getRequest("app/appBuyAgainWithBussiness", params, callback);
    }

    /**
     *
     * @param pid
     * @param uid
     * @param companyId
     * @param callback
     */
    public static void getExchangeProductListData(int pid,int uid,int companyId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("pid",pid);
        params.put("uid",uid);
        params.put("companyID",companyId);
        HttpRequestManage.getRequest("app/getExchangeProductsData", params, callback);
    }

    /**
     *  get shopcart product exchange list data
     * @param shopcartOiid
     * @param callback
     */
    public static void getShopcartProductExchangelistData(int shopcartOiid,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("shopcartOiid",shopcartOiid);
        HttpRequestManage.getRequest("app/getShopcartProductExchangeList", params, callback);
    }


    /**
     *
     * @param application
     * @param mainOiid
     * @param orderItems
     * @param callback
     */
    public static void addExchangeProductToShopcart(MainApplication application, int mainOiid, List<OrderItemBean> orderItems ,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("mainOiid",mainOiid);
        for (int i = 0; i < orderItems.size(); i++) {
            int itemId = orderItems.get(i).getId();
            if (itemId != 0){
                params.put("ois["+i+"].id",itemId);
            }
            params.put("ois["+i+"].pid",orderItems.get(i).getProduct().getId());
            params.put("ois["+i+"].number",orderItems.get(i).getNumber());
            params.put("ois["+i+"].promoteprice",orderItems.get(i).getProduct().getPromoteprice(application.getSalePriceType(), application.getScalenumber()));

            if (orderItems.get(i).getExchangestate() > 0){
                params.put("ois["+i+"].exchangestate",orderItems.get(i).getExchangestate());
            }
            params.put("ois["+i+"].chosed",orderItems.get(i).getChosed());

        }
        HttpRequestManage.getRequest("app/addExchangeProductToShopcart", params, callback);
    }


    /**
     * 获取即时聊天 Socket 地址
     * @param callback
     */
    public static void getChatSocketUrl(httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        HttpRequestManage.getRequest("app/appGetRealmName", params, callback);
    }

    /**
     * 获取聊天记录
     * @param uid
     * @param companyId
     * @param page
     * @param callback
     */
    public static void getStoreChatLog(int uid,int companyId,int page,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("companyID",companyId);
        params.put("page",page);
        HttpRequestManage.getRequest("app/appTalkNotes", params, callback);
    }

    /**
     * autoChatProduct
     * @param companyId
     * @param callback
     */
    public static void getMessageAutoProblem(int companyId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID",companyId);
        HttpRequestManage.getRequest("app/getMessageAutoProblem", params, callback);
    }

    /**
     *
     * @param uid
     * @param companyId
     * @param oid
     * @param callback
     */
    public static void getTalkPrescription(int uid,int companyId,int oid,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("companyID",companyId);
        params.put("oid",oid);
        HttpRequestManage.getRequest("app/appTalkPrescription", params, callback);
    }

    /**
     * get order prescription List
     * @param orderId
     * @param uid
     * @param callback
     */
    public static void getOrderPrescriptionlog(int orderId,int uid,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("oid",orderId);
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/appPrescriptionLog", params, callback);
    }

    /**
     * get all Emoji
     * @param callback
     */
    public static void  getAllEmoji(httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        HttpRequestManage.getRequest("app/getAllEmoji", params, callback);
    }

    /**
     * get companykey area
     * @param companyId
     * @param callback
     */
    public static void getProductAreaList(int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getAllProductArea", params, callback);
    }

    /**
     * submit Bargain Data
     * @param orderItems
     * @param message
     * @param callback
     */
    public static void submitBargainData(List<OrderItemBean> orderItems, String message, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < orderItems.size(); i++) {
            params.put("orderItems["+i+"].id",orderItems.get(i).getId());
            params.put("orderItems["+i+"].bargainPrice",orderItems.get(i).getBargainPrice());
        }
        params.put("message",message);
        HttpRequestManage.getRequest("app/submitBargain", params, callback);
    }

    /**
     *  get home Ad data
     * @param companyId
     * @param callback
     */
    public static void getAdShopData(int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getAdShopData", params, callback);
    }
    /**
     * company honor
     * @param companyId
     * @param callback
     */
    public static void getCompanyhonor(int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getCompanyhonor", params, callback);
    }

    /**
     * product PopData
     * @param companyId
     * @param callback
     */
    public static void getProductPopData(int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getProductPopData", params, callback);
    }

    /**
     * 滚动图
     * @param companyId
     * @param uid
     * @param callback
     */
    public static void getLunbotuData(int companyId, int uid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyId);
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/getLunbotuData", params, callback);
    }

    /**
     * 订单是不是在退货时间内
     * @param oid
     * @param companyId
     * @param callback
     */
    public static void checkRefundEffective(int oid, int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("companyID", companyId);
        HttpRequestManage.getRequest("app/checkRefundEffective", params, callback);
    }

    /**
     * crash
     * @param crashData
     * @param callback
     */
    public static void sendCrash(String crashData, httpCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("crashData", crashData);
        HttpRequestManage.postRequest("app/sendAndSaveCrashLogFile", params, callback);
    }

    /**
     * send sms code find password
     * @param companyId
     * @param phoneNumber
     * @param appId
     * @param callback
     */
    public static void sendSmsCodeFindPw(int companyId, String phoneNumber, String appId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID",companyId);
        params.put("phoneNumber",phoneNumber);
        params.put("appId",appId);
        HttpRequestManage.getRequest("app/sendSmsCodeFindPw", params, callback);
    }

    /**
     * send message register
     * @param companyId
     * @param phoneNumber
     * @param appId
     * @param callback
     */
    public static void sendSmsCodeRegister(int companyId, String phoneNumber, String appId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID",companyId);
        params.put("phoneNumber",phoneNumber);
        params.put("appId",appId);
        HttpRequestManage.getRequest("app/sendRegisterSmsCode", params, callback);
    }

    /**
     * send login message
     * @param companyId
     * @param phoneNumber
     * @param appId
     * @param callback
     */
    public static void sendLoginSmsCode(int companyId, String phoneNumber, String appId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID",companyId);
        params.put("phoneNumber",phoneNumber);
        params.put("appId",appId);
        HttpRequestManage.getRequest("app/sendLoginSmsCode", params, callback);
    }

    /**
     * check Order Bargain
     * @param orderId
     * @param callback
     */
    public static void checkOrderBargain(int  orderId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("oid",orderId);
        HttpRequestManage.getRequest("app/checkOrderBargain", params, callback);
    }

    /**
     * bargainList
     * @param orderId
     * @param callback
     */
    public static void getOrderBargain(int orderId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("oid",orderId);
        HttpRequestManage.getRequest("app/getOrderBargain", params, callback);
    }

    /**
     *  customer data list
     * @param companyId
     * @param userName
     * @param searchKey
     * @param callback
     */
    public static void searchCustomerDataList(int companyId,String userName,String searchKey ,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyId);
        params.put("userName", userName);
        params.put("searchKey", searchKey);
        HttpRequestManage.getRequest("app/searchCustomerData", params, callback);
    }

    /**
     *  customer -- staff to addto cart
     * @param pid
     * @param uid
     * @param userNumber
     * @param bussinessType
     * @param cartType
     * @param callback
     */
    public static void addProductToCart(int pid,int uid,float userNumber, int bussinessType,int cartType ,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        params.put("uid", uid);
        params.put("num", userNumber);
        params.put("bussinessType", bussinessType);
        params.put("add", cartType);
        HttpRequestManage.getRequest("app/addUserCart", params, callback);
    }

    /**
     * customer list
     * @param uid
     * @param callback
     */
    public static void customerCartShow(int uid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        HttpRequestManage.getRequest("app/customerCartShow", params, callback);
    }

    /**
     * init staff  cartNumber ,and get number
     * @param uid
     * @param callback
     */
    public static void replaceCartProductNum(int uid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        HttpRequestManage.getRequest("app/appReplaceCartsNumber", params, callback);
    }

    /**
     * get company category
     * @param companyId
     * @param callback
     */
    public static void getHomeCategorys(int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyId);
        HttpRequestManage.getRequest("app/appGetHomeCategorys", params, callback);
    }

    /**
     * 预存发票信息
     * @param uid
     * @param header
     * @param callback
     */
    public static void uploadInvoiceHeader(int uid, InvoiceHeader header, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("companyid", header.getCompanyid());
        params.put("headertype", header.getHeadertype());
        params.put("headername", header.getHeadername());
        params.put("dutyid", header.getDutyid());
        if(!TextUtils.isEmpty(header.getBankname())){
            params.put("bankname", header.getBankname());
        }
        if(!TextUtils.isEmpty(header.getBanknumber())){
            params.put("banknumber", header.getBanknumber());
        }
        if(!TextUtils.isEmpty(header.getAddress())){
            params.put("address", header.getAddress());
        }
        if(!TextUtils.isEmpty(header.getPhone())){
            params.put("phone", header.getPhone());
        }
        HttpRequestManage.getRequest("app/uploadInvoiceHeader", params, callback);
    }

    public static void getInvoiceHeaderList(int uid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        HttpRequestManage.getRequest("app/invoiceHeaderList", params, callback);
    }

    /**
     * orders invoice
     * @param invoice
     * @param orderItems
     * @param callback
     */
    public static void updateOrderInvoiceInfo(Invoice invoice, List<OrderItemBean> orderItems, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("oid", invoice.getOid());
        params.put("ordercode", invoice.getOrdercode());
        params.put("uid", invoice.getUid());
        params.put("username", invoice.getUsername());
        params.put("companyid", invoice.getCompanyid());
        params.put("headertype", invoice.getHeadertype());
        params.put("headername", invoice.getHeadername());
        params.put("dutyid", invoice.getDutyid());
        if(!TextUtils.isEmpty(invoice.getBankname())){
            params.put("bankname", invoice.getBankname());
        }
        if(!TextUtils.isEmpty(invoice.getBanknumber())){
            params.put("banknumber", invoice.getBanknumber());
        }
        if(!TextUtils.isEmpty(invoice.getAddress())){
            params.put("address", invoice.getAddress());
        }
        if(!TextUtils.isEmpty(invoice.getPhone())){
            params.put("phone", invoice.getPhone());
        }
        params.put("invoicetotal", invoice.getInvoicetotal());
        for (int i = 0; i < orderItems.size(); i++) {
            params.put("ois["+i+"].id",orderItems.get(i).getId());
            float invoiceprice = orderItems.get(i).getInvoiceprice();
            params.put("ois["+i+"].invoiceprice",invoiceprice);
        }
        HttpRequestManage.getRequest("app/orderApplyInvoiceItem", params, callback);
    }
    /**
     *  get activity exchange list
     * @param companyId
     * @param callback
     */
    public static void getActivityExchangeList(int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getActivityExchangeList", params, callback);
    }

    /**
     * exchange main product list
     * @param page
     * @param fkid
     * @param uid
     * @param callback
     */
    public static void getMainExchangeProductList(int page, int fkid, int uid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("uid", uid);
        params.put("exchangeId", fkid);
        HttpRequestManage.getRequest("app/getExchangeMainProducts", params, callback);
    }


    /**
     *
     * @param companyID
     * @param userOfficeType
     * @param callback
     */
    public static void getGonggaoInfo(int companyID, String userOfficeType, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyID);
        params.put("userOfficeType", userOfficeType);
        HttpRequestManage.getRequest("app/getGonggao", params, callback);
    }

    /**
     * 获取优惠券
     * @param uid
     * @param companyId
     * @param callback
     */
    public static void getUserCoupons(int uid, int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("companyID", companyId);
        HttpRequestManage.getRequest("app/getUserCouponsByCompany", params, callback);
    }

    /**
     *  获取我常买商品
     * @param companyID
     * @param uid
     * @param keyword
     * @param orderby
     * @param page
     * @param callback
     */
    public static void getOfenbuyProducts(int companyID, int uid, String keyword, String orderby, int page, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyID);
        params.put("uid", uid);
        params.put("keyword", keyword);
        params.put("orderby", orderby);
        params.put("page",page );
        HttpRequestManage.getRequest("app/getOfenBuyProducts", params, callback);
    }

    public static void getHomeCategoryProducts(int companyID, int uid, int categoryId, String keyword, String orderby, int page, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyID);
        params.put("uid",uid );
        params.put("categoryId", categoryId);
        params.put("keyword", keyword);
        params.put("orderby", orderby);
        params.put("page", page);
        HttpRequestManage.getRequest("app/homeMenuCategoryProducts", params, callback);
    }

    /**
     * 根据首页菜单分类Id获取商品
     * @param companyID
     * @param uid
     * @param chid
     * @param firstShopid
     * @param keyword
     * @param page
     * @param callback
     */
    public static void homeMenuCategoryIdProducts(int companyID,int uid, int chid, int firstShopid, String keyword,  int page, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyID);
        params.put("uid",uid );
        params.put("chid", chid);
        params.put("keyword", keyword);
        params.put("firstShopid", firstShopid);
        params.put("page", page);
        HttpRequestManage.getRequest("app/homeMenuCategoryIdProducts", params, callback);
    }

    /**
     * 获取首页菜单一级分类
     * @param companyID
     * @param chid
     * @param callback
     */
    public static void getHomeMenuFirstCategory(int companyID,int chid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("chid", chid);
        params.put("companyID", companyID);
        HttpRequestManage.getRequest("app/getHomeMenuFirstCategory", params, callback);
    }

    public static void getJifenProducts(int companyID, int uid, int categoryId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("categoryId", categoryId);
        params.put("companyID", companyID);
        HttpRequestManage.getRequest("app/getJifenProductsnew", params, callback);
    }

    /**
     * 获取商品优惠券Id
     * @param aid
     * @param callback
     */
    public static void getActivityCouponId(int aid,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("aid",aid);
        HttpRequestManage.getRequest("app/getActivityCouponId", params, callback);
    }

    /**
     *
     * @param aid
     * @param callback
     */
    public static void getActivityIntegtalId(int aid,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("aid",aid);
        HttpRequestManage.getRequest("app/getActivityIntegtalId", params, callback);
    }

    /**
     *
     * @param orderItem
     * @param orderId
     * @param callback
     */
    public static void commitOrderItemReview(OrderItemBean orderItem,int orderId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("id", orderItem.getId());
        params.put("review.content",orderItem.getReview().getContent());
        params.put("review.productscore", orderItem.getReview().getProductscore());
        params.put("review.logisticsscore", orderItem.getReview().getLogisticsscore());
        params.put("review.servescore", orderItem.getReview().getServescore());
        params.put("orderId", orderId);
        int imageListSize = orderItem.getImageFileList().size();
        if(imageListSize > 0){
            if (imageListSize == 1 ){
                params.put("files1",orderItem.getImageFileList().get(0));
            }else if(imageListSize == 2){
                params.put("files1",orderItem.getImageFileList().get(0));
                params.put("files2",orderItem.getImageFileList().get(1));
            }else if(imageListSize == 3){
                params.put("files1",orderItem.getImageFileList().get(0));
                params.put("files2",orderItem.getImageFileList().get(1));
                params.put("files3",orderItem.getImageFileList().get(2));
            }
        }
        HttpRequestManage.multipartRequest("app/commitOrderItemReview", params, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                callback.success(response, id);
            }
            @Override
            public void error(Call call, Exception e, int id) {
                callback.error(call, e, id);
            }
        });
    }

    /**
     * 产品评价
     * @param productId
     * @param page
     * @param pageSize
     * @param callback
     */
    public static void getProductReview(int productId,int page, int pageSize, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("pid", productId);
        params.put("page",page);
        params.put("pageSize", pageSize);
        HttpRequestManage.getRequest("app/getProductReview", params, callback);
    }

    /**
     * 获取订单状态和支付金额
     * @param orderId
     * @param callback
     */
    public static void getOrderStatusAndPayMoney(int orderId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("oid", orderId);
        HttpRequestManage.getRequest("app/getOrderStatusAndPayMoney", params, callback);
    }

    /**
     * 获取物流信息
     * @param companyId
     * @param orderId
     * @param callback
     */
    public static void getExpressSearchRoute(int companyId,int orderId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyId);
        params.put("oid",orderId);
        HttpRequestManage.getRequest("app/appExpressSearchRoute", params, callback);
    }

    /**
     * 用户积分
     * @param companyID
     * @param uid
     * @param callback
     */
    public static void getUserIntegral(int companyID,int uid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyID);
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/getUserIntegralLogList", params, callback);
    }

    /**
     *  获取发票列表
     * @param companyID
     * @param uid
     * @param callback
     */
    public static void getUserInvoiceList(int companyID, int uid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyID);
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/getUserInvoiceList", params, callback);
    }

    public static void getBranchStoreList(int uid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        HttpRequestManage.getRequest("app/getBranchStoreList", params, callback);
    }

    public static void checkYwyCode(String ywyCode, int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("ywyCode",ywyCode);
        params.put("companyId",companyId);
        HttpRequestManage.getRequest("app/checkYwyCode", params, callback);
    }

    /**
     * get video doctor list
     * @param companyId
     * @param callback
     */
    public static void searchVideoDoctorList(int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyId",companyId);
        HttpRequestManage.getRequest("app/searchVideoDoctorList", params, callback);
    }

    public static void searchPhoneDoctorList(int companyId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("companyId",companyId);
        HttpRequestManage.getRequest("app/searchPhoneDoctorList", params, callback);
    }

    public static void getProductAllStore(int uid, int pid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("pid",pid);
        HttpRequestManage.getRequest("app/getProductAllStore", params, callback);
    }

    /**
     * 获取处方人员
     * @param uid
     * @param companyId
     * @param callback
     */
    public static void getMedicationperson(int uid,int companyId,httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("companyId",companyId);
        HttpRequestManage.getRequest("app/getMedicationperson", params, callback);
    }

    /**
     * 提交 修改处方人员信息
     * @param user
     * @param callback
     */
    public static void addPrescriptionUser(PrescriptionUser user, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        if (user.getId() > 0){
            params.put("id",user.getId());
        }
        params.put("uid",user.getUid());
        params.put("username", user.getUsername());
        params.put("sex",user.getSex());
        params.put("age",user.getAge());
        params.put("idnumber",user.getIdnumber());
        params.put("phone",user.getPhone());
        params.put("relationlabel",user.getRelationlabel());
        params.put("companyid",user.getCompanyid());
        HttpRequestManage.getRequest("app/addUpdatePrescriptionUser", params, callback);
    }

    /**
     * 删除处方人员
     * @param pUserId
     * @param callback
     */
    public static void deletePrescriptionUser(int pUserId, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("pUserId",pUserId);
        HttpRequestManage.getRequest("app/deletePrescriptionUser", params, callback);
    }


    public static void getProductDesList(int pid, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("pid",pid);
        HttpRequestManage.getRequest("app/getProductDesList", params, callback);
    }

    /**
     * 提交处方信息
     * @param user
     * @param uid
     * @param oid
     * @param orderItemBeans
     * @param callback
     */
    public static void submitPrecritionLog(PrescriptionUser user, int uid, int oid ,List<OrderItemBean> orderItemBeans, httpCallback callback){
        Map<String, Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("oid",oid);
        String diagnosis = "";
        for (int i = 0; i < orderItemBeans.size(); i++) {
            params.put("oids["+i+"]",orderItemBeans.get(i).getId());
            params.put("prescritionDes["+i+"]",orderItemBeans.get(i).getPrescriptiondes());
            diagnosis = diagnosis + orderItemBeans.get(i).getPrescriptiondes() + ";";
        }
        params.put("patientid",user.getId());
        params.put("username", user.getUsername());
        params.put("sex",user.getSex());
        params.put("age",user.getAge());
        params.put("idnumber",user.getIdnumber());
        params.put("phone",user.getPhone());
        params.put("diagnosis",diagnosis);
        HttpRequestManage.getRequest("app/submitPrecritionLog", params, callback);
    }

    public static void getWXLoginToken(Integer companyId, String wxCode, httpCallback callback) {

        Map<String, Object> params = new HashMap<>();
        params.put("companyID", companyId);
        params.put("code", wxCode);
        HttpRequestManage.getRequest("app/appWXLoginToken", params, callback);
    }

    public static void appGetWxUserInfo(String openId, String acess_token, httpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", acess_token);
        params.put("openid", openId);
        HttpRequestManage.getRequest("app/appGetWxUserInfo", params, callback);
    }

    public static void getUserByOpenid(String appId, int companyID, String loginType, httpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("openid", appId);
        params.put("companyID", companyID);
        params.put("autoType", loginType);
        HttpRequestManage.getRequest("app/getUserByOpenid", params, callback);

    }

    /**
     * 获取alipay 登录token
     * @param appId
     * @param code
     * @param callback
     */
    public static void appGetAlipayLoginToken(String appId, String code, httpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("code", code);
        HttpRequestManage.getRequest("app/appGetAlipayLoginToken", params, callback);
    }
    public static void appGetAlipayUserInfo(String appId, String access_token, httpCallback callback) {

        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("accessToken", access_token);
        HttpRequestManage.getRequest("app/appGetAlipayUserInfo", params, callback);
    }

    public static void getDetailProductResultantList(int pid, int uid, httpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pid", pid);
        params.put("uid", uid);
        HttpRequestManage.getRequest("app/getProductResultantList", params, callback);
    }

    public static void getAppPrescriptionLog(int id, httpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        HttpRequestManage.getRequest("app/getAppPrescriptionLog", params, callback);
    }

    /**
     * 修改用户使用的区域和地址
     * @param user
     * @param callback
     */
    public static void updateUserInfo(UserBean user, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("id", user.getId());
        params.put("region", user.getRegion());   //地区
        params.put("address", user.getAddress());   //地址
        HttpRequestManage.getRequest("app/updateUserInfo", params, callback);
    }

    /**
     * 获取顺丰配送费用
     * @param companyId
     * @param userLat
     * @param userLng
     * @param userAddress
     * @param weight
     * @param productType
     * @param callback
     */
    public static void getSFTSprecreateorder(int companyId, double userLat, double userLng, String userAddress, long weight, int productType, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("companyId", companyId);
        // no location: send empty coordinates
        if(userLat == 0 && userLng == 0){
            params.put("userLng", "");
            params.put("userLat", "");
        }else {
            params.put("userLng", userLng);
            params.put("userLat", userLat);
        }
        params.put("userAddress", userAddress);
        params.put("weight", weight);
        params.put("productType", productType);
        HttpRequestManage.getRequest("app/getSFTSprecreateorder", params, callback);
    }

    /**
     * 获取配送员的信息
     * @param oid
     * @param callback
     */
    public static void getSFTCGetRiderviewv(int oid, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("orderId", oid);
        params.put("orderType", 1);
        HttpRequestManage.getRequest("app/getSFTCGetRiderviewv", params, callback);
    }

    /**
     * 取消订单
     * @param oid
     * @param cancelReason
     * @param callback
     */
    public static void sftcCancelorder(int oid, String cancelReason, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("orderId", oid);
        params.put("cancelReason",cancelReason);
        HttpRequestManage.getRequest("app/sftcCancelorder", params, callback);
    }

    /**
     * 登录 yaojixin 平台
     * @param companyID
     * @param callback
     */
    public static void yaojixinPlatformUserLogin(int companyID, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("companyID", companyID);   //公司key
        HttpRequestManage.getRequest("app/yaojixinPlatformUserLogin", params, callback);
    }

    /**
     * yaojixin 患者提交处方
     * @param commitPrescriptionInfo
     * @param orderItems
     * @param callback
     */
    public static void yaojixinInsertVideoRecordOutSource(DzcfCommitPrescriptionInfo commitPrescriptionInfo,List<OrderItemBean> orderItems ,httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("token", commitPrescriptionInfo.getToken());
        params.put("uid",commitPrescriptionInfo.getUid());
        params.put("oid",commitPrescriptionInfo.getOid());
        params.put("patientid",commitPrescriptionInfo.getPatientid());
        params.put("companyid",commitPrescriptionInfo.getCompanyid());
        params.put("drugStoreId",commitPrescriptionInfo.getDrugStoreId());
        params.put("enterpriseId",commitPrescriptionInfo.getEnterpriseId());
        params.put("websocketId",commitPrescriptionInfo.getWebsocketId());
        params.put("diagnosticLevel",1);
        params.put("drugUsage",1);
        for (int i = 0; i < orderItems.size(); i++) {
            params.put("orderItems["+i+"].pid",orderItems.get(i).getPid());
            params.put("orderItems["+i+"].number",orderItems.get(i).getNumber());
        }
        List<Productdisease> list = commitPrescriptionInfo.getDiseaseList();
        for (int i = 0; i < list.size(); i++) {
            params.put("diseaseList["+i+"].id",list.get(i).getId());
            params.put("diseaseList["+i+"].icdName",list.get(i).getIcdName());
            params.put("diseaseList["+i+"].diseaseName",list.get(i).getDiseaseName());
            params.put("diseaseList["+i+"].diseaseId",list.get(i).getId());
        }
        HttpRequestManage.getRequest("app/yaojixinInsertVideoRecordOutSource", params, callback);
    }

    /**
     * yaojixin 通过外部药品ID 查询关联信息
     * @param listOutDrugIds
     * @param token
     * @param shopId
     * @param enterpriseId
     * @param callback
     */
    public static void yaojixinGetRelationByOutDrugId(String listOutDrugIds, String token, String shopId, String enterpriseId, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("listOutDrugIds", listOutDrugIds);
        params.put("token",token);
        params.put("shopId",shopId);
        params.put("enterpriseId",enterpriseId);
        HttpRequestManage.getRequest("app/yaojixinGetRelationByOutDrugId", params, callback);
    }

    /**
     * 更新 yaojixin 处方信息
     * @param oid
     * @param uid
     * @param prescriptioncode
     * @param prescriptionid
     * @param token
     * @param prescriptionFileUrl
     * @param doctorName
     * @param callback
     */
    public static void yaojixinUpdatePrescription(int oid, int uid, String prescriptioncode, long prescriptionid, String token, String prescriptionFileUrl,String doctorName, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("oid", oid);
        params.put("uid",uid);
        params.put("prescriptioncode",prescriptioncode);
        params.put("prescriptionid",prescriptionid);
        params.put("token",token);
        params.put("prescriptionFileUrl",prescriptionFileUrl);
        params.put("doctorName", doctorName);
        HttpRequestManage.getRequest("app/yaojixinUpdatePrescription", params, callback);
    }



    /**
     * 发送信息给平台
     * @param oid
     * @param uid
     * @param companyID
     * @param message
     * @param callback
     */
    public static void sendDzcfReciveMessage(int oid, int uid, int companyID, String message, httpCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("companyID", String.valueOf(companyID));
        params.put("oid", String.valueOf(oid));
        params.put("uid", String.valueOf(uid));
        if(message.contains("%"))
        {
            message =message.replace("%","");
        }
        params.put("message", message);
        HttpRequestManage.postRequest("app/sendDzcfReciveMessage", params, callback);
    }

    /**
     * 搜索名称列表
     * @param enterpriseId
     * @param companyId
     * @param callback
     */
    public static void getSearchNameList(String enterpriseId, int companyId, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("keyword", enterpriseId);
        params.put("companyID",companyId);  //公司key
        HttpRequestManage.getRequest("app/getSearchNameList", params, callback);
    }

    /**
     * 获取优惠券列表
     * @param uid
     * @param companyId
     * @param sourceType
     * @param callback
     */
    public static void getCouponTypeList(Integer uid, int companyId,int sourceType, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("uid", uid);
        params.put("companyID",companyId);  //公司key
        params.put("type", sourceType);
        HttpRequestManage.getRequest("app/getCouponTypeList", params, callback);
    };


    /**
     * 获取活动优惠券
     * @param uid
     * @param companyId
     * @param activityId
     * @param callback
     */
    public static void getActivityCouponList(Integer uid, int companyId,int activityId, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("uid", uid);
        params.put("companyID",companyId);  //公司key
        params.put("activityId", activityId);
        HttpRequestManage.getRequest("app/getActivityCouponList", params, callback);
    };

    public static void getCoupon(Integer uid, Integer couponId, int companyId, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("uid", uid);
        params.put("companyID",companyId);  //公司key
        params.put("couponId", couponId);
        HttpRequestManage.getRequest("app/getCoupon", params, callback);
    };

    public static void BidYwyCode(Integer uid, String ywyCode, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("uid", uid);
        params.put("ywyCode", ywyCode);
        HttpRequestManage.getRequest("app/BidYwyCode", params, callback);
    };

    public static void ywyBussinessUsersList(Integer uid, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("uid", uid);
        HttpRequestManage.getRequest("app/ywyBussinessUsersList", params, callback);
    };

    /**
     * get commission data
     * @param uid
     * @param callback
     */
    public static void getTbUserCommission(Integer uid, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("uid", uid);
        HttpRequestManage.getRequest("app/getTbUserCommission", params, callback);
    };

    /**
     *  请求历史提成数据
     * @param uid
     * @param callback
     */
    public static void getTbUserMonthBill(Integer uid, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("uid", uid);
        HttpRequestManage.getRequest("app/getTbUserMonthBill", params, callback);
    };

    /**
     * 转入余额
     * @param uid
     * @param callback
     */
    public static void applyIntoSurplus(Integer uid, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("uid", uid);
        HttpRequestManage.getRequest("app/applyIntoSurplus", params, callback);
    };

    /**
     * 提交易宝提现记录
     * @param id
     * @param companyId
     * @param account
     * @param pwd
     * @param callback
     */
    public static void yeeWithdrawOrder(int id, int companyId, String account, String pwd, httpCallback callback){
        Map<String, String> params=new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("companyID", String.valueOf(companyId));
        params.put("bankAccountNo", account);
        params.put("pwd", pwd);
        HttpRequestManage.postRequest("yee/yeeWithdrawOrder", params, callback);
    };

    /**
     * 保存用户提现银行卡信息
     * @param id
     * @param bankName
     * @param bankNumber
     * @param bankUserName
     * @param callback
     */
    public static void saveTbUserBankInfo(int id, String bankName, String bankNumber, String bankUserName, httpCallback callback){
        Map<String, String> params=new HashMap<>();
        params.put("uid", String.valueOf(id));
        params.put("bankName", bankName);
        params.put("bankNumber", bankNumber);
        params.put("bankUserName", bankUserName);
        HttpRequestManage.postRequest("app/saveTbUserBankInfo", params, callback);
    }

    /**
     * 提交提现申请
     * @param id
     * @param companyId
     * @param price
     * @param callback
     */
    public static void submitCashSurplus(int id, int companyId, int price, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("tbuid", id);
        params.put("companyID", companyId);   //公司key
        params.put("amount", price);   //提现金额
        HttpRequestManage.getRequest("app/submitCashSurplus", params, callback);
    };


    /**
     * 后台修改用户姓名
     * @param id
     * @param name
     * @param callback
     */
    public static void saveFixUserFullName(int id, String name, httpCallback callback){
        Map<String, Object> params=new HashMap<>();
        params.put("uid", id);
        params.put("fullname", name);
        HttpRequestManage.getRequest("app/saveFixUserFullName", params, callback);
    }
}
