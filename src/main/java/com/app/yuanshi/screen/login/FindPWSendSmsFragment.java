/*
 * Resets a password on one screen: the user enters a phone number, requests an SMS code, types the
 * code and enters a new password twice. The get-code handler stores the code from the server reply
 * in sendCodeString and shows a 60-second countdown in place of the button. The confirm handler
 * checks phone, code and both password fields in turn, then calls fixPassword with the phone
 * number as the username. A successful reset hands control to
 * FindPasswordActivity.showResetPwSuccess.
 */
package com.app.yuanshi.screen.login;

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
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.SendMessageResult;
import com.dsyl.ylyt.drugshop.R;

import okhttp3.Call;

/**
 * Description:发送短信
 */
public class FindPWSendSmsFragment extends BaseFragment {
    FindPasswordActivity activity;
    EditText sendSms_phoneNumberEt;
    EditText sendSms_codeEt;
    TextView sendSms_getCodeTv;
    EditText sendSms_newPassword;
    EditText sendSms_newPasswordAgain;
    TextView sendSms_sureTv;
    //发送短信倒计时定时器
    TextView sendSms_time;
    LinearLayout sengTimeLy;
    /**
     * Read from app once in initView. It is used both for the code request and for the reset
     * request.
     */
    int companyID;
    /**
     * Stays null until a send succeeds, and each later successful send overwrites it.
     */
    String sendCodeString;
    private final int PASSWORDMIN = 6;
    private final int PASSWORDMAX = 20;
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.findpwsendcode;
    }

    @Override
    public void initView(View mainLayout) {
        // The cast requires a FindPasswordActivity host, because the reset success path calls
        // showResetPwSuccess on it.
        activity = (FindPasswordActivity) getActivity();
        companyID = app.getBasicCompanyID();
        sendSms_phoneNumberEt = (EditText)mainLayout. findViewById(R.id.sendSms_phoneNumberEt);
        sendSms_codeEt = (EditText)mainLayout.  findViewById(R.id.sendSms_codeEt);
        sendSms_getCodeTv = (TextView)mainLayout. findViewById(R.id.sendSms_getCodeTv);
        sendSms_newPassword = (EditText) mainLayout.findViewById(R.id.sendSms_newPassword);
        sendSms_newPasswordAgain = (EditText) mainLayout.findViewById(R.id.sendSms_newPasswordAgain);
        sendSms_sureTv = (TextView)mainLayout. findViewById(R.id.sendSms_sureTv);
        sengTimeLy = (LinearLayout)mainLayout. findViewById(R.id.sengTimeLy);
        sendSms_time = (TextView)mainLayout. findViewById(R.id.sendSms_time);
        initClickListener();
    }

    private void initClickListener() {
        sendSms_getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(sendSms_phoneNumberEt.getText())) {
                    MyToast.show("请输入手机号");
                } else if (!CommonUtil.isPhoneNumberValid(sendSms_phoneNumberEt.getText().toString())) {
                    MyToast.show("请输入正确的手机号");
                } else {
                    String phoneNumber = sendSms_phoneNumberEt.getText().toString();

                    String appid = mContext.getResources().getString(R.string.tencentMessageAppid);
                    HttpDataRequest.sendSmsCodeFindPw(companyID, phoneNumber, appid, new HttpRequestManage.httpCallback() {
                        @Override
                        public void success(String response, int id) {
                            JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);
                            // Parsed before state is checked, so messageResult can be null on a
                            // failed send; the failure toast handles that case.
                            SendMessageResult messageResult = JSON.parseObject(jsonResultData.getData(), SendMessageResult.class);
                            if (jsonResultData.getState() == 1) {
                                sendCodeString = messageResult.getVerificationCode();
                                sendSms_getCodeTv.setVisibility(View.GONE);
                                // 60 * 1000 = 60000 ms, counted down in 1000 ms steps, which gives
                                // 60 ticks before the button reappears.
                                startTime(60 * 1000);
                                sengTimeLy.setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(activity, "发送短信失败"+(messageResult == null ? "" : messageResult.getSendResult()), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void error(Call call, Exception e, int id) {
                            Logger.e("e==" + e.getMessage());
                            // Any transport error shows the same message, and the button stays
                            // available for another attempt.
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
                        String password = sendSms_newPassword.getText().toString();
                        String againPassword = sendSms_newPasswordAgain.getText().toString();
                        // Password checks only run after the phone and the code pass, and they
                        // stop at the first failing check.
                        if (TextUtils.isEmpty(password)) {
                            MyToast.show("请输入新密码");
                        } else if (TextUtils.isEmpty(againPassword)) {
                            MyToast.show("请再次输入新密码");
                        } else if (!password.equals(againPassword)) {
                            MyToast.show("两次密码输入不一致");
                        } else if (password.length() >= PASSWORDMIN && password.length() <= PASSWORDMAX){
                            // The validated phone number serves as the username for the reset.
                            fixPassword(phoneNumber, password,companyID);
                        } else {
                            MyToast.show("请输入6至20位的密码");
                        }
                    }
                }

            }
        });



    }

    /**
     * 开启定时器。
     */
    private void startTime(int l){
        // A fresh timer is created on each successful send. timeFinish hides the countdown row and
        // restores the get-code button.
        CountDownTimerView countDownTimerView = new CountDownTimerView(l,1000,sendSms_time);
        countDownTimerView.setCountDownTimerListener(new CountDownTimerView.countDownTimerListener() {
            @Override
            public void timeFinish() {
                sengTimeLy.setVisibility(View.GONE);
                sendSms_getCodeTv.setVisibility(View.VISIBLE);
            }
        });
        countDownTimerView.start();
    }

    private void fixPassword(String user, String passwordStr,int companyId) {
        // The loading dialog is closed in both the success callback and the error callback.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        // The caller has already validated the phone number, so this guard passes in the normal
        // flow.
        if (!TextUtils.isEmpty(user)) {
            HttpDataRequest.resetPassword(user, passwordStr, companyId, new HttpRequestManage.httpCallback() {
                @Override
                public void success(String response, int id) {
                    JsonResultData data = JSON.parseObject(response, JsonResultData.class);
                    if (data.getState() == 1) {
                        activity.showResetPwSuccess();
                    } else {
                        Toast.makeText(mContext, data.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }

                @Override
                public void error(Call call, Exception e, int id) {
                    Toast.makeText(mContext, "服务器升级中，请稍后再试!", Toast.LENGTH_SHORT).show();
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
            });
        }

    }



}
