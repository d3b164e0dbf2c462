/*
 * Fragment that supplies 0 as its layout resource id and does nothing when initView is called.
 */
package com.app.yuanshi.screen.home;

import android.view.View;

import com.app.baseframe.base.BaseFragment;

public class HomeMessageFragment extends BaseFragment {
    @Override
    protected int getLayoutViewResourseId() {
        return 0;
    }

    @Override
    public void initView(View v) {

    }
}
