/*
 * Hosts a CertificationView for submitting certificate data for the user passed in the "user"
 * argument. initView reads the arguments and builds the view with a success listener. initData
 * then asks it to load its data, and activity results are forwarded to it. After a successful
 * submit, changeType picks the next step. A value of 1 means the user type was switched, so the
 * stored account is logged in again and MainActivity is restarted as a fresh task. Any other value
 * backs out and finishes the host activity.
 */
package com.app.yuanshi.screen.userset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.callback.LoginCallback;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.home.MainActivity;
import com.app.yuanshi.view.CertificationView;
import com.dsyl.ylyt.drugshop.R;

/**
 * 添加证件
 *
 */
public class UserCertificateFragment extends BaseFragment{
    EnjoyshopToolBar certificationToolbar;
    CertificationView certificationLayout;
    View certificationView;
    /**
     * Stays 0 when the "changeType" argument is absent; only the value 1 triggers the re-login
     * path.
     */
    int changeType = 0;
    UserManageActivity activity;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.usercertification_layout;
    }

    @Override
    public void initView(View rootView) {
        activity = (UserManageActivity) getActivity();
        Bundle bundle=getArguments();
        if (bundle!=null){
            updateUser= (UserBean) bundle.getSerializable("user");
            if (bundle.containsKey("changeType")){
                changeType = bundle.getInt("changeType");
            }
        }
        certificationToolbar = (EnjoyshopToolBar) rootView.findViewById(R.id.certificationToolbar);
        certificationView = (View) rootView.findViewById(R.id.licencephotoView);
        // certificationLayout is created here, so initData and onActivityResult depend on initView
        // having run first.
        certificationLayout=new CertificationView(certificationView, activity, updateUser,false,  true, new CertificationView.CertificationListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(activity,"提交证照成功，请等待审核",Toast.LENGTH_SHORT).show();
                if (changeType== 1){ //切换用户类型，自动登录新帐号
                    //重新登录新用户
                    UserBean changeType02User= app.getUserInfo();
                    // The stored password goes through CommonUtil.convertMD5 before login, so
                    // userLogin receives the converted form, not the raw field.
                    String ps= CommonUtil.convertMD5(changeType02User.getPassword());
                    app.userLogin(mContext, changeType02User.getUsername(), ps, 1, 0, app.getYqrUid(), new LoginCallback(){

                        @Override
                        public void success(UserBean bean, String msg) {
                            Intent intent = new Intent(activity, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK drops the whole back stack, so MainActivity
                            // becomes the only screen and back cannot return to the pre-switch
                            // pages.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                            activity.finish();
                        }

                        @Override
                        public void failed(String msg) {
                            Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                            // A failed login still restarts MainActivity after showing the
                            // message, so the user leaves this screen either way.
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            activity.overridePendingTransition(0, 0);
                            activity.finish();
                        }

                        @Override
                        public void error(String msg) {
                            // On a request error only a toast is shown and no navigation happens,
                            // so the user stays on this screen.
                            Toast.makeText(mContext,"网站升级维护中，请稍后再试！",Toast.LENGTH_LONG).show();
                        }
                    });
                }else {
                    // Non-switch case: pop this fragment, then finish the host activity as well.
                    onBackPressed();
                    activity.finish();
                }
            }
        });
        initClickListener();
    }
    /**
     * Filled from the "user" argument in initView; stays null when there is no bundle or no "user"
     * entry, and is passed to CertificationView as is.
     */
    private UserBean updateUser;
    private void initClickListener() {
        certificationToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        // Loading is delegated to the CertificationView built in initView.
        certificationLayout.initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on because the CertificationView is not a fragment and cannot
        // receive activity results itself.
        certificationLayout.onActivityResult(requestCode, resultCode, data);
    }



}
