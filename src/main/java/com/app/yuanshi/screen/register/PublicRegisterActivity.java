/*
 * Lets a new user sign up with a phone number, an image captcha and a password, then logs them in
 * and sends them on to the certification steps. init binds the views, draws the first captcha,
 * makes two parts of the agreement text clickable and then calls initListener. The register tap
 * checks the fields in a fixed order and stops at the first failure. Only when every check passes
 * does it send the registration request; on success it logs in with the returned account, starts
 * RegisterCertification_Activity and finishes. The toolbar back button, the hardware back key and
 * the login link all return to MainLoginActivity.
 */
package com.app.yuanshi.screen.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CodeUtils;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.EditTextInputView;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.callback.LoginCallback;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.agreement.WebAgreementActivity;
import com.app.yuanshi.screen.login.MainLoginActivity;
import com.dsyl.ylyt.drugshop.R;

import okhttp3.Call;

/**
 * 公营用户注册
 */
public class PublicRegisterActivity extends BaseActivity{
    private EnjoyshopToolBar toolBar;
    private TextView register_welTitle,registerBtn,register_login;
    private EditTextInputView register_phonetext,register_verCodeText,register_passcode1,register_passcode2;
    private ImageView verCodeImg;

    /**
     * Hold the raw text read from the four inputs on the latest register tap; every tap overwrites
     * them, valid or not.
     */
    private String phoneNum,verCode,passcode1,passcode2;
    private TbAdminBean adminBean;
    private CheckBox xieyiCb;
    TextView agreenTv;
    /**
     * Inclusive password length bounds: 6 and 20 characters pass, 5 and 21 fail.
     */
    private final int PASSWORDMIN=6;
    private final int PASSWORDMAX=20;

    /**
     * Holds the captcha currently on screen: each createBitmap call draws a new image, and getCode
     * returns the text the typed code is compared with.
     */
    private CodeUtils verifiCode; //验证码
    InputMethodManager imm;

    @Override
    protected int getContentViewResourseId() {
        return R.layout.publicregister_layout;
    }

    @Override
    protected void init() {
        imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        adminBean=app.getAdminBean();
        verifiCode=new CodeUtils(this);
        toolBar=(EnjoyshopToolBar)findViewById(R.id.register_toolBar);
        toolBar.setTitleTextColor(Color.WHITE);
        toolBar.setTitle("用户注册");
        register_welTitle=(TextView)findViewById(R.id.register_welTitle);
        registerBtn=(TextView)findViewById(R.id.registerBtn);
        register_login=(TextView)findViewById(R.id.register_login);
        register_phonetext=(EditTextInputView)findViewById(R.id.register_phonetext);
        register_verCodeText=(EditTextInputView)findViewById(R.id.register_verCodeText);
        register_passcode1=(EditTextInputView)findViewById(R.id.register_passcode1);
        register_passcode2=(EditTextInputView)findViewById(R.id.register_passcode2);
        verCodeImg=(ImageView)findViewById(R.id.verCodeImg);
        // The first captcha is drawn here so that a code exists before the first register tap
        // compares against it.
        verCodeImg.setImageBitmap(verifiCode.createBitmap());

        if(adminBean!=null) {
            register_welTitle.setText("欢迎来到" + app.getAppName());
        }else{
            register_welTitle.setText("欢迎来到" + app.getAppName());
        }
        xieyiCb=(CheckBox)findViewById(R.id.xieyiCb);
        agreenTv=(TextView)findViewById(R.id.agreenTv);
        // The agreement box starts unticked, so the user must tick it before the last check in the
        // register chain can pass.
        xieyiCb.setChecked(false);
        //创建一个 SpannableString对象
        SpannableString sp = new SpannableString(agreenTv.getText().toString());

//从7开始到11 字体点击事件
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The first clickable span covers characters 7 to 10 of the agreement text (the
                // end offset 11 is exclusive) and opens WebAgreementActivity with viewIndex 1.
                Intent intent=new Intent(PublicRegisterActivity.this, WebAgreementActivity.class);
                intent.putExtra("viewIndex",1);
                startActivity(intent);
            }
        }, 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //Spannable.SPAN_INCLUSIVE_EXCLUSIVE  表示包前不包后
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The second span covers characters 12 to 15 and opens the same activity with
                // viewIndex 0; setSpan throws if the layout text is shorter than 16 characters.
                Intent intent=new Intent(PublicRegisterActivity.this, WebAgreementActivity.class);
                intent.putExtra("viewIndex",0);
                startActivity(intent);
            }
        }, 12, 16, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //Spannable.SPAN_INCLUSIVE_EXCLUSIVE  表示包前不包后
        agreenTv.setText(sp);
        //setMovementMethod()很重要，否则没有效果
        agreenTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Listeners are attached last, after every view field is assigned, because the click
        // handlers read those fields.
        initListener();
    }

    /**
     * Wires the captcha image, the toolbar back button, the login link and the register button;
     * all validation and the network call live in the register handler.
     */
    private void initListener() {
        //切换验证码
        verCodeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image swaps in a new captcha, which also changes the code that the
                // next register tap must match.
                verCodeImg.setImageBitmap(verifiCode.createBitmap());
            }
        });
        toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRegister();
            }
        });
        register_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login link leaves the same way cancelRegister does: it opens
                // MainLoginActivity with no transition and finishes this screen.
                Intent intent=new Intent(PublicRegisterActivity.this, MainLoginActivity.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read again on each tap, so edits made after a failed attempt are
                // picked up.
                phoneNum=register_phonetext.getText().toString();
                verCode=register_verCodeText.getText().toString();
                passcode1=register_passcode1.getText().toString();
                passcode2=register_passcode2.getText().toString();

                // Checks run in the order phone, captcha, password, repeat password, agreement,
                // and only the first failing one shows its error; a tap with an empty phone and a
                // wrong captcha reports only the phone.
                if(TextUtils.isEmpty(phoneNum)){
                    register_phonetext.setError("请输入注册用的手机号");
                }else if(!CommonUtil.isPhoneNumberValid(register_phonetext.getText().toString())){
                    register_phonetext.setError("请输入正确的手机号");
                }else if(TextUtils.isEmpty(verCode)){
                    register_verCodeText.setError("请输入图形验证码");
                }else if(!verCode.equalsIgnoreCase(verifiCode.getCode())){
                    // The compare ignores case, so "ab3x" matches "AB3X". A wrong code also
                    // redraws the captcha, so the user must type the new one next time.
                    register_verCodeText.setError("验证码输入不正确");
                    verCodeImg.setImageBitmap(verifiCode.createBitmap());
                }else if(TextUtils.isEmpty(passcode1)){
                    register_passcode1.setError("请输入密码");
                }else if(passcode1.length()<PASSWORDMIN||passcode1.length()>PASSWORDMAX){
                    register_passcode1.setError("请输入"+PASSWORDMIN+"至"+PASSWORDMAX+"位的密码");
                }else if(TextUtils.isEmpty(passcode2)){
                    register_passcode2.setError("请再次输入密码");
                }else if(!passcode1.equals(passcode2)){
                    register_passcode2.setError("请输入相同的密码");
                }else if(!xieyiCb.isChecked()){
                    // The agreement check is reported with a toast because the checkbox has no
                    // error field.
                    Toast.makeText(mContext,"请勾选同意用户协议和隐私协议",Toast.LENGTH_SHORT).show();
                }else{
                    //注册
                    LoadingDialogUtil.getInstance().showLoadingDialog(mContext,R.drawable.loading);
                    // The loading dialog opened just above is closed on every callback path below:
                    // login success, login failure, login error, a state other than 1, and a
                    // request error. yqrUid comes from the app object and is sent along with the
                    // phone, password and company ID.
                    int yqrUid=app.getYqrUid();

                    // Only passcode1 is sent; passcode2 serves only for the match check.
                    HttpDataRequest.publicUserRegister(phoneNum, passcode1, app.getBasicCompanyID(),yqrUid, new HttpRequestManage.httpCallback() {
                        @Override
                        public void success(String json, int what) {
                            JsonResultData resultData= JSON.parseObject(json,JsonResultData.class);
                            // State 1 means the account was created. Any other state closes the
                            // dialog and shows the server's errmsg.
                            if(resultData.getState()==1) {
                                UserBean userInfo=JSON.parseObject(resultData.getData(), UserBean.class);
                                String username=userInfo.getUsername();
                                // The login uses the username and password from the user object
                                // the server returned, with the password passed through convertMD5
                                // before userLogin.
                                String passcode= CommonUtil.convertMD5(userInfo.getPassword());
                                app.userLogin(mContext, username, passcode,1,0,app.getYqrUid(),new LoginCallback() {
                                    @Override
                                    public void success(UserBean userBean, String json) {
                                        // Index 0 is MESSAGEFRAGMENT, so certification opens at
                                        // the basic-info step; this screen then finishes and
                                        // leaves the back stack.
                                        RegisterCertification_Activity.actionStart(PublicRegisterActivity.this,0);
                                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                                        overridePendingTransition(0,0);
                                        finish();
                                    }

                                    @Override
                                    public void failed(String json) {
                                        // A login failure keeps this screen open and shows the
                                        // message passed to the callback.
                                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                                        Toast.makeText(mContext,json, Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void error(String json) {
                                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                                        Toast.makeText(mContext, "网络连接出问题了", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }else{
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                                Toast.makeText(PublicRegisterActivity.this,resultData.getErrmsg(),Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void error(Call call, Exception e, int what) {
                            // A request error only closes the dialog and shows a toast; the fields
                            // keep their values, so the user can tap again.
                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                            Toast.makeText(mContext, "网络连接出问题了", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * 取消注册
     */
    private void cancelRegister() {
        // Opens the login screen rather than only finishing, so leaving registration by back or by
        // the toolbar lands on MainLoginActivity.
        Intent intent=new Intent(PublicRegisterActivity.this, MainLoginActivity.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) and routed to cancelRegister; other keys keep their
        // default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            cancelRegister();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Every finish on this screen, including those in the handlers, also runs
        // overridePendingTransition(0,0) so no closing animation plays.
        super.finish();
        overridePendingTransition(0,0);
    }
}
