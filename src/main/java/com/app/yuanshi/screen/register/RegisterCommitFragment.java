/*
 * The final certification screen shows a confirmation layout and appends the company's phone
 * number, fetched from the server, to the text already in info_phone. initView binds the views and
 * the confirm button, and initData starts the fetch only when the app holds a user. The confirm
 * button clears the task and opens MainActivity.
 */
package com.app.yuanshi.screen.register;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.home.MainActivity;
import com.dsyl.ylyt.drugshop.R;

import okhttp3.Call;

public class RegisterCommitFragment extends BaseFragment {
    private TextView sureBtn,info_phone;

    private ImageView registercommit_back;
    RegisterCertification_Activity activity;

    @Override
    public void initData() {
        super.initData();
        // With no user in the app, no request is made and info_phone keeps its layout text.
        UserBean userBean=app.getUserInfo();
        if(userBean!=null){
            HttpDataRequest.getTbCompanyInfo(userBean.getCompanyid(), new HttpRequestManage.httpCallback() {
                @Override
                public void success(String json, int what) {
                    JsonResultData resultData= JSON.parseObject(json, JsonResultData.class);
                    if(resultData.getState()==1) {
                        TbAdminBean tbAdminBean=JSON.parseObject(resultData.getData(),TbAdminBean.class);
                        // The phone is appended to whatever the view already shows, so the layout
                        // text acts as its label; info_phone must already be bound by initView.
                        String phoneInfo=info_phone.getText()+tbAdminBean.getPhone();
                        info_phone.setText(phoneInfo);
                    }
                }

                // Request errors are ignored, and the label simply stays without a number.
                @Override
                public void error(Call call, Exception e, int what) {

                }
            });
        }


    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.registercommitsuccess_layout;
    }

    @Override
    public void initView(View rootView) {
        // The cast requires RegisterCertification_Activity as host; any other host throws
        // ClassCastException.
        activity=(RegisterCertification_Activity)getActivity();
        sureBtn=(TextView)rootView.findViewById(R.id.sureBtn);
        info_phone=(TextView)rootView.findViewById(R.id.info_phone);

        initListener();
    }

    private void initListener(){
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity,MainActivity.class);
                // Clearing the task removes the registration screens from the back stack before
                // MainActivity opens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(0,0);
                activity.finish();
            }
        });
    }

}
