/*
 * Lets the signed-in user change their password with three fields: old, new and confirm. A
 * TextWatcher on the confirm field flags a mismatch while typing. The button checks each field in
 * turn and stops at the first problem, then sends the user id with the old and new text to
 * HttpDataRequest.fixPassword. When the server returns state 1, the in-memory and saved user info
 * are cleared and MainLoginActivity starts as a fresh task, so the user must log in again. Any
 * other state shows the server's errmsg. The loading dialog opened before the request is closed in
 * both callbacks.
 */
package com.app.yuanshi.screen.userset;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.SharedPreferencesData;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.screen.login.MainLoginActivity;
import com.dsyl.ylyt.drugshop.R;

import okhttp3.Call;

/**
 * 修改密码
 *
 */

public class UserFixPasswordFragment extends BaseFragment{
    EnjoyshopToolBar fixpassword_toolBar;
    TextView fixpwBtn_Sure;
    EditText oldpassword,newpassword,passwordsure;
    UserManageActivity userManageActivity;
    /**
     * Inclusive bounds with PASSWORDMAX, checked on submit: a length of 6 to 20 passes.
     */
    private final int PASSWORDMIN =6;//新密码最小长度
    private final int PASSWORDMAX =20;//新密码最大长度

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.acountfixpassword_layout;
    }

    @Override
    public void initView(View rootView) {
        userManageActivity = (UserManageActivity) getActivity();
        fixpassword_toolBar = (EnjoyshopToolBar) rootView.findViewById(R.id.fixpassword_toolBar);
        oldpassword= (EditText) rootView.findViewById(R.id.oldpassword);
        newpassword= (EditText) rootView.findViewById(R.id.newpassword);
        passwordsure= (EditText) rootView.findViewById(R.id.passwordsure);
        fixpwBtn_Sure= (TextView) rootView.findViewById(R.id.fixpwBtn_Sure);
        initBtnListener();
    }

    private void initBtnListener() {
        fixpassword_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        passwordsure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String string=editable.toString();
                String newpasswordString= newpassword.getText().toString();
                if (!string.equals(newpasswordString)){
                    passwordsure.setError("密码输入不一致");
                }
            }
        });
        fixpwBtn_Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String oldpassword_T=oldpassword.getText().toString();
                String newpassword_T=newpassword.getText().toString();
                String passwordsure_T=passwordsure.getText().toString();
                // Checks run empty old, empty new, empty confirm, mismatch, then length, and each
                // returns early so only one error shows at a time.
                if (TextUtils.isEmpty(oldpassword_T)){
                    oldpassword.setError("请输入原密码");
                    return;
                }
                if (TextUtils.isEmpty(newpassword_T)){
                    newpassword.setError("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(passwordsure_T)){
                    passwordsure.setError("请再次输入新密码");
                    return;
                }
                if (!newpassword_T.equals(passwordsure_T)){
                    passwordsure.setError("两次密码输入不一致");
                    return;
                }
                // newpassword.length() is the length of the EditText's text, the same as
                // newpassword_T. For example, "12345" (5) is rejected, "123456" (6) passes, and 21
                // characters are rejected.
                if (newpassword.length()<PASSWORDMIN||newpassword.length()>PASSWORDMAX){
                    MyToast.show("请输入6至20位的密码");
                    return;
                }

                LoadingDialogUtil.getInstance().showLoadingDialog(mContext,R.drawable.loading);
                HttpDataRequest.fixPassword(app.getUserInfo().getId(), oldpassword_T, newpassword_T, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String data, int id) {
                        JsonResultData jsonResultData= JSON.parseObject(data,JsonResultData.class);
                        // Only state 1 counts as success; any other state shows the server's
                        // errmsg and the user stays on this screen.
                        if (jsonResultData.getState()==1){
                            Toast.makeText(mContext,"密码修改成功，请重新登录",Toast.LENGTH_LONG).show();
                            // Clears both the in-memory user and the saved copy keyed by the
                            // company id, so neither keeps the old session.
                            app.setUserInfo(null);
                            SharedPreferencesData.getInstance(mContext).saveUserInfo(null, app.getBasicCompanyID());
                            Intent intent=new Intent(userManageActivity, MainLoginActivity.class);
                            // Clearing the task means back cannot return to the account screens
                            // after the password change.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            userManageActivity.startActivity(intent);
                        }else {
                            Toast.makeText(mContext,jsonResultData.getErrmsg(),Toast.LENGTH_LONG).show();
                        }

                        // Runs after either branch, so the dialog closes whether or not the change
                        // succeeded.
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        // On a request error the dialog is closed with no message, and the fields
                        // keep their text so the user can retry.
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
            }
        });
    }
}
