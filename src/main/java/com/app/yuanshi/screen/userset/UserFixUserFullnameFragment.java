/*
 * Edits the signed-in user's full name. initView takes the user from app and pre-fills the field
 * with the current name, cursor at the end. Save rejects empty or unchanged input, then calls
 * HttpDataRequest.saveFixUserFullName with the user id. On state 1 the name is written into the
 * same UserBean, which is handed back to app.setUserInfo. UserAcountFragment reads the name from
 * there when it is shown again.
 */
package com.app.yuanshi.screen.userset;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import okhttp3.Call;

/**
 * 设置个人信息的界面
 *
 */

public class UserFixUserFullnameFragment extends BaseFragment {
    EnjoyshopToolBar fixUserToolBar;
    EditText userFullnameEt;
    TextView saveUserFullName;
    /**
     * Baseline for the "unchanged" check; it holds "" when the user has no name and moves to the
     * new name after each successful save.
     */
    String userFullname;
    UserBean userinfo;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.fixuserfullname_layout;
    }

    @Override
    public void initView(View rootView) {
        userinfo = app.getUserInfo();
        fixUserToolBar = (EnjoyshopToolBar) rootView.findViewById(R.id.fixUserToolBar);
        userFullnameEt = (EditText) rootView.findViewById(R.id.userFullnameEt);
        saveUserFullName = (TextView) rootView.findViewById(R.id.saveUserFullName);
        // A null name becomes "" so the equals check on save never compares against null.
        userFullname = userinfo.getFullname() == null ? "" : userinfo.getFullname();
        if (!TextUtils.isEmpty(userFullname)) {
            userFullnameEt.setText(userFullname);
            // Puts the cursor after the existing text so typing continues at the end.
            userFullnameEt.setSelection(userFullname.length());
        }
        initClickListener();
    }

    private void initClickListener() {
        fixUserToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveUserFullName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty tests length only, so a name of spaces such as "  " passes
                // this check.
                if (TextUtils.isEmpty(userFullnameEt.getText())) {
                    MyToast.show("请输入要修改的用户名称");
                    return;
                }
                final String newFullname = userFullnameEt.getText().toString();
                // For example, with stored name "Li", saving "Li" again shows a toast and sends no
                // request.
                if (newFullname.equals(userFullname)) {
                    MyToast.show("用户名没改变");
                    return;
                }
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                HttpDataRequest.saveFixUserFullName(userinfo.getId(), newFullname, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String data, int id) {
                        JsonResultData jsonResultData = JSON.parseObject(data, JsonResultData.class);
                        if (jsonResultData.getState() == 1) {
                            MyToast.show("修改成功");
                            // Changes the shared UserBean from app.getUserInfo() and stores it
                            // back, so other screens reading app see the new name.
                            userinfo.setFullname(newFullname);
                            app.setUserInfo(userinfo);
                            // Moves the baseline, so pressing save again with the same text is
                            // caught as unchanged.
                            userFullname = newFullname;
                        } else {
                            // Any non-1 state shows this generic message; the server's errmsg is
                            // not shown and the cached name is left as it was.
                            MyToast.show("修改失败");
                        }
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(Call call, Exception e, int id) {
                        // Network failure: show a wait message, close the dialog, and leave the
                        // cached name as it was.
                        MyToast.show("服务器更新升级中，请稍后");
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
            }
        });
    }
}
