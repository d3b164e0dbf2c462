/*
 * Verifies a phone number by SMS and then either registers a new account with that number or, when
 * a user was passed in the arguments, sets the number as that user's username before calling
 * updateUserInfo. The get-code button asks the server to send a code, stores the code from the
 * reply in sendCodeString and swaps itself for a 60-second countdown. The confirm button checks
 * the typed code against that stored value. Registration uses the third-party login data from the
 * arguments, logs in with the returned credentials and restarts MainActivity as a fresh task.
 */
package com.app.yuanshi.screen.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.CountDownTimerView;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.callback.LoginCallback;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.SendMessageResult;
import com.app.yuanshi.data.ThreeLoginAutoData;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.home.MainActivity;
import com.dsyl.ylyt.drugshop.R;

import okhttp3.Call;

/**
 * Hosted by FindPasswordActivity. The fields are filled by initView and initData and then read by
 * the two click handlers.
 */
public class BindPhoneSendSmsFragment extends BaseFragment {
    FindPasswordActivity activity;
    EditText sendSms_phoneNumberEt;
    EditText sendSms_codeEt;
    TextView sendSms_getCodeTv;
    TextView sendSms_sureTv;
    //发送短信倒计时定时器
    TextView sendSms_time;
    LinearLayout sengTimeLy;
    /**
     * Company id is read from app once in initView and sent with the code request.
     */
    int companyID;
    /**
     * Holds the code returned by the last successful send. It stays null until then.
     */
    String sendCodeString;
    /**
     * Non-null only when the arguments carry "user". It switches the confirm path from register to
     * the update branch.
     */
    private UserBean updateUser;
    /**
     * Set only from the "wxuserInfo" argument. register reads openid, nickname and login type from
     * it, so it must be present whenever no user is passed.
     */
    private ThreeLoginAutoData wxInfo;
    private int yqrUid;
    private final int PASSWORDMIN = 6;
    private final int PASSWORDMAX = 20;
    /**
     * Stays 0 in this class and is passed to both the register call and the login call.
     */
    private int bussineeId = 0;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.bindphone_layout;
    }

    @Override
    public void initView(View mainLayout) {
        // The cast requires the host to be FindPasswordActivity; any other host throws
        // ClassCastException here.
        activity = (FindPasswordActivity) getActivity();
        companyID = app.getBasicCompanyID();
        sendSms_phoneNumberEt = (EditText) mainLayout.findViewById(R.id.sendSms_phoneNumberEt);
        sendSms_codeEt = (EditText) mainLayout.findViewById(R.id.sendSms_codeEt);
        sendSms_getCodeTv = (TextView) mainLayout.findViewById(R.id.sendSms_getCodeTv);
        sendSms_sureTv = (TextView) mainLayout.findViewById(R.id.sendSms_sureTv);
        sengTimeLy = (LinearLayout) mainLayout.findViewById(R.id.sengTimeLy);
        sendSms_time = (TextView) mainLayout.findViewById(R.id.sendSms_time);
        initClickListener();
    }


    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Both keys are optional. An absent or empty bundle leaves updateUser and wxInfo null,
        // which routes confirm to register.
        if (null != bundle && !bundle.isEmpty()) {
            if (bundle.containsKey("user")) {
                updateUser = (UserBean) bundle.getSerializable("user");
            }
            if (bundle.containsKey("wxuserInfo")) {
                //三方登录数据，注册时使用
                wxInfo = (ThreeLoginAutoData) bundle.getSerializable("wxuserInfo");

            }
        }
        // Read here for register. The later login call reads app.getYqrUid() again instead of
        // using this field.
        yqrUid = app.getYqrUid();
    }

    private void initClickListener() {
        sendSms_getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check comes first, so the validity check only ever sees entered text.
                if (TextUtils.isEmpty(sendSms_phoneNumberEt.getText())) {
                    MyToast.show("请输入手机号");
                } else if (!CommonUtil.isPhoneNumberValid(sendSms_phoneNumberEt.getText().toString())) {
                    MyToast.show("请输入正确的手机号");
                } else {
                    String phoneNumber = sendSms_phoneNumberEt.getText().toString();
                    String appid = mContext.getResources().getString(R.string.tencentMessageAppid);
                    HttpDataRequest.sendLoginSmsCode(companyID, phoneNumber, appid, new HttpRequestManage.httpCallback() {
                        @Override
                        public void success(String response, int id) {
                            JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);
                            // data is parsed before state is checked, so messageResult can be null
                            // on a failed send, which the failure toast allows for.
                            SendMessageResult messageResult = JSON.parseObject(jsonResultData.getData(), SendMessageResult.class);
                            if (jsonResultData.getState() == 1) {
                                sendCodeString = messageResult.getVerificationCode();
                                sendSms_getCodeTv.setVisibility(View.GONE);
                                // 60 * 1000 = 60000 ms. With the 1000 ms step in startTime, the
                                // countdown runs 60 ticks before the get-code button comes back.
                                startTime(60 * 1000);
                                sengTimeLy.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(activity, "发送短信失败"+(messageResult == null ? "" : messageResult.getSendResult()), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void error(Call call, Exception e, int id) {
                            Logger.e("e==" + e.getMessage());
                            // Every transport error shows the same message. The get-code button
                            // stays visible so the user can try again.
                            Toast.makeText(activity, "服务器更新中，请稍后！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        sendSms_sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(sendSms_phoneNumberEt.getText())) {
                    MyToast.show("请输入手机号");
                } else if (!CommonUtil.isPhoneNumberValid(sendSms_phoneNumberEt.getText().toString())) {
                    MyToast.show("请输入正确的手机号");
                } else {
                    String phoneNumber = sendSms_phoneNumberEt.getText().toString();
                    if (TextUtils.isEmpty(sendSms_codeEt.getText())) {
                        MyToast.show("请输入验证码");
                    } else if (!sendSms_codeEt.getText().toString().equals(sendCodeString)) {
                        MyToast.show("验证码错误");
                    } else {
                        if (updateUser == null) {
                            // The verified code goes in as the second argument, which register
                            // names passwordStr.
                            register(phoneNumber, sendCodeString);
                        } else {
                            // The phone number replaces the passed user's username before
                            // updateUserInfo runs.
                            updateUser.setUsername(phoneNumber);
                            updateUserInfo();
                        }
                    }
                }

            }
        });
    }

    /**
     * 开启定时器。
     */
    private void startTime(int l) {
        // l is the total time in ms and 1000 is the tick interval. A new timer is built for each
        // send, and timeFinish hides the countdown row and shows the get-code button again.
        CountDownTimerView countDownTimerView = new CountDownTimerView(l, 1000, sendSms_time);
        countDownTimerView.setCountDownTimerListener(new CountDownTimerView.countDownTimerListener() {
            @Override
            public void timeFinish() {
                sengTimeLy.setVisibility(View.GONE);
                sendSms_getCodeTv.setVisibility(View.VISIBLE);
            }
        });
        countDownTimerView.start();
    }

    private void register(String user, final String passwordStr) {
        // The loading dialog stays up across both the register request and the login request. Each
        // failure branch closes it, and the success branch leaves the screen.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.userRegister(user, passwordStr, app.getBasicCompanyID(), yqrUid,bussineeId, wxInfo.getOpenid(), wxInfo.getNickname(), wxInfo.getLoginType(),
                new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String response, int id) {
                        JsonResultData data = JSON.parseObject(response, JsonResultData.class);
                        if (data.getState() == 1) {
                            UserBean userBean = JSON.parseObject(data.getData(), UserBean.class);
                            String username,password;
                            username = userBean.getUsername();
                            password = userBean.getPassword();
                            // The returned password goes through CommonUtil.convertMD5 before
                            // login. The 1 and bussineeId are passed to userLogin as given.
                            password = CommonUtil.convertMD5(password);
                            app.userLogin(mContext, username, password, 1,bussineeId,app.getYqrUid(),new LoginCallback() {
                                @Override
                                public void success(UserBean user, String message) {
                                    Intent intent = new Intent(activity, MainActivity.class);
                                    // NEW_TASK together with CLEAR_TASK clears the existing task,
                                    // so MainActivity becomes its root and back does not return to
                                    // this flow.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    //重新启动时的动画：无
                                    activity.overridePendingTransition(0,0);
                                    activity. finish();
                                }

                                @Override
                                public void failed(String message) {
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                    Toast.makeText(mContext,message,Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void error(String errorMsg) {
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                    Toast.makeText(mContext, "网络连接出问题了", Toast.LENGTH_LONG).show();
                                }
                            });

                        } else {
                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                            // When the server refuses the registration, its own errmsg is shown.
                            Toast.makeText(mContext, data.getErrmsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                        Toast.makeText(mContext, "网络连接出问题了", Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void updateUserInfo(){

    }

}
