package com.app.baseframe.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.baseframe.tool.CommonUtil;
import com.app.yuanshi.MainApplication;

/**
 * Base of the app's fragments: inflates getLayoutViewResourseId(), then calls initView with the
 * new view and initData. app, mContext and navigationBarHeight are filled once the fragment is
 * attached.
 */
public abstract class BaseFragment extends Fragment {

    protected MainApplication app;
    protected Context mContext;
    protected int navigationBarHeight;
    protected boolean fragmentHidden;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        app = (MainApplication) context.getApplicationContext();
        navigationBarHeight = CommonUtil.getNavigationBarHeight(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutViewResourseId(), container, false);
        initView(view);
        initData();
        return view;
    }

    protected abstract int getLayoutViewResourseId();

    public abstract void initView(View view);

    public void initData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fragmentHidden = hidden;
    }

    /**
     * Marks the fragment hidden or shown when its host hides or shows it.
     */
    public void setFragmentHidden(boolean hidden) {
        fragmentHidden = hidden;
    }

    /**
     * Back from inside the fragment does what the host activity's back does.
     */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
