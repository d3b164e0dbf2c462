/*
 * Gathers the app's fixed values as public static fields so other classes can refer to one name
 * instead of repeating literals. Most fields are relative paths. One group ends in "/" and names
 * folders for images and files. A much larger group holds endpoint paths under "app/" or "yee/"
 * with no trailing slash. The rest are an order-cancel time value, the SharedPreferences file
 * name, an ordered list of refund reasons and the permission names for a storage request. No code
 * in this class reads, joins or checks any of these, so each value reaches its users exactly as
 * written.
 */
package com.app.yuanshi.data;

import android.Manifest;

/**
 * Has only static members and the implicit public constructor, so an instance offers nothing that
 * the class name alone does not.
 */
public class DataUtil {
    //取消订单时间为
    public static final int CANNELORDERTIME = 120;

    //登陆注册相关接口
    public static final String LUNBOTUPATH = "lunbotu/";
    /**
     * Each folder prefix from here down to EMOJIPICPATH ends in "/", so a file name can follow it
     * directly. For example, "avatar/user/" + "a.jpg" gives "avatar/user/a.jpg", while without the
     * slash the result would run together as "avatar/usera.jpg".
     */
    public static final String USERHEADPATH = "avatar/user/";
    /**
     * Shares the "avatar/" parent with USERHEADPATH and differs only in the last segment, so the
     * two kinds of head image stay in separate folders only while these last segments differ.
     */
    public static final String STOREHEADPATH = "avatar/admin/";
    /**
     * ADMINPATH and USERCARDPATH follow the avatar pair's layout under "certificate/", with admin
     * and user in the last segment the same way.
     */
    public static final String ADMINPATH = "certificate/admin/";
    public static final String USERCARDPATH = "certificate/user/";
    /**
     * CATEGORYPATH and PRODUCTPATH are single-level folders, unlike the two-level avatar and
     * certificate prefixes above.
     */
    public static final String CATEGORYPATH = "category/";
    public static final String PRODUCTPATH = "product/";
    public static final String REVIEWPICTUREPATH = "review/";
    /**
     * EMOJIPICPATH below starts with this same text but is its own literal rather than being built
     * from this field, so editing one leaves the other pointing at the old folder.
     */
    public static final String CHATPICTUREPATH = "sendPicture/";
    public static final String EMOJIPICPATH = "sendPicture/emoji/";
    /**
     * Endpoint paths from here on have neither a leading nor a trailing slash, so any base placed
     * in front of them must supply the separating slash itself.
     */
    public static final String PUBLICREGISTER_PATH = "app/appPublicRegister";//注册接口
    /**
     * This value and PUBLICREGISTER_PATH carry the same register note but hold different strings,
     * so callers must choose the field for the step they perform rather than treat the two as one
     * endpoint.
     */
    public static final String UPDRREGISTERFILE_PATH = "app/UpdRregister2";//注册接口
    /**
     * One of several register-related update routes, alongside RONGSHUNUPDRREGISTER2_PATH and
     * UPDATESIMPLERREGISTER_PATH; each is a separate string, so picking the wrong field sends the
     * data to a different path.
     */
    public static final String UPDATEREGISTER_PATH = "app/UpdRegisterMessageInfo";//更新注册信息
    public static final String ADDRSSSLISTSHOW_PATH = "app/appAddressShow";//用户地址列表
    public static final String SELECTADDRESS_PATH = "app/appSelectAddress";//获取默认地址
    public static final String UPDATEADDRESS_PATH = "app/appUpdAddress";//更新地址
    public static final String DELETEADDRESS_PATH = "app/appDelAddress";//删除地址
    public static final String SEARCHORDER_PATH = "app/searchOrderWithBussinessType";//搜索订单
    public static final String RONGSHUNUPDRREGISTER2_PATH = "app/RongshunUpdRregister2";//融顺通采集资料
    public static final String UPDATESIMPLERREGISTER_PATH = "app/UpdateSimpleRregister";//简易注册资料更新
    public static final String ADDADDRESS_PATH = "app/appAddAddress";//添加地址
    public static final String PRODUCTSEARCH_PATH = "app/appProductSearch";//搜索接口
    public static final String LOGONWITHTOKEN_PATH = "app/appLoginWithQuick";//快捷登录
    /**
     * SENDCRASH_PATH and SENDCRASHLOGFILE_PATH share the same crash note but differ by "AndSave"
     * in the value; nothing here links them, so callers choose between them by field alone.
     */
    public static final String SENDCRASH_PATH = "app/sendAndSaveCrashLogFile";//闪退
    public static final String SENDCRASHLOGFILE_PATH = "app/sendCrashLogFile";//闪退
    public static final String STORECHATLOG_PATH = "app/appTalkNotes";//客服聊天记录
    public static final String SENDPICTURE_PATH = "app/sendChatPictureWithComID";//发送图片
    public static final String GETALLEMOJI_PATH = "app/getAllEmoji";//获取所有表情
    public static final String SEARCHORDERTIME_PATH = "app/searchOrderWithTime";//根据时间获取订单列表
    public static final String SEARCHCUSTOMER_PATH = "app/searchCustomerData";//搜索客户
    public static final String FIXPASSWORD_PATH = "app/fixUserPassword";//修改密码
    public static final String RESETPASSWORD_PATH = "app/resetPassword";//忘记密码重设密码
    /**
     * Per their notes, this field, SENDCODETOEMAILBOX_PATH and RESETPASSWORD_PATH cover the
     * forgotten-password steps; this class imposes no order on them, so the sequence is left to
     * the calling code.
     */
    public static final String VERIFICATIONACCOUNT_PATH = "app/verificationAccountAndEmail";//账号和验证码验证
    public static final String SENDCODETOEMAILBOX_PATH = "app/sendCodeToEmailBox";//发送验证码到邮箱
    public static final String TOURISTLOGIN_PATH = "app/touristLogin";//游客登录
    public static final String PRODUCTS_PATH = "app/appAllProduct";//所有商品接口
    public static final String SHOPPRODUCT_PATH = "app/appShopProduct";//一级、二级分类查询商品
    public static final String CATEGOREPRODUCTlIST_PATH = "app/appCategoryProList";//分类商品列表
    public static final String SHOWREFUNDORDERLIST_PATH = "app/appMyRefund";//退换货列表
    public static final String WECHATSUBMIT_PATH = "app/appWXUnifiedOrder";//微信支付
    /**
     * The note on this value ties it to a successful WeChat order, so it pairs with
     * WECHATSUBMIT_PATH in payment code; the class itself enforces no order between them.
     */
    public static final String PAYSUCCESSRESULT_PATH = "app/appPayResultWithBill";//微信生成订单success返回结果
    /**
     * This value, YEEPAYQUERY_PATH, YEEWITHDRAWORDER_PATH and AGGPAYQRCODE_PATH are the only
     * fields whose value starts with "yee/", so a search for "app/" paths will not find these
     * four.
     */
    public static final String YEEPAY_PATH = "yee/aggPay";//易宝聚合支付
    public static final String YEEPAYQUERY_PATH = "yee/payQuery";//易宝支付查询
    public static final String YEEWITHDRAWORDER_PATH = "yee/yeeWithdrawOrder";//易宝提现
    public static final String APPGETWXUSERINFO_PATH = "app/appGetWxUserInfo";//微信获取登录用户信息
    /**
     * TRANSFERPAY_PATH, BILLPAY_PATH and REQUESTJIFENPAY_PATH are three separate pay routes, one
     * for each payment kind named in its note, and no two of them share a value.
     */
    public static final String TRANSFERPAY_PATH = "app/requestTransferPay";//舟山银行支付
    public static final String BILLPAY_PATH = "app/requestBillPay";//兔无忧支付
    public static final String REQUESTJIFENPAY_PATH = "app/requestJifenPay";//积分兑换支付
    public static final String APPCUSTOMERORDERSHOW_PATH = "app/appCustomerOrderShow";//客服主页订单搜索
    public static final String CUSTOMERCARTSHOW_PATH = "app/customerCartShow";//客户购物车列表
    /**
     * Third-party sign-in is spread over several fields: WeChat token and user info, Alipay login
     * token and user info, and lookup by openid. Each of these is a distinct path.
     */
    public static final String APPWXLOGINTOKEN_PATH = "app/appWXLoginToken";//通过微信token获取用户信息
    public static final String APPGETALIPAYUSERINFO_PATH = "app/appGetAlipayUserInfo";//获取支付宝用户信息
    public static final String GETUSERBYOPENID_PATH = "app/getUserByOpenid";//根据openid获取用户
    public static final String UPLOADINVOICEHEADER_PATH = "app/uploadInvoiceHeader";//提交抬头
    public static final String INVOICEHEADERLIST_PATH = "app/invoiceHeaderList";//提交抬头列表
    public static final String ORDERAPPLYINVOICE_PATH = "app/orderApplyInvoiceItem";//申请发票
    /**
     * This value and APPUPORDERITEMCARTNUM_PATH differ only in "Product" versus "Orderitem", so a
     * one-word mix-up sends a cart quantity change to the buy-again route instead.
     */
    public static final String APPUPPRODUCTCARTNUM_PATH = "app/appUpProductCartNum";//购物车修改数量
    public static final String APPUPORDERITEMCARTNUM_PATH = "app/appUpOrderitemCartNum";//已完成订单再次购买
    public static final String COMMITORDERITEMREVIEW_PATH = "app/commitOrderItemReview";//提交评论
    public static final String INTEGRALEXCHANGECONFIRM_PATH = "app/IntegralExchangeConfirm";//立即兑换积分
    public static final String SUBMITCASHSURPLUS_PATH = "app/submitCashSurplus";//余额提现
    public static final String APPTALKPRESCRIPTION_PATH = "app/appTalkPrescription";//极速问诊聊天记录
    public static final String APPGETALIPAYLOGINTOKEN_PATH = "app/appGetAlipayLoginToken";//支付宝获取用户信息
    /**
     * The route used is the value "appBuyAgainWithBussiness", which matches the note's reorder
     * meaning rather than what the field name suggests.
     */
    public static final String APPADDCARTLIST_PATH = "app/appBuyAgainWithBussiness";//再来一单加入购物车
    public static final String UPDATEUSERHEAD_PATH = "app/appUpdateUserAvatar";//上传头像
    public static final String APPGETHOMECATEGORYS_PATH = "app/appGetHomeCategorys";//首页获取推荐分类
    public static final String APPPUBLICCATEGORYSEARCH_PATH = "app/appShopCategoryProductList";//搜索首页分类
    public static final String APPCATEGORYLEVELLIST_PATH = "app/appCategoryLevelList";//搜索商品分类
    public static final String APPFIRSTCIDPRODUCTLIST_PATH = "app/appFirstCidProductList";//首页二级分类搜索
    public static final String DELETECARTPRODUCT_PATH = "app/appDeleteShopcart";//删除购物车
    public static final String SHOPCIDPRODUCTSEARCH_PATH = "app/appShopCidProductSearch";//二级分类ID搜索

    //////////////////////////////////商家联盟监所有接口/////////////////////////////////////////////////
    public static final String ORDERBUYCONFIRM_PATH = "app/appOrderConfirmOrderAmount";//物流费确认下单
    /**
     * The refund fields from here to SUBMITREFUNDITEMLIST_PATH cover submitting a return, entering
     * its logistics and cancelling it. GETORDERITEMREFUND_PATH and CHECKREFUNDEFFECTIVE_PATH
     * further down belong to the same area.
     */
    public static final String ORDERREFUNDLOGISTICS_PATH = "app/appRefundExpress";//填写退货物流信息
    public static final String ORDERREFUNDCANCEL_PATH = "app/appRefundCancel";//取消退货申请
    public static final String SUBMITREFUNDITEMLIST_PATH = "app/appRefundItemlist";//提交退货申请
    public static final String EXPRESSSEARCHROUTE_PATH = "app/appExpressSearchRoute";//查询物流路由
    /**
     * Unlike its neighbours, this field has no _PATH suffix, so a search for _PATH names will skip
     * it even though its value has the same "app/" form.
     */
    public static final String ADDUSERCART = "app/addUserCart";//创建用户购物车
    public static final String SENDLOGINSMSCODE_PATH = "app/sendLoginSmsCode";//发送登录验证码
    public static final String SENDREGISTERSMSCODE_PATH = "app/sendRegisterSmsCode";//注册账户发送验证码
    public static final String SENDSMSCODEFINDPW_PATH = "app/sendSmsCodeFindPw";//发送短信验证码
    public static final String VERIFICATIONEMAILCODE_PATH = "app/verificationEmailCode";//校验邮箱验证码是否正确
    public static final String GETCATEGORYALLPRODUCT_PATH = "app/appFirstCategoryProduct";//获取分类下的所有商品
    public static final String DELETEALLBROWSE_PATH = "app/appAllDelBrowselog";//删除全部浏览记录
    /**
     * Submits orders built from the cart. ORDERBUYCONFIRM_PATH above and COUNTSHOPCART_PATH
     * further down carry other cart-to-order notes, and nothing here fixes which of them is called
     * first.
     */
    public static final String SUBMITORDERSBYSHOPCART_PATH = "app/appSubmitOrdersByShopcart";//订单生成
    public static final String APPLYINTOSURPLUS_PATH = "app/applyIntoSurplus";//余额充值
    public static final String ADDCOLLECT_PATH = "app/appCollect";//收藏
    /**
     * Despite its plain name, this value is a registration route tied to WeChat and Alipay, and it
     * is distinct from PUBLICREGISTER_PATH near the top.
     */
    public static final String REGISTER_PATH = "app/peopleRegisterWithWxAlipay";//用户注册
    public static final String GETORDERLIST_PATH = "app/appOrderShow";//获取订单列表
    public static final String GETORDERSTATUSSIZE_PATH = "app/appOrderSize";//订单各状态数量
    public static final String GETORDERINO_PATH = "app/getOrderResult";//获取订单结果
    public static final String GETHOMEACTIVITY_PATH = "app/getHomeActionData";//获取首页活动
    public static final String GETLUNBOT_PATH = "app/getLunbotuData";//获取轮播图
    public static final String GETALLCATEGORY_PATH = "app/getAllCategory";//获取所有分类信息
    public static final String GETLEVELCATEGORY_PATH = "app/getLevelCategory";//获取分级分类
    public static final String GETYOUHUIQUANLIST_PATH = "app/getUserCouponsByCompany";//获取优惠券
    public static final String GETBROWSELOGDATA_PATH = "app/getBrowseLogData";//查询用户浏览记录
    public static final String GETALLFAVORITEDATA_PATH = "app/getAllFavoriteData";//获取所有喜欢商品记录
    /**
     * Per their notes, CARTSHOW_PATH, CARTSHOWUSER_PATH and CUSTOMERCARTSHOW_PATH are three
     * cart-list routes: one for a single user, one for multiple users and one for a customer.
     */
    public static final String CARTSHOW_PATH = "app/appCartShow";//购物车列表
    public static final String CARTSHOWUSER_PATH = "app/appCartShowUsers";//多人购物车列表
    public static final String GETSHOPCARTNUM_PATH = "app/appCartsNumber";//购物车数量
    public static final String GETHOMECATEGORYPRODUCTS_PATH = "app/homeMenuCategoryProducts";//首页分类商品
    public static final String HOMEMENUCATEGORYIDPRODUCTS_PATH = "app/homeMenuCategoryIdProducts";//点击分类后展示的商品列表
    public static final String DELETEBROWSEDATA_PATH = "app/appDelBrowselog";//删除浏览记录
    public static final String GETORDERDATA_PATH = "app/getOrderData";//获取订单列表
    public static final String GETCOUPONTYPELIST_PATH = "app/getCouponTypeList";//获取所有优惠券信息
    public static final String GETCOUPON_PATH = "app/getCoupon";//领取优惠券
    public static final String GETACTIVITYCOUPONLIST_PATH = "app/getActivityCouponList";//获取所有活动、优惠券信息
    public static final String GETTEJIAACTIONDATA_PATH = "app/getTejiaActionProductList";//特价商品
    public static final String APPCONNECT_PATH = "app/appConnect";//获取后台配置
    public static final String SEARCHPHONEDOCTORLIST_PATH = "app/searchPhoneDoctorList";//获取电话问诊医生列表
    public static final String SEARCHVIDEODOCTORLIST_PATH = "app/searchVideoDoctorList";//获取视频问诊医生列表
    public static final String GETADMININFO_PATH = "app/appGetAdminInfo";//获取公司简介
    public static final String ORDERCANCEL_PATH = "app/appCancelOrders";//取消订单
    public static final String ORDERCONFIRM_PATH = "app/appCompanyConfirmReceipt";//确认收货
    public static final String GETORDERITEMS_PATH = "app/getOrderItems";//搜索订单详情页面
    public static final String GETORDERITEMSDATA_PATH = "app/getOrderItemsData";//订单商品数据
    public static final String ADDEXCHANGEPRODUCTTOSHOPCART_PATH = "app/addExchangeProductToShopcart";//加入购物车
    public static final String DELFAVORITEDATA_PATH = "app/delFavoriteProduct";//删除单个喜欢商品记录
    public static final String GETORDERITEMSTATE_PATH = "app/getOrderItemState";//物流运送状态
    public static final String CHECKUSERCOMPANYNAME_PATH = "app/checkUserCompanyName";//验证用户名子账号
    public static final String APPORDERYUNFEICHARGE_PATH = "app/appOrderYunfeiCharge";//获取订单费用
    public static final String APPORDERREVIEWLIST_PATH = "app/appOrderReviewList";//查看订单评价列表
    public static final String GETPRODUCTREVIEW_PATH = "app/getProductReview";//商品评价
    public static final String GETALIPAYSIGNINFO_PATH = "app/appGetAlipayKey";//拉起支付宝支付
    public static final String GETPRODUCTSAMEREMOMM_PATH = "app/getProductSameRecom";//同类推荐
    public static final String APPPRESCRIPTIONLOG_PATH = "app/appPrescriptionLog";//处方列表
    public static final String GETAPPPRESCRIPTIONLOG_PATH = "app/getAppPrescriptionLog";//获取处方记录
    public static final String SUBMITPRECRITIONLOG_PATH = "app/submitPrecritionLog";//提交处方记录
    public static final String GETSTOREINTEGRALSHOP_PATH = "app/getStoreIntegralShop";//门店积分商城
    public static final String GETUSERINTEGRALLOGLIST_PATH = "app/getUserIntegralLogList";//用户积分记录
    public static final String GETJIFENPRODUCTS_PATH = "app/getJifenProductsnew";//积分商品
    /**
     * Together with YEEPAYQUERY_PATH, this gives two routes that report payment status, and this
     * class does not say which one a given flow should use.
     */
    public static final String GETORDERSTATUSANDPAYMONEY_PATH = "app/getOrderStatusAndPayMoney";//判断支付状态
    /**
     * The value asks for a realm name that, per the note, yields the chat server address, so that
     * address comes from a server reply rather than from a constant in this class.
     */
    public static final String GETCHATURL_PATH = "app/appGetRealmName";//获取聊天服务器地址
    public static final String CHECKORDERBARGAIN_PATH = "app/checkOrderBargain";//检查订单议价
    public static final String GETORDERBARGAIN_PATH = "app/getOrderBargain";//获取订单议价
    public static final String SUBMITBARGAIN_PATH = "app/submitBargain";//提交议价
    public static final String GETLOGISTICSBYADDRESS_PATH = "app/getLogisticsByAddressUid";//获取送货物流方式
    public static final String AGGPAYQRCODE_PATH = "yee/aggPayQRcode";//易宝聚合扫码支付
    public static final String UPDATEUSERINFO_PATH = "app/updateUserInfo";//更新用户信息
    /**
     * This field and GETAPPVERSIONINFO_PATH are both version checks. The latter's note limits it
     * to the physician edition, so the two are not interchangeable.
     */
    public static final String GETXUPDATEVERSIONINFO_PATH = "app/getXUpdateVersionInfo";//获取更新版本信息
    public static final String CHECKREFUNDEFFECTIVE_PATH = "app/checkRefundEffective";//退货时间是否过期
    public static final String GETINVOICELISTDATA_PATH = "app/getUserInvoiceList";//获取发票信息
    public static final String GETALLPRODUCTAREA_PATH = "app/getAllProductArea";//获取商品信息列表
    public static final String GETPRODUCTDESLIST_PATH = "app/getProductDesList";//获取商品说明列表
    public static final String GETPRODUCTPOPDATA_PATH = "app/getProductPopData";//获取商品弹窗信息
    public static final String GETSIGLEACTIVITY_PATH = "app/getActionListById";//获取单个活动数据
    public static final String GETMESSAGEAUTOPROBLEM_PATH = "app/getMessageAutoProblem";//自动获取出现频率较高的问题
    public static final String GETHOMEMENUFIRSTCATEGORY_PATH = "app/getHomeMenuFirstCategory";//一级分类
    public static final String GETSEARCHNAMELIST_PATH = "app/getSearchNameList";//搜索名称列表
    public static final String GETEXCHANGEPRODUCTSDATA_PATH = "app/getExchangeProductsData";//热销兑换商品
    public static final String GETFULLDISACTIONDATA_PATH = "app/getFullreductionActionProductList";//满减活动商品查询
    public static final String GETMEDICATIONPERSON_PATH = "app/getMedicationperson";//用药人
    public static final String DELETEPRESCRIPTIONUSER_PATH = "app/deletePrescriptionUser";//删除用药人
    public static final String ADDPRESCRIPTIONUSER_PATH = "app/addUpdatePrescriptionUser";//添加用药人
    public static final String CHECKYWYCODE_PATH = "app/checkYwyCode";//检测是否是有效的业务员码
    public static final String YWYBUSSINESSUSERSLIST_PATH = "app/ywyBussinessUsersList";//业务员客户列表
    public static final String BIDYWYCODE_PATH = "app/BidYwyCode";//绑定业务员码
    public static final String GETSALESMAN_PATH = "app/getSalesmanListByUid";//获取业务员列表
    public static final String GETCONDITIONPRODUCTLIST_PATH = "app/getConditionProductListByBussinessType";//条件搜索商品列表
    public static final String SAVETBUSERBANKINFO_PATH = "app/saveTbUserBankInfo";//保存银行信息
    public static final String SAVEFIXUSERFULLNAME_PATH = "app/saveFixUserFullName";//修改用户名称
    public static final String GETTBCOMPANYINFO_PATH = "app/getTbCompanyInfo";//获取公司信息
    public static final String GETTBUSERMONTHBILL_PATH = "app/getTbUserMonthBill";//获取账户信息
    public static final String GETTBUSERCOMMISSION_PATH = "app/getTbUserCommission";//获取账户明细
    public static final String GETPRODUCTRESULTANTLIST_PATH = "app/getProductResultantList";//查询所有综合服务商品
    public static final String GETRESULTANTPRODUCTDATA_PATH = "app/getResultantProductData";//单个综合服务商品列表
    public static final String GETPRODUCTDETAIL_PATH = "app/getProductDetailDataByBussinessType";//商品详情
    public static final String GETRESULTANTCATEGORYLIST_PATH = "app/getResultantCategoryList";//查询子类
    public static final String GETACTIVITYEXCHANGELIST_PATH = "app/getActivityExchangeList";//商城兑换
    public static final String GETACTIVITYCOUPONID_PATH = "app/getActivityCouponId";//根据优惠券ID获取
    public static final String GETACTIVITYINTEGTALID_PATH = "app/getActivityIntegtalId";//根据积分Id获取
    public static final String GETEXCHANGEMAINPRODUCTS_PATH = "app/getExchangeMainProducts";//商城兑换首页
    public static final String SENDDZCFRECIVEMESSAGE_PATH = "app/sendDzcfReciveMessage";//发送电子处方接收消息
    public static final String REGISTERBRANCHSTORE_PATH = "app/RegisterBranchStore";//分店注册
    public static final String GETOFENBUYPRODUCTS_PATH = "app/getOfenBuyProducts";//经常购买
    public static final String GETSHOPCARTPRODUCTEXCHANGELIST_PATH = "app/getShopcartProductExchangeList";//购物车商品关联商品兑换
    /**
     * Per their notes, APPREPLACECARTSNUMBER_PATH merges carts and COUNTSHOPCART_PATH settles a
     * standalone cart; the settle value is "shopcartSettle", which the field name does not echo.
     */
    public static final String APPREPLACECARTSNUMBER_PATH = "app/appReplaceCartsNumber";//合并购物车
    public static final String COUNTSHOPCART_PATH = "app/shopcartSettle";//独立购物车结算
    public static final String GETPRODUCTALLSTORE_PATH = "app/getProductAllStore";//商品关联门店
    public static final String GETSTORELISTSHOWDATA_PATH = "app/getStoreListShowData";//门店首页获取功能位
    public static final String GETSTOREUSERINFO_PATH = "app/getStoreUserInfo";//获取门店用户信息
    public static final String GETSTOREFIRSTCATEGORY_PATH = "app/getStoreFirstCategory";//门店一级分类
    public static final String GETSTOREACTIONDATA_PATH = "app/getStoreActionData";//获取门店活动列表
    public static final String STOREACTIONPRODUCTDATA_PATH = "app/getStoreActionProductData";//获取门店活动下商品
    public static final String GETBRANCHSTORELIST_PATH = "app/getBranchStoreList";//获取分店列表
    public static final String GETADSHOPDATA_PATH = "app/getAdShopData";//获取门店功能位
    public static final String GETORDERITEMREFUND_PATH = "app/appOrderitemRefund";//查看退货详情
    public static final String GETAPPVERSIONINFO_PATH = "app/getAppVersionInfo";//获取医师版更新
    public static final String APPGETUSER_PATH = "app/appgetUser";//更新金额
    /**
     * This value, SFTCCANCELORDER_PATH and GETSFTCGETRIDERVIEWV_PATH form the same-city delivery
     * group. Their values mix letter case and prefixes, so copy each one exactly rather than by
     * pattern.
     */
    public static final String GETSFTSPRECREATEORDER_PATH = "app/getSFTSprecreateorder";//顺丰同城
    public static final String SFTCCANCELORDER_PATH = "app/sftcCancelorder";//取消顺丰订单
    public static final String GETSFTCGETRIDERVIEWV_PATH = "app/getSFTCGetRiderviewv";//骑士实时位置
    public static final String GETGONGGAO_PATH = "app/getGonggao";//获取公告
    /**
     * The four yaojixin fields share one value prefix and go with the consultation and
     * prescription notes. One obtains an authorization code, and the others look up, update or add
     * records.
     */
    public static final String YAOJIXINPLATFORMUSERLOGIN_PATH = "app/yaojixinPlatformUserLogin";//获取药及信授权码
    public static final String YAOJIXINGETRELATIONBYOUTDRUGID_PATH = "app/yaojixinGetRelationByOutDrugId";//根据问诊ID获取药及信处方ID
    public static final String YAOJIXINUPDATEPRESCRIPTION_PATH = "app/yaojixinUpdatePrescription";//用户填写完成药物需要修改处方
    public static final String YAOJIXININSERTVIDEORECORDOUTSOURCE_PATH = "app/yaojixinInsertVideoRecordOutSource";//增加极速问诊记录
    public static final String GETCOMPANYHONOR_PATH = "app/getCompanyhonor";//获取企业资质


    /**
     * Android keys a SharedPreferences file by this name, so changing it makes the app open a
     * different, empty file, and values saved under the old name are no longer found.
     */
    public static final String SHAREDPREFERENCESNAME_USER = "Preference_admin";



    /**
     * Holds 13 entries at indexes 0 to 12, with "其他" as the catch-all at index 12. Any code that
     * keeps or sends a chosen reason by index relies on this order, so inserting an entry in the
     * middle shifts every later index, and inserting one before "其他" moves it to 13.
     */
    public static final String[] refundReasons = {"不喜欢、效果不好", "多拍、拍错、不想要",
            "地址信息填写错误", "商品降价", "物流无跟踪记录", "货物与描述不符", "已拒收",
            "质量问题", "收到商品少件、破损或污渍", "商家发错货", "假冒品牌", "空包裹", "其他"};


    /**
     * Combines two literal names with the Manifest constant, whose value is
     * "android.permission.WRITE_EXTERNAL_STORAGE". On Android 6.0 and later, INTERNET is granted
     * at install, while the two storage permissions are dangerous permissions that must be
     * requested at runtime. Despite its name, the array therefore mixes both kinds of permission.
     */
    public static String[] PERMISSIONS_STORAGE = {
            "android.permission.INTERNET",
            "android.permission.READ_EXTERNAL_STORAGE",
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

}
