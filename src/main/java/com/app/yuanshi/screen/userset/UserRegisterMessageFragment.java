/*
 * Hosts a UserMessageUpdateView form for editing the user's business registration details. It
 * reads the user and changeType from the arguments that UserManageActivity.showRegisterMessage
 * supplies and builds the form around the included messageUpdateView layout. After a successful
 * save it opens the certification screen with the saved user and the same changeType. initData
 * hands loading to the form, so initView must run first to create it.
 */
package com.app.yuanshi.screen.userset;

import android.os.Bundle;
import android.view.View;

import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.view.UserMessageUpdateView;
import com.dsyl.ylyt.drugshop.R;

public class UserRegisterMessageFragment extends BaseFragment {
    UserManageActivity activity;
    EnjoyshopToolBar messageUpdateToolbar;
    private UserMessageUpdateView messageUpdateView;
    private UserBean updateUser;
    private int changeType=0;
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.usermessageupdate_layout;
    }

    @Override
    public void initView(View root) {
        activity=(UserManageActivity)getActivity();
        View messageView=root.findViewById(R.id.messageUpdateView);
        messageUpdateToolbar=root.findViewById(R.id.messageUpdateToolbar);

        Bundle bundle = getArguments();
        if (bundle != null) {
            updateUser=(UserBean)bundle.getSerializable("user");
            if(bundle.containsKey("changeType")){
                // The containsKey check keeps 0 when no changeType was passed.
                changeType=bundle.getInt("changeType");
            }
        }
        // The fourth argument is the literal 0; changeType is only passed on to the certification
        // screen after a successful save.
        messageUpdateView=new UserMessageUpdateView(messageView,activity,updateUser,0,new UserMessageUpdateView.MessageUpdateListener(){
            @Override
            public void onSuccess(UserBean saveUser) {
                activity.showCertification(saveUser,changeType);
            }
        });

        messageUpdateToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        messageUpdateView.initData();
    }
}
