/*
 * Builds the settings screen inside UserManageActivity. initView finds the rows and toolbar, shows
 * the app version, and then initBtnListener gives each row its action. The two agreement rows open
 * WebAgreementActivity with a viewIndex extra, and the switch-account and logoff rows call back
 * into the host activity, so the fragment only works when hosted there. The exit row clears the
 * current user and restarts the app at MainLoginActivity.
 */
package com.app.yuanshi.screen.userset;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.SharedPreferencesData;
import com.app.yuanshi.screen.agreement.WebAgreementActivity;
import com.app.yuanshi.screen.dsyl.DsylManageActivity;
import com.app.yuanshi.screen.login.MainLoginActivity;
import com.dsyl.ylyt.drugshop.R;

public class UserSetFragment extends BaseFragment {

    private LinearLayout agreementUserLy, agreementPrivityLy, aboutLy, logoffLy;
    private EnjoyshopToolBar setToolBar;
    private TextView servicephone, versioncode, set_exit, set_change;
    UserManageActivity userManageActivity;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.userset_layout;
    }

    @Override
    public void initView(View view) {
        // The cast assumes the host is a UserManageActivity; any other host throws
        // ClassCastException here, and every listener below relies on this reference.
        userManageActivity = (UserManageActivity) getActivity();

        agreementPrivityLy = (LinearLayout) view.findViewById(R.id.agreementPrivityLy);
        agreementUserLy = (LinearLayout) view.findViewById(R.id.agreementUserLy);
        aboutLy = (LinearLayout) view.findViewById(R.id.aboutLy);
        setToolBar = (EnjoyshopToolBar) view.findViewById(R.id.set_toolBar);
        setToolBar.setTitleTextColor(Color.BLACK);
        setToolBar.setTitle("设置");
        servicephone = (TextView) view.findViewById(R.id.servicephone);
        versioncode = (TextView) view.findViewById(R.id.versioncode);
        set_exit = (TextView) view.findViewById(R.id.set_exit);
        set_change = (TextView) view.findViewById(R.id.set_change);
        logoffLy = (LinearLayout) view.findViewById(R.id.logoffLy);

        // Any failure while reading the version name is swallowed, so the version TextView keeps
        // the text from its layout.
        try {
            //获取手机当前的版本号
            versioncode.setText("v" + CommonUtil.getVersionName(mContext));
        } catch (Exception e) {
        }
        // Must run after all the findViewById calls above, because the listeners dereference these
        // fields.
        initBtnListener();
    }

    private void initBtnListener() {
        setToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        agreementUserLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two agreement rows differ only in this extra: agreementUserLy sends
                // viewIndex 1 and agreementPrivityLy sends 0.
                Intent intent = new Intent(userManageActivity, WebAgreementActivity.class);
                intent.putExtra("viewIndex", 1);
                startActivity(intent);
            }
        });
        agreementPrivityLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(userManageActivity, WebAgreementActivity.class);
                intent.putExtra("viewIndex", 0);
                startActivity(intent);
            }
        });

        aboutLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DsylManageActivity.actionStart(userManageActivity, 2);
            }
        });
        set_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching account is handled entirely by the host activity; this fragment keeps
                // no state for it.
                userManageActivity.showChangeLogin();
            }
        });
        set_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout clears the user held on app and also saves a null user through
                // SharedPreferencesData under the current company ID from getBasicCompanyID.
                app.setUserInfo(null);
                SharedPreferencesData.getInstance(mContext).saveUserInfo(null, app.getBasicCompanyID());
                Intent intent = new Intent(userManageActivity, MainLoginActivity.class);
                // NEW_TASK combined with CLEAR_TASK finishes every activity in the current task,
                // so Back from the login screen cannot return here or to anything behind it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                userManageActivity.startActivity(intent);
            }
        });
        logoffLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logoff is delegated to the host, which shows its own fragment for it.
                userManageActivity.showLogoffFragment();
            }
        });
    }
}
