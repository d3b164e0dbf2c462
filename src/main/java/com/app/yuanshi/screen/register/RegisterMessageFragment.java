/*
 * This is the basic-info step. It wraps the layout's info area in a UserMessageUpdateView for the
 * app's current user and, when the view reports success, moves the host to the licence step with
 * the updated user.
 */
package com.app.yuanshi.screen.register;

import android.view.View;

import com.app.baseframe.base.BaseFragment;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.view.UserMessageUpdateView;
import com.dsyl.ylyt.drugshop.R;

public class RegisterMessageFragment extends BaseFragment {

    private RegisterCertification_Activity activity;
    private UserMessageUpdateView messageUpdateView;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.register_basemessage_layout;
    }

    @Override
    public void initView(View rootView) {
        activity=(RegisterCertification_Activity)getActivity();
        View messageInfoView=rootView.findViewById(R.id.registerbassmessageView);
        // The UserBean from onSuccess goes to showLicenceImageFragment(UserBean), which puts it
        // into the licence fragment's arguments.
        messageUpdateView=new UserMessageUpdateView(messageInfoView, activity,app.getUserInfo(), 0, new UserMessageUpdateView.MessageUpdateListener() {
            @Override
            public void onSuccess(UserBean userBean) {
                activity.showLicenceImageFragment(userBean);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on initView having built messageUpdateView first.
        messageUpdateView.initData();
    }

}
