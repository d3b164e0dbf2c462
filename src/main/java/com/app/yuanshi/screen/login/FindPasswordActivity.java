/*
 * Hosts the password-recovery and phone-binding screens in one fragment container and picks the
 * first screen from the intent's fragmentId extra. init posts that choice to a Handler, which sets
 * the toolbar title and adds either the send-SMS fragment or the bind-phone fragment with the
 * passed bundle. Later steps are reached through the public show methods, which hosted fragments
 * call on their activity, as the user-info step does with showResetPassword.
 */
package com.app.yuanshi.screen.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.data.ThreeLoginAutoData;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

public class FindPasswordActivity extends BaseActivity {
    /**
     * These values serve both as the fragmentId extra and as the what field of the Handler
     * message.
     */
    public static final int FINDPASSWORD = 0;
    public static final int BINDPHONE = 1;

    EnjoyshopToolBar fpw_toolBar;

    /**
     * Stays 0, the recovery flow, when the intent has no fragmentId extra.
     */
    private int fragmentIndex = 0;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case FINDPASSWORD:
                    fpw_toolBar.setTitle("找回密码");
                    showSendSmsFragment();
                    break;
                case BINDPHONE:
                    // The bundle built by actionStart, holding wxuserInfo and, when given, user.
                    // It is forwarded unchanged to the bind fragment.
                    Bundle bind = (Bundle) msg.obj;
                    fpw_toolBar.setTitle("");
                    showBindPhone(bind);
                    break;
            }
        }
    };


    public static void actionStart(Activity activity, int fragmentIndex, UserBean user, ThreeLoginAutoData wxuserInfo){
        Intent intent = new Intent(activity, FindPasswordActivity.class);
        intent.putExtra("fragmentId", fragmentIndex);
        Bundle bundle = new Bundle();
        bundle.putSerializable("wxuserInfo", wxuserInfo);
        // When no user is passed the user key is absent rather than null-valued, while wxuserInfo
        // is always put, even if null.
        if (user != null){
            bundle.putSerializable("user", user);
        }
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }


    @Override
    protected int getContentViewResourseId() {
        return R.layout.findpassword_layout;
    }

    @Override
    protected void init() {

        Intent intent = getIntent();
        Message msg = new Message();
        if (intent.hasExtra("fragmentId")){
            fragmentIndex = intent.getIntExtra("fragmentId", 1);
        }

        fpw_toolBar = (EnjoyshopToolBar) findViewById(R.id.fpw_toolBar);
        msg.what = fragmentIndex;
        if (intent.hasExtra("bundle")){
            msg.obj = intent.getBundleExtra("bundle");
        }
        // Queued on the main looper instead of handled directly, so the first fragment is added
        // after init returns.
        handler.sendMessage(msg);

        fpw_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.findpasswordContainer;
    }

    public void showSendSmsFragment(){
        addToFragment(FindPWSendSmsFragment.class);
    }

    public void showInfoFragment(){
        addToFragment(FindPWUserInfoFragment.class);
    }

    public void showResetPassword(String userName){
        Bundle bundle = new Bundle();
        bundle.putString("userName", userName);
        addToFragment(FindPWNewWordFragment.class, bundle);
    }

    public void showResetPwSuccess(){
        addToFragment(FindPWSuccessFragment.class);
    }

    public void showBindPhone(Bundle bundle){
        addToFragment(BindPhoneSendSmsFragment.class, bundle);
    }

    @Override
    public void onBackPressed() {
        // On the success screen back closes the whole activity instead of going through the base
        // class's back handling.
        if (getFragmentTag().equals(FindPWSuccessFragment.class.getName())){
            finish();
        }else {
            super.onBackPressed();
        }
    }
}
