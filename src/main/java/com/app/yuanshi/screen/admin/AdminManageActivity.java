/*
 * Hosts the shop-information fragments in one container: actionStart passes a fragmentId extra,
 * and init shows the about fragment when it equals FRAGMENT_ABOUT and the contact fragment
 * otherwise.
 */
package com.app.yuanshi.screen.admin;

import android.app.Activity;
import android.content.Intent;

import com.app.baseframe.base.BaseActivity;
import com.dsyl.ylyt.drugshop.R;

/**
 * 商家信息：联系商家（AdminContactFragment），从那里进入商家简介（AboutAdminFragment）。
 */
public class AdminManageActivity extends BaseActivity {
    public static final int FRAGMENT_CONTACT = 0;
    public static final int FRAGMENT_ABOUT = 1;

    public static void actionStart(Activity activity, int fragmentId) {
        Intent intent = new Intent(activity, AdminManageActivity.class);
        intent.putExtra("fragmentId", fragmentId);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.adminmanage_layout;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.adminFragmentContainer;
    }

    @Override
    protected void init() {
        // Defaults to FRAGMENT_CONTACT, so a missing extra or any value but 1 opens the contact
        // page.
        if (getIntent().getIntExtra("fragmentId", FRAGMENT_CONTACT) == FRAGMENT_ABOUT) {
            showAboutFragment();
        } else {
            addToFragment(AdminContactFragment.class);
        }
    }

    /**
     * Public so a hosted fragment can switch to the about page through the activity.
     */
    public void showAboutFragment() {
        addToFragment(AboutAdminFragment.class);
    }
}
