/*
 * This is the licence-photo step of certification. It builds a CertificationView over the layout's
 * photo area for the chosen user, loads its data in initData and forwards activity results to it.
 * When the view reports success, it asks the host to show the commit step.
 */
package com.app.yuanshi.screen.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.baseframe.base.BaseFragment;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.view.CertificationView;
import com.dsyl.ylyt.drugshop.R;

public class RegisterLicenceFragment extends BaseFragment {
    RegisterCertification_Activity activity;
    CertificationView certificationLayout;
    private UserBean userInfo;
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.register_licencephoto_layout;
    }

    @Override
    public void initView(View rootView) {
        activity=(RegisterCertification_Activity)getActivity();
        // A user passed in the arguments by showLicenceImageFragment(UserBean) takes priority;
        // without arguments, the app's current user is used.
        Bundle bundle=getArguments();
        if(bundle!=null){
            userInfo=(UserBean)bundle.getSerializable("userInfo");
        }else{
            userInfo=app.getUserInfo();
        }
        View certifImgView=rootView.findViewById(R.id.registerLicencephotoView);
        certificationLayout=new CertificationView(certifImgView, activity, userInfo, true, true, new CertificationView.CertificationListener() {
            @Override
            public void onSuccess() {
                activity.showCommitSuccessFragment();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // certificationLayout is created in initView, so initView must run before this call.
        certificationLayout.initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The host forwards results only while on the licence step, and this is how they reach
        // CertificationView.
        certificationLayout.onActivityResult(requestCode,resultCode,data);
    }
}
