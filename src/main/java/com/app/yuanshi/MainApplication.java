/*
 * Holds process-wide state and shop configuration as the Android Application, reachable through
 * getInstance. onCreate builds the HTTP client and registers the WeChat SDK. It pre-initialises
 * Umeng push and restores or requests the linked company ID. It then fills the feature flags in
 * initConfig before starting push and XUpdate. Feature getters switch shop behaviour, and some
 * combine a flag with the logged-in user kept in userInfo. userLogin stores the returned user in
 * memory and preferences, while the link listener can overwrite basicCompanyID and the inviter UID
 * and persist them for later launches.
 */
package com.app.yuanshi;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseApplication;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CustomExceptionHandler;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.SharedPreferencesData;
import com.app.yuanshi.callback.LoginCallback;
import com.app.yuanshi.callback.SimpleCallback;
import com.app.yuanshi.data.AddressBean;
import com.app.yuanshi.data.CategoryHome;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.splash.OKHttpUpdateHttpService;
import com.app.yuanshi.umeng.PushHelper;
import com.app.yunwu.common.PermissionManager;
import com.app.yunwu.common.VideoSDKHelper;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.SdkInitDat;
import com.dsyl.ylyt.drugshop.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApplication extends BaseApplication {

    /**
     * Assigned at the start of onCreate; getInstance returns null before that.
     */
    static MainApplication instance; // model single

    /**
     * Starts with a default project path and is overwritten with appServerName in initConfig, so
     * readers after startup see the configured server path.
     */
    public static String projectName_url = "yunlianvue";

    private String uMengAppkey;
    private String appApkName;


    public boolean isRegisterbussiness() {
        return registerbussiness;
    }

    public IWXAPI api;

    private String appName;

    /**
     * Overwritten in onCreate with the wechat_APPID string resource, inside the createWXAPI
     * argument list, so registerApp registers the same ID the API was created with.
     */
    public String WXAPPID = "WECHAT_APP_ID";
    /**
     * Filled only after push registration succeeds in initUmengSDK, so it stays null without
     * privacy consent or before registration finishes; userLogin sends whatever value it holds at
     * call time.
     */
    private String appDeviceToken;

    //控制商家，三个类型的数据排序，数字越大排序越前
    //1:高价商家、明星商家、限价商家
    //0:限价商家、高价商家,明星商家在限价之上 默认
    private int salePriceType = 0;

    private String appServerUrl;

    private String appServerName;


    /**
     * Defaults to false here but initConfig sets it to true during onCreate.
     */
    boolean isSupportCoupon = false;

    Map<String, String> appConfigMapList = new HashMap<>();
    boolean loadAppConfig = false;

    //是否使用租户的内容，如果单独使用
    private boolean mergeCompany;

    //订单禁止购买
    //是否控制购物车，与是否允许立即购买起作用
    private boolean supportBuy = true;

    //是否允许扫码进商城
    private boolean supportEnter;

    //商品库存为0能否购买
    private boolean checkStock;

    private boolean limitStock;

    //是否隐藏所有商品的即时库存数量
    private boolean hideStock;


    //部分限制购买，如麻黄产品，自动退单
    private String limitgoodsname;

    public String getLimitgoodsname() {
        return limitgoodsname;
    }

    public void setLimitgoodsname(String limitgoodsname) {
        this.limitgoodsname = limitgoodsname;
    }

    //隐藏扫码进店中小老板价格，即allsalepricecompanyID对应公司商品名称和规格功效，只显示价格
    private boolean pricecompany;

    //商品包装显示使用的字段名称
    private String packshowName;


    //加入购物车购买数量的最大值。
    // 默认110
    private int maxCartBuyNumber;


    //订单退款只是标记退款，充值到账户
    private boolean accountTransfer;

    //订单取消时间
    private int ordercanceltime;

    //商品分类隐藏
    private boolean hideProductCategory;

    //商品评价
    private boolean supportReviews;

    //在线支付
    private boolean billOnlinePay;

    //首页添加购物车
    private boolean hidehomeaddcart;

    //商城，指定人员可以支付功能
    private boolean limituserpay;

    public String getPhoneDoctorTelPhone() {
        return phoneDoctorTelPhone;
    }

    public void setPhoneDoctorTelPhone(String phoneDoctorTelPhone) {
        this.phoneDoctorTelPhone = phoneDoctorTelPhone;
    }

    /**
     * Starts as an empty string, so callers get a non-null value until setPhoneDoctorTelPhone is
     * used.
     */
    private String phoneDoctorTelPhone = "";

    //商城首页显示物流信息，
    private boolean showlogistics;

    //控制商品转换使用时的数字
    private int scalenumber = 3;

    //设置区域运费
    private boolean regionFare;

    public int getBasicCompanyID() {
        return basicCompanyID;
    }

    public void setBasicCompanyID(int basicCompanyID) {
        this.basicCompanyID = basicCompanyID;
    }

    /**
     * Defaults to 25 in onCreate, then replaced by a stored linkcompany preference or a
     * linkcompany deep-link parameter; userLogin sends it and getScreenCompanyID falls back to it.
     */
    private int basicCompanyID;//集团公司

    /**
     * Null until setUserInfo is called, typically by a successful userLogin; isHideStock treats
     * null as a guest.
     */
    private UserBean userInfo;
    private List<AddressBean> userAddress;

    private boolean showProductcode;

    private TbAdminBean adminBean;

    //门店，配合设置界面，先选择门店，再提交注册信息
    private boolean newregister;
    private boolean registerbussiness;

    //门店用，微商城。控制显示的商家,多个商家用”，“分割，ID
    private boolean branchstore;

    //门店 用，微商城，控制界面与门店
    private boolean Singlestore;

    //商城首页显示专家
    private boolean supportpeople;

    //商城列表显示公司信息
    private boolean showadmininfo;


    private String companyName;

    public boolean isSupportCoupon() {
        return isSupportCoupon;
    }


    public String getAppServerUrl() {
        return appServerUrl;
    }


    public String getAppServerName() {
        return appServerName;
    }

    public String getuMengAppkey() {
        return uMengAppkey;
    }

    public boolean isMergeCompany() {
        return mergeCompany;
    }

    public void setMergeCompany(boolean mergeCompany) {
        this.mergeCompany = mergeCompany;
    }


    public boolean isSupportBuy() {
        return supportBuy;
    }

    public void setSupportBuy(boolean supportBuy) {
        this.supportBuy = supportBuy;
    }


    public boolean isSupportEnter() {
        return supportEnter;
    }

    public boolean isCheckStock() {
        return checkStock;
    }

    public boolean isLimitStock() {
        return limitStock;
    }

    public int getSalePriceType() {
        return salePriceType;
    }

    //隐藏扫码进店中小老板搜索分享平台加入店铺，即allsalepricecompanyID对应公司商品名称和规格功效，只显示价格
    public boolean isPricecompany() {
        return pricecompany;
    }


    public void setPricecompany(boolean pricecompany) {
        this.pricecompany = pricecompany;
    }

    /**
     * Stock is hidden when there is no user and when the user's audit type is -5; only other users
     * get the hideStock flag. E.g. a user with audittype 0 and hideStock true gets true.
     */
    public boolean isHideStock() {
        if(userInfo == null) {
            return true;
        }else if(userInfo.getAudittype()==-5){
            return true;
        }else{
            return hideStock;
        }
    }

    public void setHideStock(boolean hideStock) {
        this.hideStock = hideStock;
    }

    public String getPackshowName() {
        return packshowName;
    }


    public boolean isAccountTransfer() {
        return accountTransfer;
    }

    /**
     * The result depends only on the argument's company type: a type containing 个人 or 业务员 gives
     * 15, anything else gives 60. getOurcompanytype must return non-null text.
     */
    public int getOrdercanceltime(UserBean userbean) {
        if (userbean.getOurcompanytype().contains("个人") || userbean.getOurcompanytype().contains("业务员")) {
            return 15;
        } else {
            return 60;
        }
    }

    public int getMaxCartBuyNumber() {
        return maxCartBuyNumber;
    }


    public boolean isHideProductCategory() {
        return hideProductCategory;
    }

    public boolean isSupportReviews() {
        return supportReviews;
    }

    public boolean isBillOnlinePay() {
        return billOnlinePay;
    }

    //用户在线支付随时到账，还是对账后到账
    public boolean isLimituserpay() {
        return limituserpay;
    }


    public int getScalenumber() {
        return scalenumber;
    }

    //设置区域运费
    public boolean isRegionFare() {
        return regionFare;
    }


    public String getAppName() {
        return appName;
    }

    public String getCompanyName() {
        return companyName;
    }

    //控制锁定后记账到账的商品编码。启用后自动记账并收款编号不为0的
    public boolean isShowProductcode() {
        return showProductcode;
    }


    public void setShowProductcode(boolean showProductcode) {
        this.showProductcode = showProductcode;
    }

    /**
     * Order matters: instance is set before initConfig, which reads resources through instance,
     * and uMengAppkey is read before PushHelper.preInit and initUmengSDK use it.
     */
    @Override
    public void onCreate() {

        super.onCreate();
        instance = this;

        requestManage = new HttpRequestManage();
        requestManage.initClient(this);
        // Checking the current default handler's type keeps an already installed
        // CustomExceptionHandler instead of installing another one.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler(this));
        }


        //通过WXAPIFactory工厂获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, WXAPPID = getResources().getString(R.string.wechat_APPID), true);
        //将应用的appId注册到微信
        api.registerApp(WXAPPID);
        uMengAppkey = getResources().getString(R.string.umengappkey);

        basicCompanyID = 25;

        // 关闭日志输出
        UMConfigure.setLogEnabled(false);
        // Pre-initialisation runs on every launch without checking consent; full push init waits
        // for the privacyAgreement preference in initUmengSDK.
        PushHelper.preInit(this, uMengAppkey);

        // A non-empty linkcompany was saved by umlinkAdapter. Install parameters are requested
        // only when it is empty, and their answer arrives later in umlinkAdapter, possibly
        // changing basicCompanyID after onCreate has returned.
        String companyID = SharedPreferencesData.getInstance(MainApplication.this).getData("linkcompany");
        if (TextUtils.isEmpty(companyID)) {
            //第二个参数表示是否需要自动获取剪切板内容，设置为true表示需要自动获取。
            MobclickLink.getInstallParams(this, false, umlinkAdapter);
        } else {
            // Integer.parseInt throws NumberFormatException unless the stored text is an integer;
            // onLink writes it from an int.
            basicCompanyID = Integer.parseInt(companyID);
        }

        VideoSDKHelper.getInstance().setContext(getApplicationContext());
        PermissionManager.getInstance().setContext(getApplicationContext());

        initConfig();

        initUmengSDK();

        initXUpdate();


    }

    /**
     * Sets up XUpdate for manual, GET-based checks on any network, sending the version code and
     * package name with each check; failures show a short toast unless their code is 2004.
     */
    private void initXUpdate() {
        boolean debug = true;
        XUpdate.get()
                .debug(debug)
                .isWifiOnly(false)                                               //不限于wifi下检查版本更新
                .isGet(true)                                                     //使用get请求检查版本
                .isAutoMode(false)                                               //非自动模式
                .param("versionCode", UpdateUtils.getVersionCode(this))          //设置默认公共请求参数
                .param("appKey", getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {      //设置版本更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {
                        if (error.getCode() != 2004) {                           //没有新版本时不提示
                            Toast.makeText(MainApplication.this, error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .supportSilentInstall(false)                                     //不支持静默安装
                .setIUpdateHttpService(new OKHttpUpdateHttpService())            //设置网络请求接口的实现类
                .init(this);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Assigns fixed values to the flags that the getters expose. Resources drive only the company
     * and app names, and whether the server URL and project name come from local test resources.
     */
    private void initConfig() {

        companyName = getResources().getString(R.string.companyName);
        // The uselocalUrl boolean resource selects the local server and test project resources;
        // otherwise the built-in address and project path are used.
        if (instance.getResources().getBoolean(R.bool.uselocalUrl)) {
            appServerUrl  = instance.getResources().getString(R.string.localServerUrl);
            appServerName  = instance.getResources().getString(R.string.testProjectName);
        } else {
            appServerUrl  = "https://ysxyygs.com/";
            appServerName  = "vueyuanshi/";
        }

        // Keeps the static projectName_url in step with the chosen server project name.
        projectName_url = appServerName;
        isSupportCoupon=true;
        //用户注册时使用是否使用租户的内容，如果单独使用
        mergeCompany = true;

        //订单禁止购买
        //是否控制购物车，与是否允许设置购买选项。false时不显示，true显示，但购买时只能加入购物车
        supportBuy = true;

        //是否允许扫码进商城
        supportEnter = true;

        //商品库存为0能否购买
        checkStock = true;

        limitStock = false;

        // Unless setHideStock changes it later, this makes isHideStock return true in every case.
        hideStock = true;


        //控制商家，三个类型的数据排序，数字越大排序越前
        //1:高价商家、明星商家、限价商家
        //0:限价商家、高价商家,明星商家在限价之上 默认
        salePriceType = 1;
        //隐藏扫码进店中小老板搜索分享平台加入店铺，即allsalepricecompanyID对应公司商品名称和规格功效，只显示价格
        pricecompany = false;

        maxCartBuyNumber = 110;

        //商品包装显示使用的字段名称
        packshowName = "norms";

        //订单退款只是标记退款，充值到账户
        accountTransfer = false;

        ordercanceltime = 60;

        //商品分类隐藏
        hideProductCategory = false;

        //商品评价
        supportReviews = false;

        //在线支付，控制商城中的老板对账后，才可以在线支付
        billOnlinePay = false;

        //首页添加购物车,false不隐藏
        hidehomeaddcart = false;

        //线上支付随时到账，还是对账后到账
        limituserpay = false;

        //商城首页显示物流信息，
        showlogistics=true;

        // Replaces the field's initial value of 3.
        scalenumber=2;

        //设置区域运费
        regionFare = true;


        //锁定后记账到账的商品编码。启用后自动记账并收款编号不为0的
        showProductcode=false;

        //注册时，门店切换逻辑，不适用
        newregister=false;

        //注册时，门店切换逻辑，不适用。设置分店ID，以逗号分割符
        branchstore=false;

        //注册时，门店切换逻辑。
        Singlestore=false;

        //商城首页显示专家
        supportpeople=true;

        //商城列表显示公司信息
        showadmininfo=false;

        limitgoodsname="麻黄";

        appName = getResources().getString(R.string.app_name);
    }


    /**
     * Starts push registration only when the privacyAgreement preference is exactly "true";
     * otherwise it just logs. Registration runs on a new thread, and a successful result stores
     * the device token before initPush runs, so a caller reading the token right after this
     * returns may still see null.
     */
    public void initUmengSDK() {
        String privacyAgreement = SharedPreferencesData.getInstance(MainApplication.this).getData("privacyAgreement");
        if (!TextUtils.isEmpty(privacyAgreement) && privacyAgreement.equals("true")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushHelper.init(getApplicationContext(), uMengAppkey, new SimpleCallback() {
                        @Override
                        public void succcess(String deviceToken) {
                            super.succcess(deviceToken);
                            setAppDeviceToken(deviceToken);
                            initPush();
                        }

                        @Override
                        public void failed(String getError) {
                            super.failed(getError);
                            Logger.e("error==" + getError);
                        }
                    });
                }
            }).start();
        } else {
            Logger.e("还未同意隐私协议内容");
        }
    }

    /**
     * Registers WeChat share credentials only when the secret resource is non-empty, but sets the
     * FileProvider authority as the package name plus ".fileprovider" in both cases; that
     * authority must match a provider declared by the app.
     */
    public void initPush() {
        String weChatAppid = getResources().getString(R.string.wechat_APPID);
        String weChatAppsecret = getResources().getString(R.string.wechat_secret);
        if(!TextUtils.isEmpty(weChatAppsecret)){
            PlatformConfig.setWeixin(weChatAppid, weChatAppsecret);
        }

        PlatformConfig.setWXFileProvider(MainApplication.this.context.getPackageName() + ".fileprovider");
    }

    public String getAppApkName() {
        return appApkName;
    }

    public void setAppApkName(String appApkName) {
        this.appApkName = appApkName;
    }

    public String getAppDeviceToken() {
        return appDeviceToken;
    }

    public void setAppDeviceToken(String appDeviceToken) {
        this.appDeviceToken = appDeviceToken;
    }

    private int yqrUid = 0;

    /**
     * A shareUid preference saved from a deep link takes precedence over the in-memory yqrUid.
     * E.g. stored "42" returns 42 even after setYqrUid(7). The stored text must be an integer for
     * parseInt.
     */
    public int getYqrUid() {
        String shareUid = SharedPreferencesData.getInstance(MainApplication.this).getData("shareUid");
        if (!TextUtils.isEmpty(shareUid)) {
            return Integer.parseInt(shareUid);
        } else {
            return yqrUid;
        }
    }

    public void setYqrUid(int yqrUid) {
        this.yqrUid = yqrUid;
    }

    private CategoryHome jifenCategory;


    public CategoryHome getJifenCategory() {
        return jifenCategory;
    }

    public void setJifenCategory(CategoryHome jifenCategory) {
        this.jifenCategory = jifenCategory;
    }


    public boolean isHidehomeaddcart() {
        return hidehomeaddcart;
    }

    //商城首页显示物流信息，
    public boolean isShowlogistics() {
        return showlogistics;
    }


    //门店，注册时，门店切换逻辑，切换注册改造，适用
    public boolean isNewregister() {
        return newregister;
    }
    //门店用，微商城。控制显示的商家,多个商家用”，“分割，ID
    public boolean isBranchstore() {
        return branchstore;
    }

    public boolean isSinglestore() {
        return Singlestore;
    }


    //设置门店标识时，设置
    public void setNewregister(boolean newregister) {
        this.newregister = newregister;
    }

    //商城首页显示专家
    public boolean isSupportpeople() {
        return supportpeople;
    }

    //商城首页显示专家
    public void setSupportpeople(boolean supportpeople) {
        this.supportpeople = supportpeople;
    }


    public boolean isShowadmininfo() {
        return showadmininfo;
    }


    /**
     * Created and initialised with this application at the start of onCreate.
     */
    HttpRequestManage requestManage;

    /**
     * Shows a loading dialog, then sends the credentials with basicCompanyID and the current
     * device token; the dialog is closed after either result is handled.
     */
    public void userLogin(Context nowContext, String loginname, String uPassword, int shareRewardUid,int registerType,int registerid, final LoginCallback callback) {
        LoadingDialogUtil.getInstance().showLoadingDialog(nowContext, "登录中……", R.drawable.loading);
        HttpDataRequest.userLoginCompany( basicCompanyID, loginname, uPassword, getAppDeviceToken(),shareRewardUid,registerType,registerid, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int num) {

                JsonResultData dataInfo = JSON.parseObject(response, JsonResultData.class);
                // State 1 is treated as success; any other state forwards the server's errmsg to
                // callback.failed.
                if (dataInfo.getState() == 1) {
                    UserBean userJson = JSON.parseObject(dataInfo.getData(), UserBean.class);
                    // A username of 游客 is neither stored nor reported: no callback method runs for
                    // it and only the dialog is closed.
                    if (!userJson.getUsername().equals("游客")) {
                        setUserInfo(userJson);
                        SharedPreferencesData.getInstance(nowContext).saveUserInfo(dataInfo.getData(), basicCompanyID);

                        List<UserBean> loginUsers = SharedPreferencesData.getInstance(nowContext).getLoginUserList("loginUsers");

                        if(loginUsers.size()==0){
                            loginUsers.add(userJson);
                            SharedPreferencesData.getInstance(nowContext).setLoginUserList("loginUsers", loginUsers);
                        }else{
                            // Rebuilds the list without entries of the same username and appends
                            // the new login, so each username appears once and the latest is last.
                            // E.g. [a, b, c] after logging in as b becomes [a, c, b].
                            List<UserBean> newloginUsers= new ArrayList<UserBean>();
                            for(int i=0;i<loginUsers.size();i++){
                                if(!loginUsers.get(i).getUsername().equals(userJson.getUsername())){
                                    newloginUsers.add(loginUsers.get(i));
                                }
                            }
                            newloginUsers.add(userJson);
                            SharedPreferencesData.getInstance(nowContext).setLoginUserList("loginUsers", newloginUsers);
                        }


                        if (userJson != null) {
                            callback.success(userJson, null);
                        }
                    }

                } else {
                    callback.failed(dataInfo.getErrmsg());
                }


                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int num) {
                // Network failures reach callback.error with the exception message.
                callback.error(e.getMessage());
                LoadingDialogUtil.getInstance().closeLoadingDialog();

            }
        });
    }


    public UserBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserBean userInfo) {
        this.userInfo = userInfo;
    }


    public TbAdminBean getAdminBean() {
        return adminBean;
    }

    public void setAdminBean(TbAdminBean adminBean) {
        this.adminBean = adminBean;
    }


    /**
     * Returns 0 for users with audit type -5 and for company types containing 个人 or 业务员; others
     * get the selected adminBean's ID, or basicCompanyID when none is set. userInfo must be set
     * before calling.
     */
    public int getScreenCompanyID() {

        if(userInfo.getAudittype()==-5){
            return 0;
        } else if (userInfo.getOurcompanytype().contains("个人") || userInfo.getOurcompanytype().contains("业务员")) {
            return 0;
        } else {
            if (adminBean != null) return adminBean.getId();
            else return basicCompanyID;
        }
    }


    /**
     * 初始化云屋视频SDK
     */

    public void initQualerexVideoSDK() {
        // Returning early when the SDK reports success means repeated calls initialise it only
        // once.
        if (QualerexVideoSDK.getInstance().isInitSuccess()){
            Logger.i("initQualerexVideoSDK has init");
            return;
        }
        Logger.i("initQualerexVideoSDK init");
        Logger.d("QualerexVideoSDKVer:"+QualerexVideoSDK.getInstance().GetQualerexVideoSDKVer());
        // The datEncType preference defaults to "1"; any value of 1 or more selects type "1", but
        // HTTPS certificate checking is on only for exactly 1. E.g. "2" gives datEncType "1" with
        // VerifyHttpsCert "0". parseInt throws if the text is not numeric.
        int datType = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("datEncType", "1"));
        SdkInitDat initDat = new SdkInitDat();
        initDat.datEncType = datType >= 1 ? "1" : "0";
        if (datType == 1)
            initDat.params.put("VerifyHttpsCert", "1");
        else
            initDat.params.put("VerifyHttpsCert", "0");
        // 建议在application中初始化
        QualerexVideoSDK.getInstance().init(getApplicationContext(), initDat);
    }

    public void uninitQualerexVideoSDK() {
        // Mirrors the guard in initQualerexVideoSDK, calling uninit only after a successful init.
        if (!QualerexVideoSDK.getInstance().isInitSuccess()){

            return;
        }
        // 建议在application中释放, 否则再初始化时，有些功能会出错
        QualerexVideoSDK.getInstance().uninit();
    }






    /**
     * Receives deep-link results from MobclickLink. onInstall sends a non-empty install URI back
     * through handleUMLinkURI so its parameters arrive in onLink, which persists them.
     */
    UMLinkListener umlinkAdapter = new UMLinkListener() {
        //通过链接唤起已安装的App时，获取链接携带的参数
        @Override
        public void onLink(String path, HashMap<String, String> params) {
            if (path.isEmpty() == false) {
            }
            // The whole map is saved as JSON under linkurl first. If uid is missing or not
            // numeric, getInt throws and the catch prints it, so neither linkcompany nor shareUid
            // is updated.
            if (params.isEmpty() == false) {
                JSONObject jsonObject = new JSONObject(params);
                try {
                    SharedPreferencesData.getInstance(instance).saveData("linkurl", jsonObject.toString());
                    int yqrUid=jsonObject.getInt("uid");
                    if(jsonObject.has("linkcompany")){
                        // Updates both the preference that onCreate reads on later launches and
                        // the live basicCompanyID used by later logins.
                        int basicCompanyID=jsonObject.getInt("linkcompany");
                        SharedPreferencesData.getInstance(instance).saveData("linkcompany", basicCompanyID+"");
                        MainApplication.this.basicCompanyID=basicCompanyID;
                    }

                    MainApplication.this.setYqrUid(yqrUid);
                    // Persisting shareUid makes getYqrUid return this inviter on later launches
                    // too.
                    SharedPreferencesData.getInstance(instance).saveData("shareUid", yqrUid+"");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(String error) {
        }

        //未安装App的设备经链接安装后首次启动时，获取安装参数
        @Override
        public void onInstall(HashMap<String, String> params, Uri uri) {
            // Nothing is done when both install parameters and URI are empty; uri must be non-null
            // for toString.
            if (params.isEmpty() && uri.toString().isEmpty()) {
                return;
            }

            if (!params.isEmpty()) {

            }

            if (!uri.toString().isEmpty()) {
                MobclickLink.handleUMLinkURI(MainApplication.this, uri, umlinkAdapter);
            }
        }
    };


}
