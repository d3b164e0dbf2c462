/*
 * Hosts the ywyadd fragments in one container. actionStart puts the requested index in the
 * "fragmentId" extra. init reads it and sends it as an empty message to handler, whose switch maps
 * each FRAGMENT_ constant to a show method that adds the matching fragment. The public show
 * methods let other code add further screens: the bill list, the cashout screen with its bundle,
 * and the bank-info editor.
 */
package com.app.yuanshi.screen.ywyadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.app.baseframe.base.BaseActivity;
import com.app.yuanshi.data.TbUserSurplus;
import com.app.yuanshi.data.TbUsers;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

public class YwyActionMainActivity extends BaseActivity {
    /**
     * These values double as Message.what codes for handler. An index outside 0 to 3 matches no
     * case and shows no fragment.
     */
    public final static int FRAGMENT_SHOUYI = 0;//收益
    public final static int FRAGMENT_USERLIST = 1;
    public final static int FRAGMENT_YAOQING = 2;
    public final static int FRAGMENT_WRITEYQM = 3;

    private int fragmentIndex = FRAGMENT_SHOUYI;

    public static void actionStart(Activity activity, int fragmentIndex, UserBean userBean) {
        Intent intent = new Intent(activity, YwyActionMainActivity.class);
        intent.putExtra("fragmentId", fragmentIndex);
        activity.startActivity(intent);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent.hasExtra("fragmentId")) {
            // The default 0 is never used because hasExtra guards the read; with no extra,
            // fragmentIndex stays FRAGMENT_SHOUYI.
            fragmentIndex = intent.getIntExtra("fragmentId", 0);
        }
        // Going through the message queue adds the first fragment after init returns, not during
        // it.
        handler.sendEmptyMessage(fragmentIndex);
    }

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FRAGMENT_SHOUYI:
                    showShouyiFragment();
                    break;
                case FRAGMENT_USERLIST:
                    showUserListFragment();
                    break;
                case FRAGMENT_YAOQING:
                    showYaoqingFragment();
                    break;
                case FRAGMENT_WRITEYQM:
                    showWriteYqmFragment();
                    break;
            }
        }
    };

    private void showShouyiFragment() {
        addToFragment(YwyShouyiFragment.class);
    }

    private void showUserListFragment() {
        addToFragment(YwyUserListFragment.class);
    }

    private void showYaoqingFragment() {
        addToFragment(YwyYaoqingFragment.class);
    }

    private void showWriteYqmFragment() {
        addToFragment(YwyWriteYqmFragment.class);
    }

    public void showYwyBillListFragment() {
        addToFragment(YwyShouyiListFragment.class);
    }

    public void showCashoutFragment(TbUsers tbUsers, TbUserSurplus tbUserSurplus) {
        // Both objects go into the fragment's arguments as Serializable values under "tbUserInfo"
        // and "userCompanySurplus".
        Bundle bundle = new Bundle();
        bundle.putSerializable("tbUserInfo", tbUsers);
        bundle.putSerializable("userCompanySurplus", tbUserSurplus);
        addToFragment(YwyCashoutFragment.class, bundle);
    }

    public void showFixBankData() {
        addToFragment(FixAddBankInfoFragment.class);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.ywyactionmain_layout;
    }

    @Override
    protected int getFragmentLayoutId() {
        // The view id that the base class is given as the container for every fragment added here.
        return R.id.ywyfragmentContainer;
    }
}
