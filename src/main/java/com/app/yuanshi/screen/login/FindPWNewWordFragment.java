/*
 * Takes a new password twice. Once both entries match and the length is between 6 and 20, it asks
 * the server to reset the password for the userName passed in the arguments. A successful reply
 * hands control back to FindPasswordActivity.showResetPwSuccess; any other reply shows the
 * server's message.
 */
package com.app.yuanshi.screen.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.dsyl.ylyt.drugshop.R;

import okhttp3.Call;

/**
 * Description:修改密码
 */
public class FindPWNewWordFragment extends BaseFragment {
    FindPasswordActivity activity;
    EditText fpw_passwordET1;
    EditText fpw_passwordET2;
    TextView fpw_passwordSureBtn;
    private final int PASSWORDMIN = 6;
    private final int PASSWORDMAX = 20;
    /**
     * userName comes from the "userName" argument in initData. password holds the first field's
     * value as read on the last click.
     */
    String userName,password;
    int companyID;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.findpassword_new;
    }

    @Override
    public void initView(View mainLayout) {
        // The cast requires a FindPasswordActivity host, because showResetPwSuccess is called on
        // it.
        activity = (FindPasswordActivity) getActivity();
        companyID = app.getBasicCompanyID();
        fpw_passwordET1 = (EditText) mainLayout.findViewById(R.id.fpw_passwordET1);
        fpw_passwordET2 = (EditText) mainLayout.findViewById(R.id.fpw_passwordET2);
        fpw_passwordSureBtn = (TextView) mainLayout.findViewById(R.id.fpw_passwordSureBtn);
        initClickListener();

    }

    private void initClickListener() {
        fpw_passwordSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password = fpw_passwordET1.getText().toString();
                String secPassWord = fpw_passwordET2.getText().toString();
                // Checks run in order (empty, second field empty, mismatch, then length), so only
                // the first problem found is reported.
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(secPassWord)) {
                    Toast.makeText(mContext, "请再次输入新密码", Toast.LENGTH_LONG).show();
                } else if (!password.equals(secPassWord)) {
                    Toast.makeText(mContext, "两次密码输入的不相同", Toast.LENGTH_LONG).show();
                } else {
                    // Bounds are inclusive: 6 and 20 characters pass, while 5 and 21 show the
                    // length message.
                    if (password.length() >= PASSWORDMIN && password.length() <= PASSWORDMAX) {
                        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                        // The reset request is only sent when userName is present.
                        if (!TextUtils.isEmpty(userName)) {
                            HttpDataRequest.resetPassword(userName, password, companyID, new HttpRequestManage.httpCallback() {
                                @Override
                                public void success(String response, int id) {
                                    JsonResultData data = JSON.parseObject(response, JsonResultData.class);
                                    if (data.getState() == 1) {
                                        activity.showResetPwSuccess();
                                    } else {
                                        Toast.makeText(mContext, data.getErrmsg(), Toast.LENGTH_SHORT).show();
                                    }
                                    // The dialog is closed after either server reply, and the
                                    // error callback closes it too.
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                }

                                @Override
                                public void error(Call call, Exception e, int id) {
                                    Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                }
                            });
                        }
                    } else {
                        MyToast.show("请输入6至20位的密码");
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without a bundle, userName stays null and no reset request is sent.
        if (null != bundle && !bundle.isEmpty()) {
            userName = bundle.getString("userName");
        }
    }

}
