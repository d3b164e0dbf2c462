/*
 * Lets the logged-in user view and edit the bank details kept on their TbUsers record: holder
 * name, card number and bank name. Saving requires an SMS code. initView fills the fields from
 * app's user and decrypts the stored card number. initClickListener then wires up the clear icons,
 * the code request and the submit button. Requesting a code stores the code the server returns in
 * sendVerCode and starts a 60-second countdown through startTime. Submitting compares the typed
 * code with sendVerCode, encrypts the card number and saves it. Both save outcomes reset the code,
 * so every save needs a fresh request.
 */
package com.app.yuanshi.screen.ywyadd;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.CryptoUtils;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.CountDownTimerView;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.SendMessageResult;
import com.app.yuanshi.data.TbUsers;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import okhttp3.Call;

public class FixAddBankInfoFragment extends BaseFragment {

    EnjoyshopToolBar fixaddToolbar;

    EditText usernameEt, bankNumberEt, bankNameEt, verCodeEt, userPhoneEt;
    ImageView usernameDel, bankNumberDel, bankNameDel;
    TextView applyCodeBtn, submitBankBtn, sendSms_time;
    LinearLayout sengTimeLy;
    /**
     * The record read in initView to fill the fields; after a successful save the user object gets
     * a new TbUsers from the server.
     */
    TbUsers tbuser;
    UserBean user;

    /**
     * The code returned by the last successful SMS request. While it is empty, submit does
     * nothing.
     */
    private String sendVerCode = "";
    /**
     * Set in initView from user.getUsername() and sent unmasked as the SMS target, while
     * userPhoneEt only shows the desensitized form.
     */
    String userPhone = "";

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.fixadduserbank_layout;
    }

    @Override
    public void initView(View view) {
        // Requires a logged-in user with a TbUsers record; a null user or a null tbuser throws
        // NullPointerException here or in the checks below.
        user = app.getUserInfo();
        tbuser = user.getTbuser();
        fixaddToolbar = (EnjoyshopToolBar) view.findViewById(R.id.fixaddToolbar);
        usernameEt = (EditText) view.findViewById(R.id.usernameEt);
        bankNumberEt = (EditText) view.findViewById(R.id.bankNumberEt);
        bankNameEt = (EditText) view.findViewById(R.id.bankNameEt);
        verCodeEt = (EditText) view.findViewById(R.id.verCodeEt);
        usernameDel = (ImageView) view.findViewById(R.id.usernameDel);
        bankNumberDel = (ImageView) view.findViewById(R.id.bankNumberDel);
        bankNameDel = (ImageView) view.findViewById(R.id.bankNameDel);
        userPhoneEt = (EditText) view.findViewById(R.id.userPhoneEt);
        applyCodeBtn = (TextView) view.findViewById(R.id.applyCodeBtn);
        submitBankBtn = (TextView) view.findViewById(R.id.submitBankBtn);
        sengTimeLy = (LinearLayout) view.findViewById(R.id.sengTimeLy);
        sendSms_time = (TextView) view.findViewById(R.id.sendSms_time);
        // The countdown row starts hidden, and applyCodeBtn is visible until a code is sent.
        sengTimeLy.setVisibility(View.GONE);
        // The assignment runs before the emptiness test, so userPhone always takes the username's
        // value; the phone field is only filled when that value is non-empty.
        if (!TextUtils.isEmpty(userPhone = user.getUsername())) {
            userPhoneEt.setText(CommonUtil.desensitizePhoneNumber(userPhone));
        }
        if (!TextUtils.isEmpty(tbuser.getBanknumber())) {
            // The card number is stored encrypted and decrypted here for display. If decryption
            // fails, the error is logged, a toast is shown and the field stays blank.
            try {
                String resultCode = CryptoUtils.decrypt(tbuser.getBanknumber());
                bankNumberEt.setText(resultCode);
                bankNumberEt.setSelection(resultCode.length());
                // The text watchers are only attached later in initClickListener, so prefilled
                // fields must show their clear icons by hand.
                bankNumberDel.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Logger.e("e==" + e.getMessage());
                MyToast.show("银行卡号读取失败");
            }
        }
        if (!TextUtils.isEmpty(tbuser.getBankname())) {
            bankNameEt.setText(tbuser.getBankname());
            bankNameEt.setSelection(tbuser.getBankname().length());
            bankNameDel.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(tbuser.getBankUser())) {
            usernameEt.setText(tbuser.getBankUser());
            usernameEt.setSelection(tbuser.getBankUser().length());
            usernameDel.setVisibility(View.VISIBLE);
        }
        // Runs after prefilling, so the prefilled text never passes through the watchers.
        initClickListener();
    }

    private void initClickListener() {
        bankNumberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // In onTextChanged, i2 is the number of characters this edit inserted. A positive
                // count shows the clear icon and zero hides it; the visibility checks skip calls
                // that would change nothing.
                if (i2 > 0 && bankNumberDel.getVisibility() != View.VISIBLE) {
                    bankNumberDel.setVisibility(View.VISIBLE);
                }
                if (i2 == 0 && bankNumberDel.getVisibility() != View.GONE) {
                    bankNumberDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        bankNumberDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged with i2 = 0, which hides the clear icon
                // again.
                bankNumberEt.setText("");
            }
        });
        bankNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule as the card number field, applied to the bank name and its clear icon.
                if (i2 > 0 && bankNameDel.getVisibility() != View.VISIBLE) {
                    bankNameDel.setVisibility(View.VISIBLE);
                }
                if (i2 == 0 && bankNameDel.getVisibility() != View.GONE) {
                    bankNameDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        bankNameDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankNameEt.setText("");
            }
        });
        usernameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same rule again, for the account holder name.
                if (i2 > 0 && usernameDel.getVisibility() != View.VISIBLE) {
                    usernameDel.setVisibility(View.VISIBLE);
                }
                if (i2 == 0 && usernameDel.getVisibility() != View.GONE) {
                    usernameDel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        usernameDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                usernameEt.setText("");
            }
        });
        fixaddToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        applyCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before the request, and each callback branch closes it.
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                // The message app id comes from a string resource and is sent together with the
                // company ID and userPhone.
                String tencentMessageAppid = mContext.getResources().getString(R.string.tencentMessageAppid);
                HttpDataRequest.sendLoginSmsCode(app.getBasicCompanyID(), userPhone, tencentMessageAppid, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String response, int id) {
                        JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);
                        // The data is parsed before the state check, so the failure branch guards
                        // against a null result.
                        SendMessageResult messageResult = JSON.parseObject(jsonResultData.getData(), SendMessageResult.class);
                        if (jsonResultData.getState() == 1) {
                            // The code is kept for the comparison in submit. The request button is
                            // swapped for the countdown row for 60000 ms, which is 60 seconds.
                            sendVerCode = messageResult.getVerificationCode();
                            applyCodeBtn.setVisibility(View.GONE);
                            startTime(60000);
                            sengTimeLy.setVisibility(View.VISIBLE);
                            MyToast.show("发送成功");
                        } else {
                            // The failure toast appends the server's sendResult when a result was
                            // parsed.
                            Toast.makeText(mContext, "发送短信失败" + (messageResult == null ? "" : messageResult.getSendResult()), Toast.LENGTH_SHORT).show();
                        }
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        Logger.e("e==" + e.getMessage());
                        Toast.makeText(mContext, "服务器更新中，请稍后！", Toast.LENGTH_SHORT).show();
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
            }
        });
        submitBankBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every early return here gives no feedback: submit needs a requested code and all
                // four fields filled in.
                if (TextUtils.isEmpty(sendVerCode)) {
                    return;
                }
                if (TextUtils.isEmpty(usernameEt.getText())) {
                    return;
                }
                if (TextUtils.isEmpty(bankNumberEt.getText())) {
                    return;
                }
                if (TextUtils.isEmpty(bankNameEt.getText())) {
                    return;
                }
                if (TextUtils.isEmpty(verCodeEt.getText())) {
                    return;
                }
                // Exact string match. On a mismatch sendVerCode is kept, so the user can retype
                // the code without requesting a new one.
                if (!verCodeEt.getText().toString().equals(sendVerCode)) {
                    MyToast.show("验证码错误");
                    return;
                }
                String userName = usernameEt.getText().toString();
                String banknumber = bankNumberEt.getText().toString();
                String bankname = bankNameEt.getText().toString();

                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);

                try {
                    // Only the card number is encrypted. The request carries the user ID, the bank
                    // name, the encrypted number and the holder name, in that order.
                    String resultCode = CryptoUtils.encrypt(banknumber);
                    HttpDataRequest.saveTbUserBankInfo(user.getId(), bankname, resultCode, userName, new HttpRequestManage.httpCallback() {
                        @Override
                        public void success(String response, int id) {
                            // Posting to the main looper makes the toasts and view changes run on
                            // the UI thread, whatever thread delivers the callback.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);
                                    if (jsonResultData.getState() == 1) {
                                        TbUsers tbUsers = JSON.parseObject(jsonResultData.getData(), TbUsers.class);
                                        // The server's copy replaces the TbUsers on the shared
                                        // user object, so later reads of getTbuser see the saved
                                        // details.
                                        user.setTbuser(tbUsers);
                                        MyToast.show("修改添加成功");
                                    } else {
                                        MyToast.show("修改添加失败");
                                    }
                                    // Clearing both the typed code and sendVerCode means another
                                    // submit needs a new SMS code.
                                    verCodeEt.setText("");
                                    sendVerCode = "";
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                }
                            });
                        }

                        @Override
                        public void error(Call call, Exception e, int id) {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // On a request error nothing on the user object changes; only
                                    // the code is reset, as in the success path.
                                    MyToast.show("修改添加失败");
                                    verCodeEt.setText("");
                                    sendVerCode = "";
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    // An encryption failure leaves onClick as an unchecked exception.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private void startTime(int time) {
        // time is in milliseconds and ticks every 1000 ms; the countdown is written into
        // sendSms_time.
        CountDownTimerView countDownTimerView = new CountDownTimerView(time, 1000L, sendSms_time);
        countDownTimerView.setCountDownTimerListener(new CountDownTimerView.countDownTimerListener() {
            @Override
            public void timeFinish() {
                sengTimeLy.setVisibility(View.GONE);
                applyCodeBtn.setVisibility(View.VISIBLE);
            }
        });
        countDownTimerView.start();
    }
}
