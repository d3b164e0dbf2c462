/*
 * Lists the accounts saved on this device under LOGIN_USERS and logs in with one when it is
 * tapped. Login goes through app.userLogin, and the result sends the user to the main screen or
 * the registration-state screen. loginUsers is the same list object the adapter shows, so initData
 * refills it in place, both on load and whenever the fragment is shown again. initView must run
 * before initMode, because initMode wires the adapter and toolbar it creates. DeleteUserFragment
 * overrides initMode to turn the same screen into a delete list.
 */
package com.app.yuanshi.screen.userset;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.SharedPreferencesData;
import com.app.yuanshi.adapter.ItemChangeUserAdapter;
import com.app.yuanshi.callback.LoginCallback;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.home.MainActivity;
import com.app.yuanshi.screen.login.MainLoginActivity;
import com.app.yuanshi.screen.register.RegisterState_Activity;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换账号：列出在本机登录过的账号（loginUsers），点一个即用它登录；“管理”进入删除账号页面，“添加账号”去登录。
 */
public class ChangeUserFragment extends BaseFragment {
    /**
     * SharedPreferencesData key for the saved account list. DeleteUserFragment writes its edited
     * list back under this same key.
     */
    protected static final String LOGIN_USERS = "loginUsers";

    /**
     * Set by casting the host activity in initView, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    protected UserManageActivity userManageActivity;
    EnjoyshopToolBar changeUserToolBar;
    RecyclerView changeUserRv;
    TextView addUserTv;
    protected ItemChangeUserAdapter changeUserAdapter;
    /**
     * Handed to the adapter as its backing list. It must be changed with clear/addAll rather than
     * reassigned, or the adapter would keep showing the old object.
     */
    protected List<UserBean> loginUsers = new ArrayList<>();

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.changeuser_layout;
    }

    @Override
    public void initView(View view) {
        userManageActivity = (UserManageActivity) getActivity();
        changeUserToolBar = view.findViewById(R.id.changeUserToolBar);
        changeUserToolBar.setTitleTextColor(Color.BLACK);
        changeUserRv = view.findViewById(R.id.changeUserRv);
        addUserTv = view.findViewById(R.id.addUserTv);
        changeUserRv.setLayoutManager(new LinearLayoutManager(mContext));
        changeUserAdapter = new ItemChangeUserAdapter(mContext, loginUsers);
        // The current user is read once here; initData later reloads the list but does not pass a
        // new current user to the adapter.
        changeUserAdapter.setLoginUser(app.getUserInfo());
        changeUserRv.setAdapter(changeUserAdapter);
        changeUserToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addUserTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(userManageActivity, MainLoginActivity.class));
            }
        });
        // Called last because it uses changeUserAdapter, created above. A subclass override
        // replaces the item-click login with its own behaviour.
        initMode(changeUserToolBar);
    }

    /**
     * 切换模式：点账号登录，右上角进入管理。
     */
    protected void initMode(EnjoyshopToolBar toolBar) {
        toolBar.setTitle("切换账号");
        toolBar.setRightButtonText("管理");
        toolBar.setRightButtonTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userManageActivity.showDeleteLoginUser();
            }
        });
        changeUserAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener<UserBean>() {
            @Override
            public void onItemViewClick(UserBean user, int position) {
                UserBean nowUser = app.getUserInfo();
                // Tapping the account that is already logged in (same username) does nothing. If
                // nobody is logged in (nowUser null), any account may be tried.
                if (nowUser != null && user.getUsername().equals(nowUser.getUsername())) {
                    return;
                }
                changeLogin(user);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Clear then addAll keeps the adapter's list reference valid; the stored list fully
        // replaces what was shown.
        loginUsers.clear();
        loginUsers.addAll(SharedPreferencesData.getInstance(mContext).getLoginUserList(LOGIN_USERS));
        changeUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from SharedPreferences each time the fragment becomes visible, so edits saved
        // under LOGIN_USERS elsewhere appear here.
        if (!hidden) {
            initData();
        }
    }

    private void changeLogin(UserBean user) {
        // The saved password is passed through CommonUtil.convertMD5 before it is sent to
        // userLogin.
        String md5Pwd = CommonUtil.convertMD5(user.getPassword());
        app.userLogin(userManageActivity, user.getUsername(), md5Pwd, 1, 0, app.getYqrUid(), new LoginCallback() {
            @Override
            public void success(UserBean resultBean, String token) {
                Intent intent;
                // An audit type of exactly 1 opens MainActivity on a cleared task, so Back cannot
                // return here. Any other value opens RegisterState_Activity on top of the current
                // stack.
                if (resultBean.getAudittype() == 1) {
                    intent = new Intent(userManageActivity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    intent = new Intent(userManageActivity, RegisterState_Activity.class);
                }
                startActivity(intent);
                // Removes the transition animation, then closes the manage activity in both
                // branches.
                userManageActivity.overridePendingTransition(0, 0);
                userManageActivity.finish();
            }

            @Override
            public void failed(String error) {
                Toast.makeText(userManageActivity, error, Toast.LENGTH_SHORT).show();
                // On a refused login, the error is shown and the login screen opens; the manage
                // activity stays in the back stack.
                startActivity(new Intent(userManageActivity, MainLoginActivity.class));
            }

            @Override
            public void error(String msg) {
                // A connection-level error only shows a fixed maintenance message; no navigation
                // happens.
                Toast.makeText(userManageActivity, "网站升级维护中，请稍后再试！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
