/*
 * Account-cancellation screen. The call button works only after the consent checkbox is ticked; it
 * then opens the dialer with the administrator's phone number taken from app's TbAdminBean.
 * Without the tick a toast asks for consent. With no admin bean or an empty phone number the tap
 * does nothing.
 */
package com.app.yuanshi.screen.userset;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.data.TbAdminBean;
import com.dsyl.ylyt.drugshop.R;

public class UserLogOffFragment extends BaseFragment {
    UserManageActivity activity;
    EnjoyshopToolBar logoffToolbar;
    CheckBox logoffchose;
    LinearLayout logoffCallBtn;
    TbAdminBean adminBean;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.logoff_layout;
    }

    @Override
    public void initView(View root) {
        activity=(UserManageActivity)getActivity();
        // Read once when the view is created; a later change in app is not seen by this screen.
        adminBean=app.getAdminBean();

        logoffToolbar=root.findViewById(R.id.logoffToolbar);
        logoffchose=root.findViewById(R.id.logoffchose);
        logoffCallBtn=root.findViewById(R.id.logoffCallBtn);
        initClickListener();
    }

    private void initClickListener() {
        logoffToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        logoffCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(logoffchose.isChecked()){
                    if(adminBean!=null){
                        String phone=adminBean.getPhone();
                        if(!TextUtils.isEmpty(phone)){
                            Intent intent = new Intent();
                            // ACTION_DIAL only fills in the number and leaves placing the call to
                            // the user, so it needs no CALL_PHONE permission.
                            intent.setAction(Intent.ACTION_DIAL);//通过拨号页面来实现
                            intent.setData(Uri.parse("tel:"+phone));//创建URI，其中tel是协议名，也是 scheme
                            startActivity(intent);//启动
                        }
                    }
                }else{
                    Toast.makeText(mContext,"请勾选知情同意选项",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
