/*
 * Shows the signed-in user's full name, username and mailbox, and sends taps on the name and
 * password rows to the host UserManageActivity. initView finds the views, hides the mail row and
 * wires the clicks. initData then fills the text from app.getUserInfo() and shows the mail row
 * only when a mailbox is set. Each time the fragment is shown again, only the name is read again,
 * so a name saved in the full-name screen appears here.
 */
package com.app.yuanshi.screen.userset;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

/**
 * 个人管理，个人账号界面
 */

public class UserAcountFragment extends BaseFragment {
    EnjoyshopToolBar acountset_toolBar;
    LinearLayout acountset_nameLy, acountset_passwordLy, mailLy;
    TextView acountset_name, acountset_phone, acountset_mail;
    /**
     * Taken from getActivity() in initView; the cast requires the host to be a UserManageActivity.
     */
    UserManageActivity userManageActivity;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.acountset_layout;
    }

    @Override
    public void initView(View rootView) {
        userManageActivity = (UserManageActivity) getActivity();
        acountset_toolBar = (EnjoyshopToolBar) rootView.findViewById(R.id.acountset_toolBar);
        acountset_name = (TextView) rootView.findViewById(R.id.acountset_name);
        acountset_phone = (TextView) rootView.findViewById(R.id.acountset_phone);
        acountset_nameLy = (LinearLayout) rootView.findViewById(R.id.acountset_nameLy);
        acountset_passwordLy = (LinearLayout) rootView.findViewById(R.id.acountset_passwordLy);
        acountset_mail = (TextView) rootView.findViewById(R.id.acountset_mail);
        mailLy = (LinearLayout) rootView.findViewById(R.id.mailLy);
        // Hidden by default so a user without a mailbox never sees an empty row; initData reveals
        // it.
        mailLy.setVisibility(View.GONE);
        initBtnListener();
    }

    private void initBtnListener() {
        acountset_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        acountset_nameLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is delegated to the host activity, which owns the fragment switching.
                userManageActivity.showFixUserFullnameFragment();
            }
        });
        acountset_passwordLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userManageActivity.showFixPasswordFragment();
            }
        });
    }

    /**
     * 个人信息
     */
    @Override
    public void initData() {
        super.initData();
        UserBean userInfo=app.getUserInfo();
        // With no user info the text views keep their layout defaults and the mail row stays
        // hidden.
        if (userInfo!=null){
            acountset_name.setText(userInfo.getFullname());
            acountset_phone.setText(userInfo.getUsername());
            if (!TextUtils.isEmpty(userInfo.getMailbox())){
                acountset_mail.setText(userInfo.getMailbox());
                mailLy.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Only the full name is refreshed, because the name-edit screen writes a changed name
            // back through app.setUserInfo.
            acountset_name.setText(app.getUserInfo().getFullname());
        }
    }
}
