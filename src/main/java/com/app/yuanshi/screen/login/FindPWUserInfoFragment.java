/*
 * Runs the account-and-email check step of password recovery inside FindPasswordActivity, which it
 * casts its host to. The next button checks the phone number and email locally. It then asks the
 * server to verify that pair, and on success asks it to send a code to that mailbox; only then
 * does the code row replace the button. The confirm button sends the entered code with the
 * username saved in the first step, and on success hands that username to the activity's
 * reset-password screen. Both buttons share the userName and email fields, so the second step
 * depends on the first having run.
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
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.dsyl.ylyt.drugshop.R;

import okhttp3.Call;

public class FindPWUserInfoFragment extends BaseFragment {

    EditText fpw_phoneET;
    EditText fpw_emailET;
    TextView fpw_nextBtn;
    LinearLayout fpw_emailCodeLy;
    EditText fpw_emailCodeET;
    TextView fpw_emailSure;
    FindPasswordActivity activity;

    /**
     * Filled by the next-button handler. The code check reads userName again, and the code row
     * holding the confirm button becomes visible only after that handler's requests succeed.
     */
    String userName, email;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.findpassword_userinfo;
    }

    @Override
    public void initView(View view) {
        // The cast throws ClassCastException if this fragment is hosted by any other activity. The
        // typed reference is needed later for showResetPassword.
        activity = (FindPasswordActivity) getActivity();
        fpw_phoneET = (EditText) view.findViewById(R.id.fpw_phoneET);
        fpw_emailET = (EditText) view.findViewById(R.id.fpw_emailET);
        fpw_nextBtn = (TextView) view.findViewById(R.id.fpw_nextBtn);
        // Starting state is the next button visible and code entry hidden; the success branch of
        // the email-code request swaps the two.
        fpw_nextBtn.setVisibility(View.VISIBLE);
        fpw_emailCodeLy = (LinearLayout) view.findViewById(R.id.fpw_emailCodeLy);
        fpw_emailCodeLy.setVisibility(View.GONE);
        fpw_emailCodeET = (EditText) view.findViewById(R.id.fpw_emailCodeET);
        fpw_emailSure = (TextView) view.findViewById(R.id.fpw_emailSure);

        initClickListener();
    }

    private void initClickListener() {
        fpw_nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userName = fpw_phoneET.getText().toString();
                email = fpw_emailET.getText().toString();
                if (TextUtils.isEmpty(userName)){
                    Toast.makeText(mContext, "请输入账户手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(email)){
                    Toast.makeText(mContext, "请输入绑定的邮箱地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is opened once here and stays open across both chained requests.
                // Every ending branch closes it, including a rejection or failure of either
                // request.
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                HttpDataRequest.verificationAccountAndEmail(userName, email, app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String josnData, int flag) {
                        JsonResultData result = JSON.parseObject(josnData, JsonResultData.class);
                        if (result.getState() == 1){
                            // Locking both inputs keeps the shown phone number and email matching
                            // the values already captured and verified, which the code request and
                            // later code check reuse.
                            fpw_phoneET.setFocusable(false);
                            fpw_emailET.setFocusable(false);
                            // Sent only after the pair is verified; this request's own callbacks
                            // close the loading dialog.
                            HttpDataRequest.sendCodeToEmailBox(userName, email, app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
                                @Override
                                public void success(String josnData, int flag) {
                                    JsonResultData result = JSON.parseObject(josnData, JsonResultData.class);
                                    if (result.getState() == 1){
                                        // Hiding the next button stops a second verify-and-send
                                        // round; the code row with the confirm button appears in
                                        // its place.
                                        fpw_nextBtn.setVisibility(View.GONE);
                                        fpw_emailCodeLy.setVisibility(View.VISIBLE);
                                    }else {
                                        // On a rejected send the inputs stay locked and the next
                                        // button stays visible, so pressing it again repeats both
                                        // requests with the same values.
                                        Toast.makeText(mContext, result.getErrmsg(), Toast.LENGTH_LONG).show();
                                    }
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                }

                                @Override
                                public void error(Call call, Exception e, int flag) {
                                    Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_LONG).show();
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                }
                            });
                        }else {
                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                            Toast.makeText(mContext, result.getErrmsg(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void error(Call call, Exception e, int flag) {
                        Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_LONG).show();
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });

            }
        });

        fpw_emailSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = fpw_emailCodeET.getText().toString();
                if (TextUtils.isEmpty(code)){
                    Toast.makeText(mContext, "请输入邮箱验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                // Passes the userName captured in the first step, together with the code just
                // entered.
                HttpDataRequest.verificationCode(userName, code, app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String josnData, int flag) {
                        JsonResultData result = JSON.parseObject(josnData, JsonResultData.class);
                        if (result.getState() == 1){
                            Toast.makeText(mContext, "验证码验证成功", Toast.LENGTH_LONG).show();
                            // The activity adds the reset fragment with this username stored in
                            // its argument bundle.
                            activity.showResetPassword(userName);
                        }else {
                            Toast.makeText(mContext, result.getErrmsg(), Toast.LENGTH_LONG).show();
                        }
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(Call call, Exception e, int flag) {
                        Toast.makeText(mContext, "验证失败", Toast.LENGTH_LONG).show();
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                });
            }
        });

    }
}
