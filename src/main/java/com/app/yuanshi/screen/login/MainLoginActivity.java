/*
 * Runs the login screen, which offers SMS-code login, password login, tourist login and WeChat or
 * Alipay sign-in, and links to registration, password recovery and the agreement pages. init binds
 * the views and fills the company header, then initData loads saved account names and refreshes
 * the admin record, and initAction attaches the click handlers. Successful logins open
 * MainActivity or RegisterState_Activity and finish this screen, while third-party accounts
 * without a bound phone go to FindPasswordActivity. loginSelectType is shared state: the mode
 * toggle, updateType, the login checks and updateUserInfo all read or set it. WeChat results
 * arrive later as an EventBus event, so the activity registers in init and unregisters in
 * onDestroy.
 */
package com.app.yuanshi.screen.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.CountDownTimerView;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.SharedPreferencesData;
import com.app.yuanshi.callback.LoginCallback;
import com.app.yuanshi.callback.ThreeLoginCallBack;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.SendMessageResult;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.ThreeLoginAutoData;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.event.EventOfWxAlipayLogin;
import com.app.yuanshi.screen.agreement.WebAgreementActivity;
import com.app.yuanshi.screen.home.MainActivity;
import com.app.yuanshi.screen.pay.AlipayPay;
import com.app.yuanshi.screen.pay.WechatPay;
import com.app.yuanshi.screen.register.PublicRegisterActivity;
import com.app.yuanshi.screen.register.RegisterMain_Activity;
import com.app.yuanshi.screen.register.RegisterState_Activity;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainLoginActivity extends BaseActivity {
    ImageView login_companyHead, wxLogin, alipayLogin;
    /**
     * The list includes sendSms_codeEt, the field whose text the login button compares against
     * sendCodeString in code mode.
     */
    TextView title1, forgotPass, login_companyName, touristLoginBtn, register, loginBtn, sendSms_getCodeTv, agreenTv, sendSms_codeEt, sendSms_time, loginTypeTv, sendmsgTip;
    LinearLayout desLy, passwordLy, phoneSendCodeLy, sengTimeLy;
    EnjoyshopToolBar login_toolBar;
    AutoCompleteTextView userphone;
    EditText password;
    /**
     * Read from app once in init and used only to fill the header there; the record that initData
     * fetches later goes into app, not into this field.
     */
    private TbAdminBean adminBean;
    InputMethodManager imm;
    /**
     * Set to this in init, so anonymous listeners and callbacks can pass the activity where this
     * would name the listener object, as in the AlipayPay constructor and
     * FindPasswordActivity.actionStart.
     */
    MainLoginActivity mainActivity;
    /**
     * Filled from preferences in initData and backing the suggestion adapter; saveUserName reads
     * it to build the new stored list but does not change it.
     */
    List<String> userAccountList = new ArrayList<>();
    private final String USERNAMEDATA = "UserName";   //历史登录成功的用户帐号
    private CheckBox xieyiCb;
    private WechatPay wechatPay;
    /**
     * Verification code copied from the last successful send-code response. It is null until a
     * send succeeds, so in code mode the equals check at login fails before any code is sent, and
     * each new send overwrites it so only the latest code matches.
     */
    String sendCodeString;
    private int loginSelectType = 0;   //0:验证码登录，1:密码登录

    @Override
    protected int getContentViewResourseId() {
        return R.layout.login_activity;
    }

    @Override
    protected void init() {
        mainActivity = this;
        // The isRegistered check keeps a repeated init from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adminBean = app.getAdminBean();
        SharedPreferencesData.getInstance(this).getData("linkcompany");
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Created once here and reused by the WeChat button on every sign-in attempt.
        wechatPay = new WechatPay(this);

        login_toolBar = findViewById(R.id.login_toolBar);
        login_toolBar.setTitleTextColor(0xffffffff);
        login_toolBar.setTitle("用户登录");
        login_companyHead = findViewById(R.id.login_companyHead);
        title1 = findViewById(R.id.title1);
        login_companyName = findViewById(R.id.login_companyName);
        xieyiCb = (CheckBox) findViewById(R.id.xieyiCb);
        agreenTv = findViewById(R.id.agreenTv);
        wxLogin = findViewById(R.id.wxLogin);
        alipayLogin = findViewById(R.id.alipayLogin);

        // The box starts unchecked. Five handlers refuse to go on until it is checked: login,
        // tourist, register, WeChat and Alipay.
        xieyiCb.setChecked(false);

        sendmsgTip = findViewById(R.id.sendmsgTip);
        sendSms_getCodeTv = findViewById(R.id.sendSms_getCodeTv);

        passwordLy = findViewById(R.id.passwordLy);    //密码登录
        phoneSendCodeLy = findViewById(R.id.phoneSendCodeLy);   //验证码登录
        loginTypeTv = findViewById(R.id.loginType);
        // Both input rows start hidden and updateType is not called here, so they stay hidden
        // until the mode toggle, a successful code send or a third-party login changes them.
        passwordLy.setVisibility(View.GONE);
        phoneSendCodeLy.setVisibility(View.GONE);

        sendSms_codeEt = findViewById(R.id.sendSms_codeEt);
        sengTimeLy = findViewById(R.id.sengTimeLy);
        sendSms_time = findViewById(R.id.sendSms_time);


        //用户协议点击
        SpannableString spannableString = new SpannableString(agreenTv.getText().toString());
        // This span covers characters 7 to 10 of the agreement text, because the end index 11 is
        // exclusive, and opens WebAgreementActivity with viewIndex 1. The offsets depend on the
        // layout's text, and setSpan throws IndexOutOfBoundsException if that text is shorter. The
        // final argument, 17, is the span flag.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MainLoginActivity.this, WebAgreementActivity.class);
                intent.putExtra("viewIndex", 1);
                startActivity(intent);
            }

        }, 7, 11, 17);

        // The second span covers characters 12 to 15 and opens the same activity with viewIndex 0;
        // the character at index 11 between the two spans stays plain text.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MainLoginActivity.this, WebAgreementActivity.class);
                intent.putExtra("viewIndex", 0);
                startActivity(intent);
            }

        }, 12, 16, 17);
        agreenTv.setText(spannableString);
        // LinkMovementMethod routes touches on the TextView to the ClickableSpans; without it the
        // spans are drawn but do not respond to taps.
        agreenTv.setMovementMethod(LinkMovementMethod.getInstance());

        // With an admin record, the logo is loaded from the server and the name comes from that
        // record. Without one, the title and name fall back to app values and no image is loaded.
        if (adminBean != null) {
            String avatarName = adminBean.getAvatarName();
            if (avatarName != null && !TextUtils.isEmpty(avatarName)) {
                // The URL is the server base, then avatar/admin/, then the file name; for example,
                // base ".../" and name a.png give ".../avatar/admin/a.png", so the base needs its
                // trailing slash.
                String path = app.getAppServerUrl() + "avatar/admin/" + avatarName;
                Glide.with(mContext).load(path).into(login_companyHead);
            }
            String appName = app.getAppName();
            title1.setText("欢迎登录" + appName);
            login_companyName.setText(adminBean.getFullname());
        } else {
            String s = app.getAppName();
            String fullname = app.getCompanyName();
            title1.setText("欢迎登录" + s);
            login_companyName.setText(fullname);
        }

        userphone = findViewById(R.id.userphone);

        password = findViewById(R.id.password);
        loginBtn = findViewById(R.id.loginBtn);
        touristLoginBtn = findViewById(R.id.touristLoginBtn);
        // The tourist button is made visible and the description row hidden here without any
        // condition.
        touristLoginBtn.setVisibility(View.VISIBLE);
        forgotPass = findViewById(R.id.forgotPass);
        register = findViewById(R.id.register);
        desLy = findViewById(R.id.desLy);
        desLy.setVisibility(View.GONE);

        // initData sets an adapter on userphone and initAction attaches listeners to the bound
        // views, so both calls must come after every findViewById above.
        initData();

        initAction();
    }

    /**
     * Only the values 0 and 1 are handled; any other value leaves the views as they are. Both
     * branches hide phoneSendCodeLy, so switching mode also hides a code row that a send had
     * revealed. The label text names the mode the toggle switches to, not the current one.
     */
    private void updateType() {
        if (loginSelectType == 0) {
            passwordLy.setVisibility(View.GONE);
            phoneSendCodeLy.setVisibility(View.GONE);
            forgotPass.setVisibility(View.GONE);
            sendmsgTip.setVisibility(View.VISIBLE);
            sendSms_getCodeTv.setVisibility(View.VISIBLE);
            loginTypeTv.setText("密码登录");

        } else if (loginSelectType == 1) {
            passwordLy.setVisibility(View.VISIBLE);
            phoneSendCodeLy.setVisibility(View.GONE);
            sendSms_getCodeTv.setVisibility(View.GONE);
            forgotPass.setVisibility(View.VISIBLE);
            sendmsgTip.setVisibility(View.GONE);
            loginTypeTv.setText("快捷登录");
        }
    }

    /**
     * Shows the loading dialog and calls app.userLogin with the current loginSelectType, a fixed 0
     * and app.getYqrUid(). Every callback branch closes the dialog. On success, audittype 1 leads
     * to the home screen and any other audittype to RegisterState_Activity; this screen finishes
     * in both cases.
     */
    private void login(String username, String passWord) {
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        app.userLogin(mContext, username, passWord, loginSelectType, 0, app.getYqrUid(), new LoginCallback() {
            @Override
            public void success(UserBean userBean, String data) {
                //登录成功后跳转，审核通过进入首页，否则进入注册状态页
                if (userBean.getAudittype() == 1) {
                    // Only accounts that pass the audittype check are remembered for the
                    // autocomplete list.
                    saveUserName(username);
                    Intent ai = new Intent(MainLoginActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK removes the task's existing activities, so Back
                    // from the home screen cannot return to the login screen.
                    ai.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(ai);
                    overridePendingTransition(0, 0);
                    finish();
                } else {
                    Intent ai = new Intent(MainLoginActivity.this, RegisterState_Activity.class);
                    startActivity(ai);
                    overridePendingTransition(0, 0);
                    finish();
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void failed(String data) {
                // failed shows the server's message as it is; error, below, shows a fixed
                // maintenance notice instead.
                Toast.makeText(mContext, data, Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(String msg) {
                Toast.makeText(mContext, "网站升级维护中，请稍后再试！", Toast.LENGTH_LONG).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }


        });
    }


    /**
     * Suggestions come from the JSON array stored under USERNAMEDATA. The list is cleared first so
     * repeated calls do not duplicate entries, and the adapter is attached only when at least one
     * name exists. The method then requests the admin record for app.getBasicCompanyID() behind a
     * loading dialog.
     */
    private void initData() {
        userAccountList.clear();
        String names = SharedPreferencesData.getInstance(mContext).getData(USERNAMEDATA);
        List<String> saveList = JSON.parseArray(names, String.class);
        if (saveList != null && saveList.size() > 0) {
            userAccountList.addAll(saveList);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, userAccountList);
            userphone.setAdapter(adapter);
            userphone.setThreshold(1);  //1：第一个字符，2：第二个字符，....默认值是1
        }

        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getAdminInfo(app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int tag) {
                JsonResultData resultData = JSON.parseObject(data, JsonResultData.class);
                int state = resultData.getState();
                // Only state 1 replaces the admin record in app; any other state just closes the
                // dialog. The header views filled in init are not refreshed from the new bean.
                if (state == 1) {
                    TbAdminBean bean = JSON.parseObject(resultData.getData(), TbAdminBean.class);
                    app.setAdminBean(bean);
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int tag) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                Toast.makeText(mContext, "网站升级维护中，请稍后再试！", Toast.LENGTH_LONG).show();
            }
        });

    }

    private void initAction() {
        // Rejects an empty or invalid phone number before any request, then asks the server to
        // send a login code using the tencentMessageAppid string resource.
        sendSms_getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(userphone.getText())) {
                    MyToast.show("请输入手机号");
                    return;
                }
                boolean isp = CommonUtil.isPhoneNumberValid(userphone.getText().toString());
                if (!isp) {
                    MyToast.show("请输入正确的手机号");
                    return;
                }
                String mobileNo = userphone.getText().toString();
                String appidString = mContext.getResources().getString(R.string.tencentMessageAppid);
                //发送登录短信验证码
                HttpDataRequest.sendLoginSmsCode(app.getBasicCompanyID(), mobileNo, appidString, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String data, int tag) {
                        Logger.e("response==" + data);
                        JsonResultData resultData = JSON.parseObject(data, JsonResultData.class);
                        // The payload is parsed before the state is checked, so a failed response
                        // still gives messageResult, whose send result is added to the failure
                        // toast when it is not null.
                        SendMessageResult messageResult = JSON.parseObject(resultData.getData(), SendMessageResult.class);
                        if (resultData.getState() == 1) {
                            // On success the returned code is kept for the login check, the send
                            // button is hidden, the countdown starts, and the code input and timer
                            // row appear.
                            sendCodeString = messageResult.getVerificationCode();
                            sendSms_getCodeTv.setVisibility(View.GONE);

                            // 60000 ms with the 1000 ms step in startTime gives 60 one-second
                            // ticks before the send button comes back.
                            startTime(60000);

                            sendmsgTip.setVisibility(View.GONE);
                            phoneSendCodeLy.setVisibility(View.VISIBLE);
                            sengTimeLy.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(mContext, "发送短信失败" + (messageResult != null ? messageResult.getSendResult() : ""), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void error(Call call, Exception e, int tag) {
                        Logger.e("e==" + e.getMessage());
                        Toast.makeText(mContext, "服务器更新中，请稍后！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Flips loginSelectType between 0 and 1 and then redraws the rows through updateType.
        loginTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loginSelectType == 0) {
                    loginSelectType = 1;
                } else if (loginSelectType == 1) {
                    loginSelectType = 0;
                }
                updateType();
            }
        });

        //登录点击
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before any check, so it closes even when validation stops
                // the login.
                imm.hideSoftInputFromWindow(loginBtn.getWindowToken(), 0);
                if (!xieyiCb.isChecked()) {
                    Toast.makeText(mContext, "请勾选同意用户协议和隐私协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                //点击登录按钮后出发的事件
                String username = userphone.getText().toString();
                String passWord = password.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    userphone.setError("手机号不能为空");
                    return;
                }
                // Names containing 注销 (deregistered) are refused locally with a user-not-found
                // message, and no request is sent.
                if (username.contains("注销")) {
                    MyToast.show("用户名不存在");
                    return;
                }

                // Password mode needs a non-empty password. Code mode needs a code equal to
                // sendCodeString: for example, if the server returned 1234 and the user typed
                // 1243, a code-error toast appears and nothing is sent. In code mode, passWord is
                // passed on with whatever the password field holds.
                if (loginSelectType == 1) {
                    if (TextUtils.isEmpty(passWord)) {
                        password.setError("密码不能为空");
                        return;
                    }
                } else if (loginSelectType == 0) {
                    if (TextUtils.isEmpty(sendSms_codeEt.getText())) {
                        MyToast.show("请输入验证码");
                        return;
                    }
                    if (!sendSms_codeEt.getText().toString().equals(sendCodeString)) {
                        MyToast.show("验证码错误");
                        return;
                    }
                }
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                login(username, passWord);
            }
        });

        //游客登录
        touristLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!xieyiCb.isChecked()) {
                    Toast.makeText(mContext, "请勾选同意用户协议和隐私协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                // On state 1, the user built from the response goes into app and MainActivity
                // opens with the task cleared. Any other state only closes the dialog and shows no
                // message.
                HttpDataRequest.touristLogin(app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String data, int tag) {
                        JsonResultData resultData = JSON.parseObject(data, JsonResultData.class);
                        if (resultData.getState() == 1) {
                            UserBean userBean = JSON.parseObject(resultData.getData(), UserBean.class);
                            // The two fixed values are set before app.setUserInfo, so whatever the
                            // server sent for these fields is replaced.
                            userBean.setAudittype(-5);
                            userBean.setCouponid("");
                            app.setUserInfo(userBean);
                            Intent ai = new Intent(MainLoginActivity.this, MainActivity.class);
                            ai.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(ai);
                            overridePendingTransition(0, 0);
                            finish();
                        }
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(Call call, Exception e, int tag) {
                        Toast.makeText(mContext, "网络连接失败，请检查您的网络配置", Toast.LENGTH_SHORT).show();
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
            }
        });

        //注册点击
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!xieyiCb.isChecked()) {
                    Toast.makeText(mContext, "请勾选同意用户协议和隐私协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                //点击注册后出发的事件
                if (app.getBasicCompanyID() == 1) {
                    startActivity(new Intent(MainLoginActivity.this, PublicRegisterActivity.class));
                    overridePendingTransition(0, 0);
                    finish();
                } else {
                    startActivity(new Intent(MainLoginActivity.this, RegisterMain_Activity.class));
                    overridePendingTransition(0, 0);
                    finish();
                }
            }
        });

        //忘记密码点击
        forgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike register, this does not finish the activity, so Back returns to the login
                // screen.
                startActivity(new Intent(MainLoginActivity.this, FindPasswordActivity.class));
                overridePendingTransition(0, 0);
            }
        });

        //微信登录
        wxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!xieyiCb.isChecked()) {
                    Toast.makeText(mContext, "请勾选同意用户协议和隐私协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // wcLogin receives the app name followed by today's date as eight digits
                // (yyyyMMdd), so the string changes daily. The result comes back later as an
                // EventOfWxAlipayLogin handled in loginback, not through a callback here.
                String appname = mContext.getResources().getString(com.umeng.umzid.R.string.app_name);
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                String date = format.format(new Date());
                wechatPay.wcLogin(appname + date);
            }
        });

        //支付宝登录
        alipayLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!xieyiCb.isChecked()) {
                    Toast.makeText(mContext, "请勾选同意用户协议和隐私协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                // The Alipay path chains several steps. AlipayPay reports an appid and auth code,
                // appGetAlipayLoginToken trades them for access_token and open_id,
                // appGetAlipayUserInfo fetches nick_name and avatar, and updateUserInfo finishes
                // with loginType alipay.
                AlipayPay alipayPay = new AlipayPay(mainActivity, new ThreeLoginCallBack() {
                    @Override
                    public void success(ThreeLoginAutoData saveData) {
                        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                        HttpDataRequest.appGetAlipayLoginToken(saveData.getAppid(), saveData.getCode(), new HttpRequestManage.httpCallback() {
                            @Override
                            public void success(String data, int tag) {
                                ThreeLoginAutoData autoData = new ThreeLoginAutoData();
                                JsonResultData tokenRData = JSON.parseObject(data, JsonResultData.class);
                                if (tokenRData.getState() == 1 && !TextUtils.isEmpty(tokenRData.getData())) {
                                    // A missing key leaves its empty default, so a response
                                    // without open_id reaches updateUserInfo with an empty openid.
                                    String access_token = "";
                                    String openid = "";
                                    JSONObject jsonObject = JSON.parseObject(tokenRData.getData());

                                    if (jsonObject.containsKey("access_token")) {
                                        access_token = jsonObject.getString("access_token");
                                    }

                                    if (jsonObject.containsKey("open_id")) {
                                        openid = jsonObject.getString("open_id");
                                    }

                                    autoData.setAccess_token(access_token);
                                    autoData.setAppid(saveData.getAppid());
                                    autoData.setCode(saveData.getCode());
                                    autoData.setOpenid(openid);

                                    String loginData = "";
                                    if (TextUtils.isEmpty(loginData)) {
                                        HttpDataRequest.appGetAlipayUserInfo(saveData.getAppid(), access_token, new HttpRequestManage.httpCallback() {
                                            @Override
                                            public void success(String data, int tag) {
                                                JsonResultData dataR = JSON.parseObject(data, JsonResultData.class);
                                                if (dataR.getState() == 1) {
                                                    JSONObject jo = JSON.parseObject(dataR.getData());
                                                    String nickname = jo.getString("nick_name");
                                                    String headimgurl = jo.getString("avatar");
                                                    autoData.setNickname(nickname);
                                                    autoData.setHeadimgurl(headimgurl);

                                                    String loginType = "alipay";
                                                    autoData.setLoginType(loginType);
                                                    updateUserInfo(autoData);
                                                } else {
                                                    // A user-info failure shows the response's errmsg
                                                    // and closes the dialog; the error branch below
                                                    // closes it without any message.
                                                    MyToast.show(dataR.getErrmsg());
                                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                                }
                                            }

                                            @Override
                                            public void error(Call call, Exception e, int tag) {
                                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                                            }
                                        });
                                    } else {
                                        ThreeLoginAutoData threeLoginData = JSON.parseObject(loginData, ThreeLoginAutoData.class);
                                        threeLoginData.setLoginType("alipay");
                                        updateUserInfo(threeLoginData);
                                    }
                                } else {
                                    // A failed token step shows the response's data text in an
                                    // alert dialog rather than a toast.
                                    showAlert(mContext, tokenRData.getData());
                                }
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                            }

                            @Override
                            public void error(Call call, Exception e, int tag) {
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                            }
                        });
                    }

                    @Override
                    public void failed(String data) {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        MyToast.show(data);
                    }

                    @Override
                    public void error(String msg) {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        MyToast.show(msg);
                    }
                });
                // openAuthScheme starts the authorization; the callback above runs when it reports
                // back.
                alipayPay.openAuthScheme();
            }
        });
    }


    /**
     * Each call creates a new timer with a total of sum ms and a 1000 ms step, writing into
     * sendSms_time. When it finishes, the timer row is hidden and the send button is shown again.
     */
    private void startTime(int sum) {
        CountDownTimerView timerView = new CountDownTimerView(sum, 1000L, sendSms_time);
        timerView.setCountDownTimerListener(new CountDownTimerView.countDownTimerListener() {
            @Override
            public void timeFinish() {
                sengTimeLy.setVisibility(View.GONE);
                sendSms_getCodeTv.setVisibility(View.VISIBLE);
            }
        });
        timerView.start();
    }

    private static void showAlert(Context context, String message) {
        // Delegates to the overload with no dismiss listener.
        showAlert(context, message, null);
    }

    /**
     * The positive button has no listener, so pressing it only dismisses the dialog;
     * onDismissListener, when given, runs on any dismissal.
     */
    private static void showAlert(Context context, String message, DialogInterface.OnDismissListener onDismissListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setOnDismissListener(onDismissListener)
                .show();
    }

    /**
     * Builds the stored list with a new name first, followed by the earlier names in their order;
     * a name already present is not moved. For example, with [A, B] stored, logging in as C saves
     * [C, A, B] and logging in as B saves [A, B] unchanged. The JSON replaces the USERNAMEDATA
     * entry, and the dropdown changes only on the next initData.
     */
    private void saveUserName(String userAccount) {
        List<String> newList = new ArrayList<>();
        if (userAccountList != null && userAccountList.size() > 0) {
            if (!userAccountList.contains(userAccount)) {
                newList.add(userAccount);
            }
            newList.addAll(userAccountList);
        } else {
            newList.add(userAccount);
        }
        String saveData = JSON.toJSONString(newList);
        SharedPreferencesData.getInstance(mContext).saveData(USERNAMEDATA, saveData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginback(EventOfWxAlipayLogin event) {
        if (event.loginType.equals("wx")) {
            // The key is the prefix joined to the code; code abc gives key wxabc.
            String result = SharedPreferencesData.getInstance(mContext).getData("wx" + event.code);
            if (!TextUtils.isEmpty(result)) { //看看有没有使用过
                ThreeLoginAutoData saveData = JSON.parseObject(result, ThreeLoginAutoData.class);
                HttpDataRequest.appGetWxUserInfo(saveData.getOpenid(), saveData.getAccess_token(), new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String userinfoTokenData, int tag) {
                        ThreeLoginAutoData autoData = JSON.parseObject(userinfoTokenData, ThreeLoginAutoData.class);
                        if (autoData != null) {
                            autoData.setLoginType("wx");
                            updateUserInfo(autoData);
                        } else {
                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                            MyToast.show("获取用户数据为空");
                        }
                    }

                    @Override
                    public void error(Call call, Exception e, int tag) {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        MyToast.show("获取用户数据错误");
                    }
                });
            } else {
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                HttpDataRequest.getWXLoginToken(app.getBasicCompanyID(), event.code, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String data, int tag) {
                        ThreeLoginAutoData autoData = JSON.parseObject(data, ThreeLoginAutoData.class);
                        // Success here means a non-null result with an empty errcode. The raw
                        // response is saved under the cache key before the user-info request, so
                        // it stays cached even if that request fails.
                        if (autoData != null && TextUtils.isEmpty(autoData.getErrcode())) {
                            String access_token = autoData.getAccess_token();
                            String openid = autoData.getOpenid();
                            SharedPreferencesData.getInstance(mContext).saveData("wx" + event.code, data);
                            HttpDataRequest.appGetWxUserInfo(openid, access_token, new HttpRequestManage.httpCallback() {
                                @Override
                                public void success(String userinfoTokenData, int taga) {
                                    ThreeLoginAutoData dataClass = JSON.parseObject(userinfoTokenData, ThreeLoginAutoData.class);
                                    if (dataClass != null) {
                                        dataClass.setLoginType("wx");
                                        updateUserInfo(dataClass);
                                    } else {
                                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                                        MyToast.show("获取用户数据为空");
                                    }
                                }

                                @Override
                                public void error(Call call, Exception e, int tag) {
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                    MyToast.show("获取用户数据错误");
                                }
                            });
                        } else {
                            MyToast.show(autoData != null ? autoData.getErrmsg() : "获取用户数据为空");
                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                        }
                    }

                    @Override
                    public void error(Call call, Exception e, int tag) {
                        MyToast.show("获取toekn出错了");
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });

            }

        }
    }


    /**
     * Looks up the account bound to the openid for this company and login type. With state 1 and a
     * username, it switches to password mode and logs in with the stored password after
     * CommonUtil.convertMD5. With state 1 and an empty username, it opens FindPasswordActivity
     * with the user and the third-party data. With a null user it shows a toast, and any other
     * state opens FindPasswordActivity with a null user. error only closes the dialog.
     */
    private void updateUserInfo(ThreeLoginAutoData saveD) {
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getUserByOpenid(saveD.getOpenid(), app.getBasicCompanyID(), saveD.getLoginType(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int tag) {
                JsonResultData resultData = JSON.parseObject(data, JsonResultData.class);
                if (resultData.getState() == 1) {
                    UserBean userBean = JSON.parseObject(resultData.getData(), UserBean.class);
                    if (userBean != null) {  //绑定了用户信息,去登录
                        if (TextUtils.isEmpty(userBean.getUsername())) { //还没有绑定手机号
                            FindPasswordActivity.actionStart(mainActivity, 1, userBean, saveD);      //1：第三方登录
                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                        } else {
                            // The mode is set to 1 before login, so app.userLogin receives
                            // password mode for these credentials, and the rows are redrawn to
                            // match.
                            loginSelectType = 1;
                            updateType();
                            login(userBean.getUsername(), CommonUtil.convertMD5(userBean.getPassword()));  //登录
                        }
                    } else {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        MyToast.show("获取用户数据为空");
                    }
                } else {
                    FindPasswordActivity.actionStart(mainActivity, 1, null, saveD);      //1：第三方登录
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
            }

            @Override
            public void error(Call call, Exception e, int tag) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    /**
     * Unregisters before super so no login event reaches an activity being destroyed; the check
     * mirrors the one in init.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
