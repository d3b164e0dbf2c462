/*
 * Runs the withdrawal screen for one company balance. initData takes the user and the chosen
 * balance from the fragment arguments, shows the masked bank card and the balance, and seeds
 * canCashPrice. The submit button checks the amount, then asks the server to create a withdrawal
 * request. If the reply holds a request id, a password dialog opens; the encrypted password is
 * sent with that id to place the order. One loading dialog opens before the first request and
 * stays open through the password step, closed on each failure, cancel or final reply.
 * onHiddenChanged redraws the bank card from the app-wide user info.
 */
package com.app.yuanshi.screen.ywyadd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CryptoUtils;
import com.app.baseframe.tool.FloatUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.BankPasswordDialog;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.TbUserCashout;
import com.app.yuanshi.data.TbUserSurplus;
import com.app.yuanshi.data.TbUsers;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import okhttp3.Call;

public class YwyCashoutFragment extends BaseFragment {

    EnjoyshopToolBar cashoutToolbar;
    TextView writeBankBtn;
    TextView bankNameTv;
    TextView bankNumber;
    PriceTextView cashPriceTv;
    EditText cashAmountEt;
    TextView submitCashBtn;
    TextView fixBankInfo;
    LinearLayout bankInfoLy;
    TextView allCashAmountTv;
    TextView companyNameTv;
    /**
     * Balance entry passed in through the arguments under "userCompanySurplus"; it supplies the
     * company id for the request and the base for the balance shown after success.
     */
    TbUserSurplus userCompanySurplus;
    /**
     * User passed in under "tbUserInfo", then replaced from app.getUserInfo() each time the
     * fragment is shown again; its uid goes into the withdrawal request.
     */
    TbUsers tbUserInfo;
    YwyActionMainActivity activity;
    /**
     * Amount the submit checks compare against: set from the balance in initData and set to 0
     * after a successful withdrawal, so a second submit is refused by the first check until
     * initData runs again.
     */
    float canCashPrice = 0f;
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.usercashout_layout;
    }

    @Override
    public void initView(View view) {
        // The cast ties this fragment to YwyActionMainActivity, whose showFixBankData the bank
        // buttons call.
        activity = (YwyActionMainActivity) getActivity();
        cashoutToolbar = (EnjoyshopToolBar) view.findViewById(R.id.cashoutToolbar);
        bankInfoLy = (LinearLayout) view.findViewById(R.id.bankInfoLy);
        // Hidden until initData finds both a bank name and a card number.
        bankInfoLy.setVisibility(View.GONE);
        writeBankBtn = (TextView) view.findViewById(R.id.writeBankBtn);
        bankNameTv = (TextView) view.findViewById(R.id.bankNameTv);
        bankNumber = (TextView) view.findViewById(R.id.bankNumber);
        fixBankInfo = (TextView) view.findViewById(R.id.fixBankInfo);
        companyNameTv = (TextView) view.findViewById(R.id.companyNameTv);
        cashPriceTv = (PriceTextView) view.findViewById(R.id.cashPriceTv);
        cashAmountEt = (EditText) view.findViewById(R.id.cashAmountEt);
        allCashAmountTv = (TextView) view.findViewById(R.id.allCashAmountTv);
        submitCashBtn = (TextView) view.findViewById(R.id.submitCashBtn);

        initClickListener();
    }

    private void initClickListener() {
        cashoutToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        submitCashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: balance below 2, then empty input, then amount below
                // 2, then amount above balance.
                if (canCashPrice < 2) {
                    MyToast.show("您的余额不足2元，无法提现");
                } else if (TextUtils.isEmpty(cashAmountEt.getText())) {
                    MyToast.show("请输入大于2元的金额");
                } else {
                    // Only whole numbers are taken. With a balance of 10.5, "11" is refused as
                    // above the balance and "10" passes, since the int is compared with the float
                    // balance.
                    int cashAmount = Integer.parseInt(cashAmountEt.getText().toString());
                    if (cashAmount < 2) {
                        MyToast.show("请输入大于2元的金额");
                    } else if (cashAmount > canCashPrice) {
                        MyToast.show("请输入的金额大于可提现余额");
                    } else {
                        // The loading dialog stays open on success here; showPasswordDialog's
                        // paths close it.
                        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                        HttpDataRequest.submitCashSurplus(tbUserInfo.getUid(), userCompanySurplus.getCompanyid(), cashAmount, new HttpRequestManage.httpCallback() {
                            @Override
                            public void success(String response, int errorId) {
                                JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);
                                if (jsonResultData.getState()==1) {
                                    TbUserCashout tbUserCashout = JSON.parseObject(jsonResultData.getData(), TbUserCashout.class);
                                    // A parsed request without an id is treated like a failure,
                                    // because the order call needs that id.
                                    if (tbUserCashout!=null&&tbUserCashout.getId()!=null) {
                                        showPasswordDialog(tbUserCashout);
                                    } else {
                                        MyToast.show("获取提现申请失败");
                                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                                    }
                                } else {
                                    MyToast.show(jsonResultData.getErrmsg());
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                }
                            }

                            @Override
                            public void error(Call call, Exception e, int errorId) {
                                MyToast.show("获取提现申请失败");
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                            }
                        });
                    }
                }
            }
        });

        allCashAmountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance is cut to a whole number for the field, e.g. 10.9 fills in "10",
                // matching the whole-number parse in the submit handler; anything below 2 only
                // shows a toast.
                if (userCompanySurplus.getSurplusprice() >= 2) {
                    int showCashVal = (int) userCompanySurplus.getSurplusprice();
                    cashAmountEt.setText(showCashVal + "");
                } else {
                    MyToast.show("余额不足");
                }
            }
        });

        writeBankBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the "write bank" button and the "fix bank info" link open the same bank
                // form in the activity.
                activity.showFixBankData();
            }
        });

        fixBankInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showFixBankData();
            }
        });
    }

    private void showPasswordDialog(TbUserCashout cashout) {
        // 创建并显示密码输入对话框
        BankPasswordDialog passwordDialog = new BankPasswordDialog(activity);
        passwordDialog.setPasswordSubmitListener(new BankPasswordDialog.PasswordSubmitListener() {
            @Override
            public void onPasswordSubmitted(String password) {
                try {
                    // 加密密码
                    String encryptedPassword = CryptoUtils.encrypt(password);

                    // 调用提现接口
                    HttpDataRequest.yeeWithdrawOrder(cashout.getId(), cashout.getCompanyid(), cashout.getBankaccountno(), encryptedPassword, new HttpRequestManage.httpCallback() {
                        @Override
                        public void success(String response, int errorId) {
                            Logger.e("response=="+response);
                            // Result handling is posted with runOnUiThread before it touches views
                            // and fields.
                            activity.runOnUiThread(() -> {
                                if (!TextUtils.isEmpty(response)) {
                                    // 解析JSON响应
                                    Gson gson = new Gson();
                                    Map<String, String> resultMap = gson.fromJson(response, new TypeToken<Map<String, String>>(){}.getType());

                                    // Only the exact return code "UA00000" counts as success; any
                                    // other code, a missing code or an empty body shows the
                                    // failure toast.
                                    if (resultMap.get("returnCode")!=null &&"UA00000".equals(resultMap.get("returnCode"))) {
                                        // 提现成功
                                        float val = userCompanySurplus.getSurplusprice();
                                        // The displayed balance becomes the old balance minus the
                                        // requested amount, e.g. 10.5 - 10 gives 0.5.
                                        float surturpulPrice = FloatUtil.sub(val, cashout.getAmount().floatValue());

                                        cashPriceTv.setPriceText(surturpulPrice);
                                        canCashPrice = 0f;
                                        MyToast.show("提现申请已提交，请稍后查收账户");
                                    } else {
                                        // 提现失败
                                        MyToast.show("提现失败");
                                    }
                                } else {
                                    // 提现失败
                                    MyToast.show("提现失败");
                                }
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                            });
                        }

                        @Override
                        public void error(Call call, Exception e, int errorId) {
                            // 处理错误情况
                            MyToast.show("提现失败");
                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                        }
                    });
                } catch (Exception e) {
                    // 处理加密异常
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
            }

            @Override
            public void onDialogCancelled() {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });

        passwordDialog.show();
    }

    @Override
    public void initData() {
        super.initData();

        Bundle bundle = getArguments();
        if (bundle!=null) {
            tbUserInfo = (TbUsers) bundle.getSerializable("tbUserInfo");
            userCompanySurplus = (TbUserSurplus) bundle.getSerializable("userCompanySurplus");
            // The card is shown only when both a bank name and a card number are present;
            // otherwise the "write bank" button is shown instead.
            if (!TextUtils.isEmpty(tbUserInfo.getBankname())&&!TextUtils.isEmpty(tbUserInfo.getBanknumber())) {
                bankNameTv.setText(tbUserInfo.getBankname());
                try {
                    // The stored card number is encrypted; it is decrypted to show only the last
                    // four characters, e.g. "1234567890" becomes "**** 7890". A failed decrypt, or
                    // a value shorter than four characters, throws into the catch and leaves the
                    // number text unchanged.
                    String bankNumberStr = CryptoUtils.decrypt(tbUserInfo.getBanknumber());
                    String lastFourNum = bankNumberStr.substring(bankNumberStr.length()-4);
                    bankNumber.setText("**** "+lastFourNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bankInfoLy.setVisibility(View.VISIBLE);
                writeBankBtn.setVisibility(View.GONE);
            } else {
                bankInfoLy.setVisibility(View.GONE);
                writeBankBtn.setVisibility(View.VISIBLE);
            }

            // These reads sit inside the bundle check; with no arguments the balance stays unshown
            // and canCashPrice stays 0, so submit is refused.
            companyNameTv.setText(userCompanySurplus.getCompanyName());
            cashPriceTv.setPriceText(userCompanySurplus.getSurplusprice());
            canCashPrice = userCompanySurplus.getSurplusprice();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-reads the user from the app each time the fragment is shown, so changes stored
            // there after the bank form closes show up here; a null user skips straight to showing
            // the "write bank" button.
            UserBean user = app.getUserInfo();
            tbUserInfo = user.getTbuser();
            if (tbUserInfo!=null&&!TextUtils.isEmpty(tbUserInfo.getBankname())&&!TextUtils.isEmpty(tbUserInfo.getBanknumber())) {
                bankNameTv.setText(tbUserInfo.getBankname());
                try {
                    String bankNumberStr = CryptoUtils.decrypt(tbUserInfo.getBanknumber());
                    String lastFourNum = bankNumberStr.substring(bankNumberStr.length()-4);
                    bankNumber.setText("**** "+lastFourNum);
                } catch (Exception e) {

                }
                bankInfoLy.setVisibility(View.VISIBLE);
                writeBankBtn.setVisibility(View.GONE);
            } else {
                bankInfoLy.setVisibility(View.GONE);
                writeBankBtn.setVisibility(View.VISIBLE);
            }
        }
    }
}
