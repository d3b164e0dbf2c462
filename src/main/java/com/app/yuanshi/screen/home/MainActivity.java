/*
 * Runs the shop's main screen. A bottom bar of tab buttons swaps the fragment shown in the base
 * container, and login or certification banners appear according to the cached user's audit type.
 * init binds the views, picks the banners, styles the cart badge, requests the cart count and the
 * category list, and attaches the tab listeners. The category request's callback, on success or
 * error, shows the home fragment. The cart badge stays current through EventBus: an
 * EventOfUpdateCartNum triggers a refetch, and the activity then posts EventOfDetailCartNum.
 * EventBus registration and the video SDK are set up in init and released in onDestroy.
 */
package com.app.yuanshi.screen.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.tool.DensityUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.BadgeView;
import com.app.baseframe.widget.SharedPreferencesData;
import com.app.yuanshi.callback.SimpleCallback;
import com.app.yuanshi.data.CategoryBean;
import com.app.yuanshi.data.CategoryShop;
import com.app.yuanshi.data.DzcfChatMessage;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.event.EventOfBackHome;
import com.app.yuanshi.event.EventOfDetailCartNum;
import com.app.yuanshi.event.EventOfUpdateCartNum;
import com.app.yuanshi.screen.activity.ActionActivity;
import com.app.yuanshi.screen.login.MainLoginActivity;
import com.app.yuanshi.screen.popup.ImageViewShowPopup;
import com.app.yuanshi.screen.register.NewSimpleRegisterActivity;
import com.app.yuanshi.screen.register.RegisterCertification_Activity;
import com.app.yuanshi.screen.userset.UserManageActivity;
import com.app.yuanshi.umeng.PushHelper;
import com.dsyl.ylyt.drugshop.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Takes its layout and fragment container from BaseActivity through the two overrides below, and
 * uses the inherited app and mContext fields throughout.
 */
public class MainActivity extends BaseActivity {


    /**
     * The bar's visibility also tells which kind of screen is showing. onBackPressed offers to
     * exit only while it is VISIBLE, and otherwise returns to the home fragment.
     */
    private RelativeLayout bottom_btnLy;
    /**
     * These tabs are checked by hand through radioBtnVis. The order, cart and user listeners can
     * uncheck themselves and re-check the tab recorded in lastSelectRedId when they refuse a tap.
     */
    private RadioButton homeBtn, categotyBtn, orderBtn, messageBtn, cartBtn, userBtn;

    private FloatingActionButton floatingTopButton;

    /**
     * The login banner is made visible when the audit type is -5 and hidden when there is no user
     * info. goLoginBtn opens the login screen.
     */
    RelativeLayout showLoginLy;
    TextView goLoginBtn,alertLoginText;

    /**
     * The certification banner is shown for any audit type other than -5 and 1, with
     * alertLoginText chosen from that type.
     */
    LinearLayout showUpdateCertificationLy;
    TextView goCertificationBtn;

    //购物车按钮徽章
    private Button cartBadgeBtn;
    /**
     * This badge is attached to cartBadgeBtn in init and styled in initCartBadge. It must exist
     * before updateCartNum runs, and requestCartNum can call updateCartNum synchronously.
     */
    private BadgeView cartBadgeView;
    private Button messageBadgeBtn;
    private BadgeView messageBadgeView;

    /**
     * Hidden together with orderBtn when the app does not support buying.
     */
    private Button orderBadgeBtn;

    /**
     * radioBtnVis sets this to the first checked tab it finds on entry, testing home, category,
     * order, cart, then user. It keeps its old value when no tab is checked, which is the state
     * right after a guarded tab unchecks itself. The guard's radioBtnVis call can then re-check
     * the tab recorded earlier.
     */
    int lastSelectRedId;
    List<String> areaList = new ArrayList<>();
    /**
     * Key for the privacy choice in SharedPreferencesData. Push setup runs only when the stored
     * value is exactly "true".
     */
    String privacyAgreementName = "privacyAgreement";

    int testId = 0;

    @Override
    protected int getContentViewResourseId() {
        // Layout inflated for this activity by BaseActivity.
        return R.layout.shopmain_layout;
    }

    @Override
    protected int getFragmentLayoutId() {
        // Container view ID handed to BaseActivity for the fragments that the show methods add.
        return R.id.basefragmentContainer;
    }

    @Override
    protected void init() {
        // The guard matters because EventBus throws when an already registered subscriber
        // registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Paired with uninitQualerexVideoSDK in onDestroy.
        app.initQualerexVideoSDK();

        // Passes the launch intent's data URI to the U-Link SDK, which reports back through
        // umlinkAdapter. Intents delivered later to the running instance go through onNewIntent
        // instead.
        MobclickLink.handleUMLinkURI(this, getIntent().getData(), umlinkAdapter);

        bottom_btnLy = (RelativeLayout) findViewById(R.id.bottom_btnLy);
        // Starts on the home tab, so a guarded tab tapped before any switch falls back to home.
        lastSelectRedId = R.id.mainBtn;
        homeBtn = (RadioButton) findViewById(R.id.mainBtn);
        orderBtn = (RadioButton) findViewById(R.id.orderBtn);
        messageBtn = (RadioButton) findViewById(R.id.messageBtn);
        // The message tab is hidden unconditionally here, so showHomeMessageFragment is reached
        // only from code that calls it directly.
        messageBtn.setVisibility(View.GONE);
        categotyBtn = (RadioButton) findViewById(R.id.categoryBtn);
        cartBtn = (RadioButton) findViewById(R.id.cartBtn);
        userBtn = (RadioButton) findViewById(R.id.userBtn);

        showLoginLy = (RelativeLayout) findViewById(R.id.showLoginLy);
        goLoginBtn = (TextView) findViewById(R.id.goLoginBtn);

        showUpdateCertificationLy = (LinearLayout) findViewById(R.id.showUpdateCertificationLy);
        goCertificationBtn = (TextView) findViewById(R.id.goCertificationBtn);


        cartBadgeBtn = (Button) findViewById(R.id.cartBadgeBtn);
        orderBadgeBtn = (Button) findViewById(R.id.orderBadgeBtn);
        // Binding the badge to cartBadgeBtn ties its visibility to that button. Both are hidden
        // together when buying is unsupported.
        cartBadgeView = new BadgeView(this, cartBadgeBtn);


        alertLoginText = (TextView) findViewById(R.id.alertLoginText);


        // Banner choice by audit type. -5 shows the login banner and hides certification. -1, 0
        // and 2 show certification with their own text. Any other value except 1 shows
        // certification with whatever text the layout already holds. 1 hides certification. With
        // no user, only the login banner is touched (hidden).
        UserBean userBean = app.getUserInfo();

        if (userBean != null) {
            if (app.getUserInfo().getAudittype() == -5) {
                showLoginLy(true);
                showUpdateCertificationLy.setVisibility(View.GONE);
            } else if (app.getUserInfo().getAudittype() != 1) {
                if (app.getUserInfo().getAudittype() == -1) {
                    alertLoginText.setText(R.string.alertlogin1);
                } else if (app.getUserInfo().getAudittype() == 0) {
                    alertLoginText.setText(R.string.alertlogin0);
                } else if (app.getUserInfo().getAudittype() == 2) {
                    alertLoginText.setText(R.string.alertlogin2);
                }
                showUpdateCertificationLy.setVisibility(View.VISIBLE);
            } else {
                showUpdateCertificationLy.setVisibility(View.GONE);
            }
        } else {
            showLoginLy(false);
        }
        // This order matters. The badge is styled before requestCartNum can call updateCartNum.
        // The category listener, attached last, reads categoryShopList, which stays null until
        // getProductCategoty succeeds.
        initCartBadge();
        initMessageBadge();
        requestCartNum();
        getProductCategoty();
        initBtnListener();

        //已同意隐私协议且尚无设备token时，才初始化推送
        String privacyAgreement = SharedPreferencesData.getInstance(mContext).getData(privacyAgreementName);
        // isEmpty handles a null stored value before equals is called. The SDK init runs on a
        // background thread and stores the token from its callback, so later launches skip this
        // block. app.initPush runs at once on the main thread without waiting for that token.
        if (!TextUtils.isEmpty(privacyAgreement) && privacyAgreement.equals("true") && TextUtils.isEmpty(app.getAppDeviceToken())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushHelper.init(mContext, app.getuMengAppkey(), new SimpleCallback() {
                        @Override
                        public void succcess(String deviceToken) {
                            super.succcess(deviceToken);
                            app.setAppDeviceToken(deviceToken);
                        }
                    });
                }
            }).start();
            app.initPush();
        }

        //不支持购买时隐藏购物车和订单入口
        if (!app.isSupportBuy()) {
            cartBtn.setVisibility(View.GONE);
            cartBadgeBtn.setVisibility(View.GONE);
            orderBtn.setVisibility(View.GONE);
            orderBadgeBtn.setVisibility(View.GONE);
        }


        String messageJson="{\"msgContent\":\"101\",\"sessionType\":5,\"sysType\":3,\"userId\":212933,\"userType\":\"0\"}";


        String consultJson="{\"consultOrderId\":\"XT174074446381325745\",\"fromUserId\":0,\"fromUserType\":2,\"msgContent\":\"{\\\"msg\\\":\\\"您好，我是导诊助手。已收到您的用药申请，为了用药安全，请仔细确认一下问题\\\",\\\"msgType\\\":1}\",\"msgContentType\":4,\"sessionType\":2,\"sysType\":3,\"toUserId\":212933,\"toUserType\":0,\"userId\":212933,\"userType\":\"0\"}\n";

        String messagecloud="{\"consultOrderId\":\"XT174074446381325745\",\"fromUserId\":0,\"fromUserType\":2,\"msgContent\":\"医生正在全速赶来的路上，烦请您稍作等候，即将为您接诊。\",\"msgContentType\":1,\"sessionType\":2,\"sysType\":3,\"toUserId\":212933,\"toUserType\":0,\"userId\":212933,\"userType\":\"0\"}\n";

        String onlineJson="{\"msgContent\":\"212933\",\"sessionType\":1,\"sysType\":3,\"userId\":212933,\"userType\":\"0\"}";

        String doctorJson ="{\"consultOrderId\":\"XT174074446381325745\",\"fromUserId\":83,\"fromUserType\":2,\"msgContent\":\"{\\\"msg\\\":\\\"{\\\\\\\"adeptTerritory\\\\\\\":\\\\\\\"中西医结合诊疗\\\\\\\",\\\\\\\"applyStatus\\\\\\\":0,\\\\\\\"beginWorkTime\\\\\\\":\\\\\\\"00:00:00\\\\\\\",\\\\\\\"busyStatus\\\\\\\":false,\\\\\\\"createTime\\\\\\\":1734099023000,\\\\\\\"customerId\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"doctorAccount\\\\\\\":\\\\\\\"10000000001\\\\\\\",\\\\\\\"doctorCertNo\\\\\\\":\\\\\\\"200100000000000000000000000\\\\\\\",\\\\\\\"doctorClinic\\\\\\\":\\\\\\\"全科\\\\\\\",\\\\\\\"doctorDesc1\\\\\\\":\\\\\\\"0\\\\\\\",\\\\\\\"doctorDiagnose\\\\\\\":\\\\\\\"1\\\\\\\",\\\\\\\"doctorHeadImg\\\\\\\":\\\\\\\"https://files.example/prescription/18055e5a91192932ebd4d7fc60359f23.jpg\\\\\\\",\\\\\\\"doctorHospitalName\\\\\\\":\\\\\\\"西安高新医院\\\\\\\",\\\\\\\"doctorId\\\\\\\":83,\\\\\\\"doctorIdNo\\\\\\\":\\\\\\\"000000190001010000\\\\\\\",\\\\\\\"doctorIdNoImg\\\\\\\":\\\\\\\"https://files.example/prescription/9e89a7bfd52705f0842a2347f08ffd36.jpg,https://files.example/prescription/bd571dbc7573d72e09690be7703408d1.jpg\\\\\\\",\\\\\\\"doctorIntelligent\\\\\\\":2,\\\\\\\"doctorName\\\\\\\":\\\\\\\"张三\\\\\\\",\\\\\\\"doctorPassword\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"doctorPhoneNum\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"doctorSex\\\\\\\":1,\\\\\\\"doctorSignImg\\\\\\\":\\\\\\\"https://files.example/prescription/0ca09d8c3c795a1c757954991e075f28.png\\\\\\\",\\\\\\\"doctorStatus\\\\\\\":2,\\\\\\\"doctorType\\\\\\\":\\\\\\\"1,2\\\\\\\",\\\\\\\"doctorVideo\\\\\\\":1,\\\\\\\"endWorkTime\\\\\\\":\\\\\\\"23:59:59\\\\\\\",\\\\\\\"hintStatus\\\\\\\":2,\\\\\\\"isOnline\\\\\\\":true,\\\\\\\"overpalinngStatus\\\\\\\":0,\\\\\\\"pageNum\\\\\\\":1,\\\\\\\"pageSize\\\\\\\":10,\\\\\\\"positionTitle\\\\\\\":3,\\\\\\\"positionType\\\\\\\":2,\\\\\\\"practisingCertificate\\\\\\\":\\\\\\\"https://files.example/prescription/89f05222ffc2f38778be8bb9ccb91146.png,https://files.example/prescription/23363440a58de7cffec681ca482fecfa.jpg,https://files.example/prescription/47c9580ae602764911e42632c9fc880f.jpg\\\\\\\",\\\\\\\"signOpenStatus\\\\\\\":2,\\\\\\\"signatureId\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"transactionNo\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"updateTime\\\\\\\":1740744466000}\\\",\\\"msgType\\\":3}\",\"msgContentType\":4,\"sessionType\":2,\"sysType\":3,\"toUserId\":212933,\"toUserType\":0,\"userId\":212933,\"userType\":\"0\"}\n";

        String onlineJson1 ="{\"msgContent\":\"83\",\"sessionType\":5,\"sysType\":3,\"userId\":212933,\"userType\":\"0\"}";

        String prescriptionJson="{\"consultOrderId\":\"XT174074446381325745\",\"fromUserId\":83,\"fromUserType\":2,\"msgContent\":\"{\\\"msg\\\":\\\"{\\\\\\\"acceptMessageId\\\\\\\":\\\\\\\"0\\\\\\\",\\\\\\\"amh\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"amhType\\\\\\\":0,\\\\\\\"arrangeDoctoreName\\\\\\\":\\\\\\\"李四\\\\\\\",\\\\\\\"checkDoctorName\\\\\\\":\\\\\\\"王五\\\\\\\",\\\\\\\"commitStatus\\\\\\\":99,\\\\\\\"companyName\\\\\\\":\\\\\\\"示例药店\\\\\\\",\\\\\\\"compoundUrl\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"creatTime\\\\\\\":1740744463000,\\\\\\\"currentDetailDiseaseDesc\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"currentDetailDiseaseList\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"dealDuration\\\\\\\":\\\\\\\"0:00:22\\\\\\\",\\\\\\\"dealTime\\\\\\\":1740744466000,\\\\\\\"dealType\\\\\\\":1,\\\\\\\"deleteTime\\\\\\\":1740744463000,\\\\\\\"detailDiseaseList\\\\\\\":\\\\\\\"[{\\\\\\\\\\\\\\\"diseaseName\\\\\\\\\\\\\\\":\\\\\\\\\\\\\\\"哮喘\\\\\\\\\\\\\\\",\\\\\\\\\\\\\\\"check\\\\\\\\\\\\\\\":true}]\\\\\\\",\\\\\\\"detailDrugList\\\\\\\":\\\\\\\"[{\\\\\\\\\\\\\\\"Count\\\\\\\\\\\\\\\":\\\\\\\\\\\\\\\"1\\\\\\\\\\\\\\\",\\\\\\\\\\\\\\\"approvalNumber\\\\\\\\\\\\\\\":\\\\\\\\\\\\\\\"国药准字H41022109\\\\\\\\\\\\\\\",\\\\\\\\\\\\\\\"commonName\\\\\\\\\\\\\\\":\\\\\\\\\\\\\\\"布地奈德福莫特罗吸入粉雾剂\\\\\\\\\\\\\\\",\\\\\\\\\\\\\\\"companyName\\\\\\\\\\\\\\\":\\\\\\\\\\\\\\\"AZAB\\\\\\\\\\\\\\\",\\\\\\\\\\\\\\\"countUnit\\\\\\\\\\\\\\\":\\\\\\\\\\\\\\\"瓶\\\\\\\\\\\\\\\",\\\\\\\\\\\\\\\"drugInfoId\\\\\\\\\\\\\\\":61330,\\\\\\\\\\\\\\\"drugName\\\\\\\\\\\\\\\":\\\\\\\\\\\\\\\"布地奈德福莫特罗吸入粉雾剂\\\\\\\\\\\\\\\",\\\\\\\\\\\\\\\"id\\\\\\\\\\\\\\\":61330,\\\\\\\\\\\\\\\"outDrugId\\\\\\\\\\\\\\\":\\\\\\\\\\\\\\\"61330\\\\\\\\\\\\\\\",\\\\\\\\\\\\\\\"spec\\\\\\\\\\\\\\\":\\\\\\\\\\\\\\\"60吸\\\\\\\\\\\\\\\",\\\\\\\\\\\\\\\"useWay\\\\\\\\\\\\\\\":\\\\\\\\\\\\\\\"口服\\\\\\\\\\\\\\\",\\\\\\\\\\\\\\\"frequency\\\\\\\\\\\\\\\":\\\\\\\\\\\\\\\"每日3次\\\\\\\\\\\\\\\",\\\\\\\\\\\\\\\"useLevelDaily\\\\\\\\\\\\\\\":\\\\\\\\\\\\\\\"每次2粒\\\\\\\\\\\\\\\",\\\\\\\\\\\\\\\"usageAndDosage\\\\\\\\\\\\\\\":\\\\\\\\\\\\\\\"口服，建议每次2粒胶囊，每日3次(早晨及进餐时)；连续用药6周，必要时可以6周以上。间隔2个月可以重复使用。\\\\\\\\\\\\\\\",\\\\\\\\\\\\\\\"dosageForms\\\\\\\\\\\\\\\":\\\\\\\\\\\\\\\"胶囊剂\\\\\\\\\\\\\\\",\\\\\\\\\\\\\\\"different\\\\\\\\\\\\\\\":true}]\\\\\\\",\\\\\\\"diagnoseDescription\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"diagnoseWay\\\\\\\":1,\\\\\\\"diagnosticLevel\\\\\\\":\\\\\\\"1\\\\\\\",\\\\\\\"doctorAdvice\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"doctorId\\\\\\\":83,\\\\\\\"doctorName\\\\\\\":\\\\\\\"张三\\\\\\\",\\\\\\\"drugStoreId\\\\\\\":37063,\\\\\\\"drugUsage\\\\\\\":\\\\\\\"1\\\\\\\",\\\\\\\"enterpriseId\\\\\\\":3279,\\\\\\\"expireTime\\\\\\\":1740745366000,\\\\\\\"finshedTime\\\\\\\":1740744489000,\\\\\\\"fmh\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"fmhType\\\\\\\":0,\\\\\\\"guardianIdcard\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"guardianName\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"id\\\\\\\":72687773,\\\\\\\"individuation\\\\\\\":false,\\\\\\\"intelligentResult\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"liverDesc\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"liverType\\\\\\\":0,\\\\\\\"medicalOrder\\\\\\\":0,\\\\\\\"money\\\\\\\":0.0,\\\\\\\"nurseDesc\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"nurseType\\\\\\\":0,\\\\\\\"openMessageId\\\\\\\":\\\\\\\"0\\\\\\\",\\\\\\\"openid\\\\\\\":\\\\\\\"111\\\\\\\",\\\\\\\"orderFileUrl\\\\\\\":\\\\\\\"https://files.example/prescription/temp/convert6781074423518318304.jpg\\\\\\\",\\\\\\\"otherComsym\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"outOrder\\\\\\\":0,\\\\\\\"pageType\\\\\\\":5,\\\\\\\"patientAddress\\\\\\\":\\\\\\\"甲省 乙市 丙县1号\\\\\\\",\\\\\\\"patientAge\\\\\\\":\\\\\\\"36\\\\\\\",\\\\\\\"patientBirthday\\\\\\\":1740700800000,\\\\\\\"patientId\\\\\\\":74621796,\\\\\\\"patientIdcard\\\\\\\":\\\\\\\"000000190001010001\\\\\\\",\\\\\\\"patientName\\\\\\\":\\\\\\\"赵六\\\\\\\",\\\\\\\"patientPhone\\\\\\\":\\\\\\\"10000000002\\\\\\\",\\\\\\\"patientSex\\\\\\\":2,\\\\\\\"patientWeight\\\\\\\":50.00,\\\\\\\"perscriptionNumber\\\\\\\":\\\\\\\"YJK174074446381383512\\\\\\\",\\\\\\\"platformName\\\\\\\":\\\\\\\"示例平台\\\\\\\",\\\\\\\"pmh\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"pmhType\\\\\\\":0,\\\\\\\"prescriptionId\\\\\\\":73090788,\\\\\\\"prescriptionType\\\\\\\":1,\\\\\\\"recordDele\\\\\\\":1,\\\\\\\"recordNumber\\\\\\\":\\\\\\\"XT174074446381325745\\\\\\\",\\\\\\\"recordPrescriptionNumber\\\\\\\":\\\\\\\"YJK174074446381383512\\\\\\\",\\\\\\\"recordStatus\\\\\\\":99,\\\\\\\"refuseReason\\\\\\\":\\\\\\\"您提交的药品【药名】与疾病中存在用药禁忌，无法为您开方，请见谅。\\\\\\\",\\\\\\\"renalDesc\\\\\\\":\\\\\\\"\\\\\\\",\\\\\\\"renalType\\\\\\\":0,\\\\\\\"reviewDoctorName\\\\\\\":\\\\\\\"王五\\\\\\\",\\\\\\\"showTime\\\\\\\":\\\\\\\"2025-02-28 20:08:09\\\\\\\",\\\\\\\"spiritOrder\\\\\\\":0,\\\\\\\"storeName\\\\\\\":\\\\\\\"甲省,乙市,丙县\\\\\\\",\\\\\\\"superNum\\\\\\\":0,\\\\\\\"typeStatus\\\\\\\":false,\\\\\\\"unreadCount\\\\\\\":0,\\\\\\\"waitDuration\\\\\\\":\\\\\\\"0:00:03\\\\\\\",\\\\\\\"watitOrNot\\\\\\\":0,\\\\\\\"websocketId\\\\\\\":\\\\\\\"212933\\\\\\\"}\\\",\\\"msgType\\\":5}\",\"msgContentType\":4,\"sessionType\":2,\"sysType\":3,\"toUserId\":212933,\"toUserType\":0,\"userId\":212933,\"userType\":\"0\"}\n";

        String[] jsonArray = {messageJson, consultJson, messagecloud, onlineJson,doctorJson,onlineJson1,prescriptionJson};

        for (int i=0;i<jsonArray.length; i++){
            String json = jsonArray[i];
            JSONObject jsonObject = JSON.parseObject(json);
            DzcfChatMessage dzcfChatMessage = new DzcfChatMessage();
            int sessionType = jsonObject.getIntValue("sessionType");
            if (sessionType==2){
                String consultOrderId = jsonObject.getString("consultOrderId");
                int fromUserId=jsonObject.getIntValue("fromUserId");
                int fromUserType=jsonObject.getIntValue("fromUserType");
                String msgContent=jsonObject.getString("msgContent");
                int msgContentType=jsonObject.getIntValue("msgContentType");
                int sysType=jsonObject.getIntValue("sysType");
                int toUserId=jsonObject.getIntValue("toUserId");
                int toUserType=jsonObject.getIntValue("toUserType");

                dzcfChatMessage.setConsultOrderId(consultOrderId);
                dzcfChatMessage.setFromUserId(fromUserId);
                dzcfChatMessage.setFromUserType(fromUserType);
                dzcfChatMessage.setMsgContent(msgContent);
                dzcfChatMessage.setMsgContentType(msgContentType);
                dzcfChatMessage.setSessionType(sessionType);
                dzcfChatMessage.setSysType(sysType);
                dzcfChatMessage.setToUserId(toUserId);
                dzcfChatMessage.setToUserType(toUserType);

            }
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents that reach this existing instance carry their own link data, which is handled
        // the same way as in init.
        super.onNewIntent(intent);
        intent.getData();
        MobclickLink.handleUMLinkURI(this, intent.getData(), umlinkAdapter);
    }

    /**
     * Receives U-Link results and shows each one in an AlertDialog whose single OK button only
     * dismisses it. onLink shows the path and query map. onInstall shows the install URI and
     * parameters. onError shows the SDK's message.
     */
    UMLinkListener umlinkAdapter = new UMLinkListener() {
        @Override
        public void onLink(String path, HashMap<String, String> query_params) {
            path.isEmpty();
            query_params.isEmpty();
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("path" + path + "    query_params" + query_params);
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }

        @Override
        public void onInstall(HashMap<String, String> install_params, Uri uri) {
            // A dialog appears when either the parameter map or the URI's string is non-empty. A
            // non-empty URI is also fed back through handleUMLinkURI, which may lead to an onLink
            // callback as well.
            if (!install_params.isEmpty() || !uri.toString().isEmpty()) {
                install_params.isEmpty();
                if (!uri.toString().isEmpty()) {
                    MobclickLink.handleUMLinkURI(mContext, uri, umlinkAdapter);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("uri" + uri + "    install_params" + install_params);
                builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        }

        @Override
        public void onError(String message) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(message);
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    };


    private void initMessageBadge() {
    }

    /**
     * Styles the cart badge: white text at size 8 on red, centred on its button.
     */
    private void initCartBadge() {
        cartBadgeView.setTextColor(Color.WHITE);
        cartBadgeView.setBadgeBackgroundColor(Color.RED);
        cartBadgeView.setTextSize(8);
        cartBadgeView.setBadgePosition(BadgeView.POSITION_CENTER);


        // The 15dp and 30dp values are converted to pixels and then halved with integer division.
        // For example, pixel values of 45 and 90 give margins of 22 and 45; the odd half pixel is
        // dropped.
        int leftMargin = DensityUtil.dp2px(this, 15);
        int rightMargin = DensityUtil.dp2px(this, 30);
        cartBadgeView.setBadgeMargin(leftMargin / 2, rightMargin / 2);

    }

    /**
     * Shows the login banner for true and removes it from layout for false.
     */
    public void showLoginLy(boolean isShow) {
        if (isShow) {
            showLoginLy.setVisibility(View.VISIBLE);
        } else {
            showLoginLy.setVisibility(View.GONE);
        }
    }

    public void showHomeFragment() {
        addToFragment(HomeFrameLayoutFragment.class);
        // 0 equals View.VISIBLE, so each show method that passes 0 also brings back the bottom
        // bar.
        radioBtnVis(0, R.id.mainBtn);
    }

    public void showUserCenterFragment() {
        addToFragment(UserCenterFragment.class);
        radioBtnVis(0, R.id.userBtn);
    }

    /**
     * The cast throws ClassCastException unless the list's runtime class implements Serializable.
     * The bar is hidden and home stays checked, so Back from this screen goes to the home fragment
     * rather than prompting to exit.
     */
    public void showCategoryFragment(List<CategoryShop> categoryList) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("secondCategoryList", (Serializable) categoryList);
        addToFragment(CategoryViewFragment.class, bundle);
        radioBtnVis(View.GONE, R.id.mainBtn);
    }

    /**
     * The category tab passes categoryShopList and id 0. Before the category request succeeds,
     * that list is null, and null is stored under "categoryList".
     */
    public void showPublicCategoryFragment(List<CategoryShop> categoryList, int categotyId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("categoryList", (Serializable) categoryList);
        bundle.putInt("categotyId", categotyId);
        addToFragment(MainCategoryViewFragment.class, bundle);
        radioBtnVis(View.VISIBLE, R.id.categoryBtn);
    }

    /**
     * The order tab passes an empty status string.
     */
    public void showOrderListFragment(String orderStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", orderStatus);
        addToFragment(UserOrderListFragment.class, bundle);
        radioBtnVis(0, R.id.orderBtn);
    }

    public void showHomeMessageFragment() {
        addToFragment(HomeMessageFragment.class);
        radioBtnVis(0, R.id.messageBtn);
    }

    public void showShopcartFragment() {
        addToFragment(UserShopcartFragment.class);
        radioBtnVis(0, R.id.cartBtn);
    }

    /**
     * Opens a separate ActionActivity carrying the activity ID and action type as extras. The
     * fragment container, bar and tab state are left untouched.
     */
    public void showActionFragment(int position, int activityId, String actionType) {

        Intent intent = new Intent(this, ActionActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("actionType", actionType);
        startActivity(intent);

    }


    /**
     * The bar is hidden here too, so Back returns to home.
     */
    public void showResultantFragment() {
        addToFragment(HomeResultantProductFragment.class);
        radioBtnVis(View.GONE, R.id.mainBtn);
    }

    /**
     * Shows the large image in a popup anchored at the bottom of the window that holds view, with
     * no offset.
     */
    public void showPhoto(View view, String bigPath) {
        ImageViewShowPopup imageViewShowPopup = new ImageViewShowPopup(mContext);
        imageViewShowPopup.setImageView(bigPath);
        imageViewShowPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The order, cart and user tabs refuse access for audit type -5. Each refused tab unchecks
     * itself, restores the previous tab through radioBtnVis, and shows a toast.
     */
    private void initBtnListener() {
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomeFragment();
            }
        });

        categotyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPublicCategoryFragment(categoryShopList, 0);
            }
        });

        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace for a refused tap: category is current, so lastSelectRedId is categoryBtn.
                // Tapping order and unchecking it leaves nothing checked if the tabs are
                // exclusive. radioBtnVis then keeps categoryBtn and re-checks it.
                if (app.getUserInfo() != null && app.getUserInfo().getAudittype() == -5) {
                    orderBtn.setChecked(false);
                    radioBtnVis(0, lastSelectRedId);
                    Toast.makeText(mContext, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                showOrderListFragment("");
            }
        });


        cartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.getUserInfo() != null && app.getUserInfo().getAudittype() == -5) {
                    cartBtn.setChecked(false);
                    radioBtnVis(0, lastSelectRedId);
                    Toast.makeText(mContext, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                showShopcartFragment();
            }
        });

        userBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.getUserInfo() != null && app.getUserInfo().getAudittype() == -5) {
                    userBtn.setChecked(false);
                    radioBtnVis(0, lastSelectRedId);
                    Toast.makeText(mContext, "您还未登录，请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The user tab also needs user info. If it is missing, the tap is refused the same
                // way, with a prompt to log in again.
                if (app.getUserInfo() == null) {
                    userBtn.setChecked(false);
                    radioBtnVis(0, lastSelectRedId);
                    Toast.makeText(mContext, "账号出现异常，请重新登录!", Toast.LENGTH_SHORT).show();
                    return;
                }
                showUserCenterFragment();
            }
        });

        goLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MainLoginActivity.class);
                startActivity(intent);
                // Zero animation resources make the switch to the login screen instantaneous.
                overridePendingTransition(0, 0);
            }
        });


        goCertificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users registered through the new interface go to simple registration. Otherwise,
                // a user with no full name starts certification in a new task that clears the back
                // stack, and this activity finishes. Any other case opens user management with
                // argument 11.
                if (app.isNewregister()) { //新接口注册的
                    NewSimpleRegisterActivity.actionStart(MainActivity.this, false);
                } else {
                    if (app.getUserInfo() != null && TextUtils.isEmpty(app.getUserInfo().getFullname())) {
                        Intent intent = new Intent(MainActivity.this, RegisterCertification_Activity.class);
                        intent.putExtra("fragmentId", 0);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    } else {
                        UserManageActivity.actionStart(MainActivity.this, 11, app.getUserInfo(), 0);
                    }
                }

            }
        });
    }

    /*首页，商城，订单，购物车，我的*/
    //visibility :  View.VISIBLE(底部菜单显示)	,View.GONE(底部菜单不显示)
    public void radioBtnVis(int visibility, int id) {
        // The bar's visibility is changed only when it differs from what was requested.
        if (bottom_btnLy.getVisibility() != visibility) {
            bottom_btnLy.setVisibility(visibility);
        }
        // Records the currently checked tab before the switch below checks a new one.
        if (homeBtn.isChecked()) {
            lastSelectRedId = R.id.mainBtn;
        } else if (categotyBtn.isChecked()) {
            lastSelectRedId = R.id.categoryBtn;
        } else if (orderBtn.isChecked()) {
            lastSelectRedId = R.id.orderBtn;
        } else if (cartBtn.isChecked()) {
            lastSelectRedId = R.id.cartBtn;
        } else if (userBtn.isChecked()) {
            lastSelectRedId = R.id.userBtn;
        }

        // IDs not listed here, such as messageBtn, leave the checked state as it is.
        switch (id) {
            case R.id.mainBtn:
                homeBtn.setChecked(true);
                break;
            case R.id.categoryBtn:
                categotyBtn.setChecked(true);
                break;
            case R.id.orderBtn:
                orderBtn.setChecked(true);
                break;

            case R.id.cartBtn:
                cartBtn.setChecked(true);
                break;
            case R.id.userBtn:
                userBtn.setChecked(true);
                break;
            default:
                break;
        }
    }

    /*--------分类----------*/
    private List<CategoryBean> productCategotyList;

    public List<CategoryBean> getProductCategotyList() {
        return productCategotyList;
    }

    public void setProductCategotyList(List<CategoryBean> productCategotyList) {
        this.productCategotyList = productCategotyList;
    }

    /**
     * Set by getProductCategoty when the server reports state 1. It stays null before that, and a
     * failed or non-1 response keeps the previous list.
     */
    private List<CategoryShop> categoryShopList;

    public List<CategoryShop> getCategoryShopList() {
        return categoryShopList;
    }

    public void setCategoryShopList(List<CategoryShop> categoryShopList) {
        this.categoryShopList = categoryShopList;
    }

    /*--------分类----------*/

    @Override
    public void onBackPressed() {
        // Back while a top-level tab is showing needs two presses within 1.5 seconds. The first
        // press shows a toast, sets touchCount to 1 and schedules a reset to 0. For example,
        // presses at 0s and 1.0s exit, while a press at 2.0s only shows the toast again because
        // the count was reset at 1.5s.
        if (bottom_btnLy.getVisibility() == View.VISIBLE) {
            if (touchCount < 1) {
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                touchCount++;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        touchCount = 0;
                    }
                }, 1500);
            } else {
                // Exit reports the process kill to analytics, asks app to finish all activities,
                // then kills the process and calls System.exit.
                MobclickAgent.onKillProcess(mContext);
                app.finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        } else {
            // With the bar hidden a sub-screen is showing, so Back returns to the home fragment
            // and never reaches super.onBackPressed.
            showHomeFragment();
        }
    }


    /*-----------------------------------------------------------------*/
    /*------------eventBus-------------*/

    /**
     * 更新购物车数量
     */
    private void requestCartNum() {

        // With no user, nothing happens and the badge keeps its current state.
        if (app.getUserInfo()==null){
            return;
        }
        // Audit type -5 sets the cart to zero locally, hides the badge and posts the event without
        // any network request.
        if (app.getUserInfo().getAudittype() == -5) {
            app.getUserInfo().setShopcartnumber(0);
            updateCartNum(0);
            EventBus.getDefault().post(new EventOfDetailCartNum());
            return;
        }
        // Errors are ignored, so a failed request leaves the badge and the stored count as they
        // were.
        HttpDataRequest.getShopcartNum(app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void error(Call call, Exception e, int i) {

            }

            @Override
            public void success(String s, int i) {
                JsonResultData jsonResultData = JSON.parseObject(s, JsonResultData.class);
                if (jsonResultData.getState() == 1) {

                    // The data must be a decimal integer string; Integer.parseInt throws
                    // NumberFormatException for anything else.
                    int cartNumInt = Integer.parseInt(jsonResultData.getData());
                    // The user is checked again because it may have been cleared while the request
                    // was in flight.
                    if (app.getUserInfo() != null) {
                        app.getUserInfo().setShopcartnumber(cartNumInt);
                    }
                    updateCartNum(cartNumInt);

                    // Posted only after setShopcartnumber, so the stored count is already current
                    // when this event is delivered.
                    EventBus.getDefault().post(new EventOfDetailCartNum());
                }
            }
        });
    }

    /**
     * MAIN thread mode delivers on the UI thread, so the refetch and the badge update start from
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateShopCart(EventOfUpdateCartNum event) {
        requestCartNum();
    }

    /**
     * A positive count shows the badge with that number, so 3 displays "3". Zero or a negative
     * count hides it.
     */
    private void updateCartNum(int cartNum) {
        if (cartNum > 0) {
            cartBadgeView.setText(String.valueOf(cartNum));
            cartBadgeView.show();
        } else {
            cartBadgeView.hide();
        }
    }

    private void updateMessageNum(int messageNum) {
        if (messageNum > 0) {
            messageBadgeView.setText(String.valueOf(messageNum));
            messageBadgeView.show();
        } else {
            messageBadgeView.hide();
        }
    }

    /*--------更新购物车数量---------*/


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backMainHome(EventOfBackHome event) {
        // If the event came from another activity, home is shown and this activity is passed to
        // app.exit. Otherwise home is only shown. In both cases the activity count is then set to
        // 1.
        if (event.currentActivity != null
                && !event.currentActivity.getClass().equals(MainActivity.class)) {
            showHomeFragment();
            app.exit(this);
        } else {
            showHomeFragment();
        }
        app.setCountActivity(1);
    }
    /*------------eventBus-------------*/


    /*-----------------------------------------------------------------*/

    /**
     * app商品分类，用于首页和分类显示
     */
    public void getProductCategoty() {
        // Without an admin bean the request is skipped, and the home fragment is not shown from
        // here.
        if (app.getAdminBean() == null) {
            return;
        }
        // Both outcomes end by showing home, so the first home fragment appears only after this
        // request finishes. State 1 replaces categoryShopList; any other state keeps the previous
        // list.
        HttpDataRequest.getAllCategory(app.getScreenCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void error(Call call, Exception e, int i) {
                showHomeFragment();
            }

            @Override
            public void success(String s, int i) {
                JsonResultData jsonResultData = JSON.parseObject(s, JsonResultData.class);
                if (jsonResultData.getState() == 1) {
                    List<CategoryShop> categoryShopList = JSON.parseArray(jsonResultData.getData(), CategoryShop.class);
                    setCategoryShopList(categoryShopList);
                }
                showHomeFragment();
            }
        });
    }


    /**
     * Back presses counted within the current 1.5-second window; it takes only the values 0 and 1.
     */
    int touchCount = 0;

    @Override
    protected void onPause() {
        super.onPause();
        Logger.e("shopmain  onPause========");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.e("shopmain  onStop========");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from init, so EventBus no longer delivers events to this
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        app.uninitQualerexVideoSDK();

    }


    /*-----------------------------------------------------------------*/
}
