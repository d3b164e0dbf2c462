/*
 * Registration screen for a new account: it collects a phone number, a verification code, a
 * password entered twice, agreement consent and an optional salesperson code, then creates the
 * account and signs the user in. The register button's handler checks the inputs in a fixed order
 * and stops at the first failure. It may first resolve the salesperson code on the server, and
 * then calls register(), which posts the account, logs in with the returned credentials and opens
 * the next screen. The click handler snapshots the input fields and bussineeId into fields that
 * the asynchronous callbacks read later. inputPhoneNumber and sendCodeString tie a registration to
 * the most recent SMS request.
 */
package com.app.yuanshi.screen.register;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CodeUtils;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.CountDownTimerView;
import com.app.baseframe.widget.EditTextInputView;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.SharedPreferencesData;
import com.app.yuanshi.callback.LoginCallback;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.SendMessageResult;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.TbUsers;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.agreement.WebAgreementActivity;
import com.app.yuanshi.screen.login.MainLoginActivity;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 注册第一个页面
 */
public class RegisterMain_Activity extends BaseActivity {

    /**
     * Inclusive bounds on password length used by the register handler: a 6- or 20-character
     * password passes, while 5 or 21 characters is rejected.
     */
    private final int PASSWORDMIN = 6;
    private final int PASSWORDMAX = 20;
    /**
     * SharedPreferences key under which saveAcountUserName keeps a JSON array of user names.
     */
    private final String USERNAMEDATA = "UserName";
    private TextView registerBtn;
    private TextView register_login;
    private EditTextInputView register_phonetext;
    private EditTextInputView register_verCodeText;
    private EditTextInputView register_passcode1;
    private EditTextInputView register_passcode2;
    /**
     * phoneNum through companyName are overwritten on each register click and read by register()
     * after any server round trip, so they hold the values from the last click.
     */
    private String phoneNum;
    private String verCode;
    private String passcode1;
    private String passcode2;
    private String companyName;//企业名称
    private EnjoyshopToolBar toolBar;
    private ImageView verCodeImg;
    private CodeUtils verifiCode;
    private EditText register_companyName;
    private CheckBox xieyiCb;
    private TextView register_welTitle;
    private TextView agreenTv;
    private ImageView bussinessmanTip;
    private AutoCompleteTextView bussinessmanNameET;
    /**
     * Built in init on salesmanNameList, so the drop-down suggestions are the entries of that
     * list.
     */
    ArrayAdapter<String> arrayAdapter;
    InputMethodManager imm;
    private TbAdminBean adminBean;
    /**
     * salesmanNameList and salesmanUidList are parallel: the name and uid at one index describe
     * one salesperson, and both item-click handlers read the same position from each, so they must
     * stay equal in length and order.
     */
    private List<String> salesmanNameList = new ArrayList<>();
    private List<Integer> salesmanUidList = new ArrayList<>();
    /**
     * Salesperson uid sent to userRegister and userLogin; it stays 0 unless a drop-down pick or a
     * successful code lookup sets it.
     */
    private int bussineeId = 0;
    private LinearLayout imageCodeLy;
    private LinearLayout bussinessNameLy;
    /**
     * Verification code returned by the SMS endpoint, compared with what the user types; it is
     * null until a send succeeds, so any typed code fails until then.
     */
    private String sendCodeString;
    /**
     * Chooses SMS verification (true) or the image code (false); init sets it to true before the
     * layouts are switched on it.
     */
    boolean sendSms;
    private LinearLayout smsCodeLy;
    private EditText sendSms_codeEt;
    private TextView sendSms_getCodeTv;
    private LinearLayout sengTimeLy;
    private TextView sendSms_time;
    /**
     * Phone number captured when an SMS code is requested, set before the request so it changes
     * even if sending fails; registration is refused if the field no longer matches it.
     */
    private String inputPhoneNumber;
    RegisterMain_Activity activity;
    private String bussinessName;
    @Override
    protected int getContentViewResourseId() {
        return R.layout.registermain_layout;
    }

    @Override
    protected void init() {
        // Kept so toasts inside anonymous callbacks have the activity as Context, since this there
        // refers to the callback.
        activity=this;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // May be null; init and the SMS request then fall back to the company name and basic
        // company id from app.
        adminBean = app.getAdminBean();
        sendSms = true;
        verifiCode = new CodeUtils(this);
        toolBar = (EnjoyshopToolBar) findViewById(R.id.register_toolBar);
        toolBar.setTitleTextColor(Color.WHITE);
        toolBar.setTitle("用户注册");
        register_welTitle = (TextView) findViewById(R.id.register_welTitle);
        registerBtn = (TextView) findViewById(R.id.registerBtn);//注册按钮
        register_login = (TextView) findViewById(R.id.register_login);//立即登录
        register_phonetext = (EditTextInputView) findViewById(R.id.register_phonetext);//输入手机号
        register_verCodeText = (EditTextInputView) findViewById(R.id.register_verCodeText);//输入验证码
        register_passcode1 = (EditTextInputView) findViewById(R.id.register_passcode1);//输入密码
        register_passcode2 = (EditTextInputView) findViewById(R.id.register_passcode2);//再次确认密码
        smsCodeLy = (LinearLayout) findViewById(R.id.smsCodeLy);
        bussinessNameLy = (LinearLayout) findViewById(R.id.bussinessNameLy);
        if (app.isRegisterbussiness()) {
            bussinessNameLy.setVisibility(View.VISIBLE);
        } else {
            bussinessNameLy.setVisibility(View.GONE);
        }
        imageCodeLy = (LinearLayout) findViewById(R.id.imageCodeLy);
        // sendSms was set to true a few lines above, so here the SMS row is shown and the
        // image-code row is hidden.
        if(sendSms){
            smsCodeLy.setVisibility(View.VISIBLE);
            imageCodeLy.setVisibility(View.GONE);
        }else {
            smsCodeLy.setVisibility(View.GONE);
            imageCodeLy.setVisibility(View.VISIBLE);
        }
        verCodeImg = (ImageView) findViewById(R.id.verCodeImg);
        // The code image is drawn even while its row is hidden, so it is ready if the non-SMS path
        // is used.
        verCodeImg.setImageBitmap(verifiCode.createBitmap());
        sendSms_codeEt= (EditText) findViewById(R.id.sendSms_codeEt);
        sendSms_getCodeTv= (TextView) findViewById(R.id.sendSms_getCodeTv);
        // Initial state: the get-code link is shown and the countdown row is hidden; startTime and
        // its finish callback swap the two.
        sendSms_getCodeTv.setVisibility(View.VISIBLE);
        sengTimeLy= (LinearLayout) findViewById(R.id.sengTimeLy);
        sengTimeLy.setVisibility(View.GONE);
        sendSms_time= (TextView) findViewById(R.id.sendSms_time);
        register_companyName = (EditText) findViewById(R.id.register_companyName);//企业名称
        // Both branches set the same title and make the company field non-focusable; they differ
        // only in where the company name comes from.
        if (adminBean != null) {
            register_welTitle.setText("欢迎来到" + app.getAppName());
            register_companyName.setText(adminBean.getFullname());
            register_companyName.setFocusable(false);
        } else {
            register_welTitle.setText("欢迎来到" + app.getAppName());
            register_companyName.setText(app.getCompanyName());
            register_companyName.setFocusable(false);
        }

        bussinessmanTip = (ImageView) findViewById(R.id.bussinessmanTip);//业务代码提示
        bussinessmanNameET = (AutoCompleteTextView) findViewById(R.id.bussinessmanNameET); //业务员代码Edit
        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, salesmanNameList);
        bussinessmanNameET.setAdapter(arrayAdapter);

        xieyiCb = (CheckBox) findViewById(R.id.xieyiCb);//用户协议checkbox
        agreenTv = (TextView) findViewById(R.id.agreenTv);//隐私协议
        xieyiCb.setChecked(false);
        // The spans use fixed character offsets into the text the layout gives agreenTv, 7 to 11
        // and 12 to 16, so changing that text means moving these offsets; setSpan throws if an end
        // passes the text length.
        SpannableString spanString = new SpannableString(agreenTv.getText()
                .toString());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterMain_Activity.this, WebAgreementActivity.class);
                // Both links open the same activity and differ only in the viewIndex extra, 1 here
                // and 0 in the second span.
                intent.putExtra("viewIndex",1);
                startActivity(intent);
            }
        };
        // 设置事件
        spanString.setSpan(clickableSpan, 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterMain_Activity.this, WebAgreementActivity.class);
                intent.putExtra("viewIndex",0);
                startActivity(intent);
            }
        };
        // 设置事件
        spanString.setSpan(clickableSpan1, 12, 16,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreenTv.setText(spanString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        agreenTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Read once here and sent with registration; the later login call reads app.getYqrUid()
        // again.
        yqrUid = app.getYqrUid();

        initData();
        initListener();
    }

    /**
     * The field initializer runs at construction, before init, so the assignment in init is not
     * overwritten by this 0.
     */
    int yqrUid = 0;

    /**
     * Returns early when there is no admin bean; otherwise it empties both salesperson lists
     * together so their indexes stay paired.
     */
    private void initData() {
        if (adminBean == null) {
            return;
        }
        salesmanNameList.clear();
        salesmanUidList.clear();
    }


    private void initListener() {

        sendSms_getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty number is checked before its format, so each case gets its own message
                // and no request is sent for either.
                if (TextUtils.isEmpty(register_phonetext.getText())) {
                    MyToast.show("请输入手机号");
                    return;
                } else if (!CommonUtil.isPhoneNumberValid(register_phonetext.getText().toString())) {
                    MyToast.show("请输入正确的手机号");
                    return;
                }
                inputPhoneNumber=register_phonetext.getText().toString();
                String phone=register_phonetext.getText().toString();
                String tencentMessageAppid = mContext.getResources().getString(R.string.tencentMessageAppid);
                // The company id is the admin bean's id when one is present, otherwise
                // app.getBasicCompanyID().
                HttpDataRequest.sendSmsCodeRegister(adminBean != null ? adminBean.getId() : app.getBasicCompanyID(),phone, tencentMessageAppid,new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String response, int id) {
                        Logger.e("response==" + response);
                        JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);
                        // The data is parsed before the state is checked, so sendMessageResult can
                        // be null on a failed send, which the failure toast guards against.
                        SendMessageResult sendMessageResult= JSON.parseObject(jsonResultData.getData(),SendMessageResult.class);
                        if (jsonResultData.getState()==1) {
                            // Hides the link and runs a 60000 ms countdown, so the code cannot be
                            // requested from this link again for 60 one-second ticks.
                            sendCodeString=sendMessageResult.getVerificationCode();
                            sendSms_getCodeTv.setVisibility(View.GONE);
                            startTime(60000);
                            sengTimeLy.setVisibility(View.VISIBLE);
                        }else {
                            Toast.makeText(activity, "发送短信失败"+(sendMessageResult != null ? sendMessageResult.getSendResult() : ""), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void error(Call call, Exception e, int id) {
                        // Transport or server failure: no code is stored and the link stays
                        // visible for another try.
                        Logger.e("e==" + e.getMessage());
                        Toast.makeText(activity, "服务器更新中，请稍后！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        bussinessmanTip.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                Dialog dialog_select = new Dialog(mContext);
                dialog_select.getWindow();
                // 1 is Window.FEATURE_NO_TITLE; the raw int is why the lint check is suppressed,
                // and it must come before setContentView or Android throws.
                dialog_select.requestWindowFeature(1);
                dialog_select.setContentView(R.layout.alertmessage_layout);
                dialog_select.show();
            }
        });

        bussinessmanNameET.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.e("position==" + position);
                // Takes the uid and name from the same position, which relies on the two lists
                // being paired.
                bussineeId = salesmanUidList.get(position);
                bussinessName=salesmanNameList.get(position);
            }
        });

        bussinessmanNameET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the suggestion list on a tap, without waiting for typed text.
                bussinessmanNameET.showDropDown();
            }
        });

        verCodeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap replaces the code image with a newly drawn one.
                verCodeImg.setImageBitmap(verifiCode.createBitmap());
            }
        });

        toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                cancelRegister();
            }
        });

        register_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RegisterMain_Activity.this, MainLoginActivity.class));
                overridePendingTransition(0, 0);
                // Login screen is started before this one finishes, with transitions disabled in
                // both.
                finish();
            }
        });

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Snapshots every input, so register() uses these values even if the fields change
                // while a request runs.
                phoneNum = register_phonetext.getText().toString();
                verCode = register_verCodeText.getText().toString();
                passcode1 = register_passcode1.getText().toString();
                passcode2 = register_passcode2.getText().toString();
                companyName = register_companyName.getText().toString();

                // Runs before the empty check: if no code was ever requested, inputPhoneNumber is
                // null and any number, even a valid one, gets the "number changed" message.
                if(sendSms&&!phoneNum.equals(inputPhoneNumber)){
                    MyToast.show("手机号有变动，请重新获取验证码");
                    return;
                }
                if (TextUtils.isEmpty(phoneNum)) {
                    register_phonetext.setError("请输入注册用的手机号");
                    return;
                } else if (!CommonUtil.isPhoneNumberValid(register_phonetext.getText().toString())) {
                    register_phonetext.setError("请输入正确的手机号");
                    return;
                }
                if(sendSms){
                    if(TextUtils.isEmpty(sendSms_codeEt.getText())){
                        MyToast.show("请输入验证码");
                        return;
                    }else if(!CommonUtil.replaceTrim(sendSms_codeEt.getText().toString()," ").equals(sendCodeString)){
                        MyToast.show("验证码错误");
                        return;
                    }
                }else {
                    if (TextUtils.isEmpty(verCode)) {
                        register_verCodeText.setError("请输入验证码");
                        return;
                    } else if (!verCode.equalsIgnoreCase(verifiCode.getCode())) {
                        register_verCodeText.setError("验证码输入不正确");
                        verCodeImg.setImageBitmap(verifiCode.createBitmap());
                        return;
                    }
                }

                if (TextUtils.isEmpty(passcode1)) {
                    register_passcode1.setError("请输入密码");
                    return;
                } else if (passcode1.length() < PASSWORDMIN || passcode1.length() > PASSWORDMAX) {
                    register_passcode1.setError("请输入6至20位的密码");
                    return;
                }

                if (TextUtils.isEmpty(passcode2)) {
                    register_passcode2.setError("请再次输入密码");
                    return;
                } else if (!passcode1.equals(passcode2)) {
                    register_passcode2.setError("请输入相同的密码");
                    return;
                }

                // The box starts unchecked in init, so the user must tick it on every visit to
                // this screen.
                if (!xieyiCb.isChecked()) {
                    Toast.makeText(mContext, "请勾选同意用户协议和隐私协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A non-empty salesperson code is checked on the server first; registration still
                // goes ahead on a network error, and after the user confirms if no salesperson
                // matches.
                if (!TextUtils.isEmpty(bussinessmanNameET.getText())) {//有业务员代码
                    LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                    HttpDataRequest.checkYwyCode(
                            bussinessmanNameET.getText().toString(),
                            app.getBasicCompanyID(),
                            new HttpRequestManage.httpCallback() {
                                @Override
                                public void success(String response, int id) {
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                    JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);
                                    if (jsonResultData.getState() == 1) {
                                        TbUsers bean = JSON.parseObject(jsonResultData.getData(), TbUsers.class);
                                        if (bean != null) {
                                            // Only a parsed bean replaces bussineeId; a null bean
                                            // keeps any value set earlier from the drop-down.
                                            bussineeId = bean.getUid();
                                            bussinessName=bean.geteCode();
                                        }
                                        register();
                                    } else {
                                        new AlertDialog.Builder(mContext)
                                                .setTitle("温馨提示")
                                                .setMessage("根据您输入的业务员代码未检测到对应的业务员，是否继续？")
                                                .setPositiveButton("继续注册", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        register();
                                                    }
                                                })
                                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    // Cancel only closes the dialog; no account is
                                                    // created and the entered fields stay.
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                })
                                                .show();
                                    }
                                }

                                @Override
                                public void error(okhttp3.Call call, Exception e, int id) {
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                    // A failed lookup still registers, with whatever bussineeId
                                    // already holds, 0 by default.
                                    register();
                                }
                            }
                    );
                } else {
                    register();
                }

            }
        });

    }

    /**
     * Creates the account from the snapshotted phone and password, then logs in with the username
     * and password the server returns. The loading dialog is closed on every ending path: login
     * success, login failure, login error, a non-1 state or a request error.
     */
    private void register() {
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.userRegister(
                phoneNum, passcode1,
                app.getBasicCompanyID(), yqrUid,
                bussineeId,
                "",
                "",
                "phone",
                new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String response, int id) {
                        JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);
                        if (jsonResultData.getState() == 1) {
                            // The returned data is parsed as a UserBean, and its username and
                            // password are the credentials for the login that follows.
                            UserBean userBean = JSON.parseObject(jsonResultData.getData(), UserBean.class);
                            String accountNumber = userBean.getUsername();
                            // The password from the response goes through CommonUtil.convertMD5
                            // before it is passed to userLogin.
                            String passWord = CommonUtil.convertMD5(userBean.getPassword());
                            app.userLogin(mContext,
                                    accountNumber,
                                    passWord,
                                    1, bussineeId,
                                    app.getYqrUid(),
                                    new LoginCallback() {
                                        @Override
                                        public void success(UserBean userBean, String msg) {
                                            // app.isNewregister() decides which follow-up screen
                                            // opens after a successful login.
                                            if(app.isNewregister()){
                                                NewSimpleRegisterActivity.actionStart(RegisterMain_Activity.this,true);
                                            }else {
                                                RegisterCertification_Activity.actionStart(RegisterMain_Activity.this,0);
                                            }
                                            // The next screen starts before the dialog closes and
                                            // this activity finishes.
                                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                                            overridePendingTransition(0, 0);
                                            finish();
                                        }
                                        @Override
                                        public void failed(String msg) {
                                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                                            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void error(String msg) {
                                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                                            Toast.makeText(mContext, "网络连接出问题了", Toast.LENGTH_LONG).show();
                                        }
                                    });
                        } else {
                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                            Toast.makeText(RegisterMain_Activity.this, jsonResultData.getErrmsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void error(okhttp3.Call call, Exception e, int id) {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        Toast.makeText(mContext, "网络连接出问题了", Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * Counts down in 1000 ms steps and writes to sendSms_time; for 60000 that is 60 ticks, after
     * which the countdown row hides and the get-code link returns.
     */
    private void startTime(int millisInFuture){
        CountDownTimerView countDownTimerView = new CountDownTimerView(millisInFuture, 1000L, sendSms_time);
        countDownTimerView.setCountDownTimerListener(new CountDownTimerView.countDownTimerListener() {
            @Override
            public void timeFinish() {
                sengTimeLy.setVisibility(View.GONE);
                sendSms_getCodeTv.setVisibility(View.VISIBLE);
            }
        });
        countDownTimerView.start();
    }

    /**
     * Shows salesmanNameList as a modal list anchored under editText; picking an entry fills the
     * field and sets bussineeId and bussinessName from the paired lists.
     */
    private void showListPopulWindow(final EditText editText) {
        final ListPopupWindow listPopupWindow = new ListPopupWindow(mContext);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, salesmanNameList);
        listPopupWindow.setAdapter(arrayAdapter);
        listPopupWindow.setAnchorView(editText);
        listPopupWindow.setModal(true);//设置是否是模式
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Keeps isShowNameList false whenever the popup closes, whether by a pick or by
                // dismissal.
                isShowNameList = false;
            }
        });
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击列表项，将内容填充到editText
                editText.setText(salesmanNameList.get(position));
                bussineeId = salesmanUidList.get(position);
                bussinessName=salesmanNameList.get(position);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
        // Set after show(), so it is true only while the popup is open.
        isShowNameList = true;
    }

    private boolean isShowNameList;

    /**
     * Rebuilds the saved list with userName first when it is new, then the existing entries. For
     * example, stored ["a","b"] and "c" gives ["c","a","b"], while "a" keeps ["a","b"]. When the
     * stored value parses to null or to an empty list, the result is ["c"].
     */
    private void saveAcountUserName(String userName) {
        List<String> useNameList = new ArrayList<String>();
        String useNameData = SharedPreferencesData.getInstance(mContext).getData(USERNAMEDATA);
        List<String> useNameList1 = JSON.parseArray(useNameData, String.class);
        if (useNameList1 != null && useNameList1.size() > 0) {
            if (!useNameList1.contains(userName)) {
                useNameList.add(userName);
            }
            useNameList.addAll(useNameList1);
        } else {
            useNameList.add(userName);
        }
        String addAction = JSON.toJSONString(useNameList);
        SharedPreferencesData.getInstance(mContext).saveData(USERNAMEDATA, addAction);
    }


    /**
     * Disables the exit animation for every finish() call, including those that already call
     * overridePendingTransition first.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Leaving registration always opens the login screen, whether from the toolbar or the back
     * key.
     */
    private void cancelRegister() {
        startActivity(new Intent(this, MainLoginActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed with true so the default back handling does not also finish the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelRegister();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
