/*
 * Shown to a signed-in user whose account has not been approved yet. init picks a message from the
 * user's audittype, and the three buttons lead to the certification flow, the home screen, or the
 * login screen. The screen keeps no state of its own; init and the certification button each read
 * the current user from app.
 */
package com.app.yuanshi.screen.register;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.home.MainActivity;
import com.app.yuanshi.screen.login.MainLoginActivity;
import com.app.yuanshi.screen.userset.UserManageActivity;
import com.dsyl.ylyt.drugshop.R;

/**
 * 资质审核状态页面：登录用户还未审核通过时显示审核状态，可去完善资质、先进首页或切换账号。
 */
public class RegisterState_Activity extends BaseActivity {

    EnjoyshopToolBar registerStateToolBar;
    TextView registerStateTv, goCertificationTv, goHomeTv, changeLoginTv;

    @Override
    protected int getContentViewResourseId() {
        return R.layout.registerstate_layout;
    }

    @Override
    protected void init() {
        registerStateToolBar = findViewById(R.id.registerStateToolBar);
        registerStateToolBar.setTitle("审核状态");
        registerStateToolBar.setTitleTextColor(Color.BLACK);
        // The toolbar back arrow is hidden, so the three buttons are the on-screen ways out of
        // this screen.
        registerStateToolBar.hideLeftIcon();
        registerStateTv = findViewById(R.id.registerStateTv);
        goCertificationTv = findViewById(R.id.goCertificationTv);
        goHomeTv = findViewById(R.id.goHomeTv);
        changeLoginTv = findViewById(R.id.changeLoginTv);

        UserBean user = app.getUserInfo();
        if (user != null) {
            // audittype -1, 0 and 2 each get their own string; any other value, or a missing user,
            // leaves the layout's default text.
            if (user.getAudittype() == -1) {
                registerStateTv.setText(R.string.alertlogin1);
            } else if (user.getAudittype() == 0) {
                registerStateTv.setText(R.string.alertlogin0);
            } else if (user.getAudittype() == 2) {
                registerStateTv.setText(R.string.alertlogin2);
            }
        }
        initClickListener();
    }

    private void initClickListener() {
        goCertificationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBean user = app.getUserInfo();
                // 还没填企业名称的从第一步开始，否则直接去更新资质
                if (user == null || TextUtils.isEmpty(user.getFullname())) {
                    RegisterCertification_Activity.actionStart(RegisterState_Activity.this, 0);
                } else {
                    UserManageActivity.actionStart(RegisterState_Activity.this, UserManageActivity.FRAGMENT_CERTIFICATE, user, 0);
                }
            }
        });
        goHomeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterState_Activity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the task before MainActivity starts,
                // so going back from home does not return here or to any earlier screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Passing 0 for both animations turns off the transition.
                overridePendingTransition(0, 0);
                finish();
            }
        });
        changeLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching account finishes only this screen and does not clear the task.
                startActivity(new Intent(RegisterState_Activity.this, MainLoginActivity.class));
                finish();
            }
        });
    }
}
