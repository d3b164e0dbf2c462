/*
 * Lets the logged-in user bind an invite code. After checking that the field is not empty, the
 * submit handler shows a loading dialog and sends the user id and the typed code to the server. On
 * success it replaces the app's cached user with the UserBean returned in the reply; on a
 * rejection it shows the server's errmsg, and on a request failure a fixed message. Both the
 * success and error callbacks close the loading dialog.
 */
package com.app.yuanshi.screen.ywyadd;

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

public class YwyWriteYqmFragment extends BaseFragment {

    EnjoyshopToolBar writeToolbar;
    /**
     * Read once in initView; only its id is used, as the owner of the bind request.
     */
    UserBean user;
    EditText yyCodeEdit;
    TextView codeSubmitTv;

    @Override
    public void initView(View v) {
        user = app.getUserInfo();
        writeToolbar = (EnjoyshopToolBar)v.findViewById(R.id.writeToolbar);
        yyCodeEdit = (EditText)v.findViewById(R.id.yyCodeEdit);
        codeSubmitTv = (TextView)v.findViewById(R.id.codeSubmitTv);
        initClickListener();
    }

    private void initClickListener(){

        writeToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        codeSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks only for emptiness, so whitespace-only input is sent as typed.
                if(TextUtils.isEmpty(yyCodeEdit.getText())){
                    MyToast.show("请输入邀请码");
                    return;
                }
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext,R.drawable.loading);
                String code = yyCodeEdit.getText().toString();
                HttpDataRequest.BidYwyCode(user.getId(), code, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String json, int tag) {
                        JsonResultData resultData= JSON.parseObject(json,JsonResultData.class);
                        if(resultData.getState()==1){
                            MyToast.show("绑定邀请码成功");
                            // This local shadows the field: the new profile goes to
                            // app.setUserInfo, while the field keeps the earlier copy, whose id is
                            // still used for any later submit.
                            UserBean user = JSON.parseObject(resultData.getData(),UserBean.class);
                            app.setUserInfo(user);
                        }else{
                            // Any state other than 1 shows the server's own message text instead
                            // of a fixed one.
                            MyToast.show(resultData.getErrmsg());
                        }
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(Call call, Exception e, int tag) {
                        MyToast.show("服务器更新中，请稍后");
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.writeyqm_layout;
    }
}
