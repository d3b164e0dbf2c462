/*
 * Shows the password-reset success layout and keeps a reference to its FindPasswordActivity host;
 * it has no handlers of its own.
 */
package com.app.yuanshi.screen.login;

import android.view.View;

import com.app.baseframe.base.BaseFragment;
import com.dsyl.ylyt.drugshop.R;

public class FindPWSuccessFragment extends BaseFragment {
    FindPasswordActivity activity;
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.findpassword_success;
    }

    @Override
    public void initView(View mainLayout) {
        // The cast requires a FindPasswordActivity host.
        activity = (FindPasswordActivity) getActivity();
    }
}
