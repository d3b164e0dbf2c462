package com.app.baseframe.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.baseframe.tool.CommonUtil;
import com.app.yuanshi.MainApplication;

/**
 * Base of the app's activities: sets the content layout, fills app, mContext and
 * navigationBarHeight, then calls init(). Activities that host fragments name their container in
 * getFragmentLayoutId(); addToFragment and replaceToFragment put fragments there on a back stack
 * that onBackPressed walks back through.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected MainApplication app;
    protected Context mContext;
    protected int navigationBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MainApplication) getApplication();
        mContext = this;
        setContentView(getContentViewResourseId());
        navigationBarHeight = CommonUtil.getNavigationBarHeight(this);
        init();
    }

    protected abstract int getContentViewResourseId();

    protected abstract void init();

    /**
     * The id of the view that holds this activity's fragments; 0 when it hosts none.
     */
    protected int getFragmentLayoutId() {
        return 0;
    }

    protected void addToFragment(Class<? extends Fragment> clazz) {
        addToFragment(clazz, null);
    }

    /**
     * Shows the fragment of the given class in the container, tagged with the class name: the one
     * already added is shown again (with the new arguments, if any), otherwise a new one is made.
     * Every other fragment is hidden, and the step goes on the back stack.
     */
    protected void addToFragment(Class<? extends Fragment> clazz, Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String tag = clazz.getName();
        Fragment target = fragmentManager.findFragmentByTag(tag);
        if (target == null) {
            try {
                target = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("cannot create " + tag, e);
            }
            target.setArguments(bundle);
            transaction.add(getFragmentLayoutId(), target, tag);
        } else {
            if (bundle != null && !target.isStateSaved()) {
                target.setArguments(bundle);
            }
            transaction.show(target);
        }
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != target && fragment.getId() == getFragmentLayoutId()) {
                transaction.hide(fragment);
            }
        }
        transaction.addToBackStack(tag).commitAllowingStateLoss();
    }

    /**
     * Replaces whatever the container shows with the given fragment, on the back stack.
     */
    protected void replaceToFragment(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        String tag = fragment.getClass().getName();
        getSupportFragmentManager().beginTransaction()
                .replace(getFragmentLayoutId(), fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * The fragment the container shows now, or null.
     */
    protected Fragment getNowFragment() {
        Fragment now = null;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == getFragmentLayoutId() && fragment.isAdded() && !fragment.isHidden()) {
                now = fragment;
            }
        }
        return now;
    }

    /**
     * The tag (class name) of the fragment shown now, or "" when there is none.
     */
    protected String getFragmentTag() {
        Fragment now = getNowFragment();
        return now == null || now.getTag() == null ? "" : now.getTag();
    }

    /**
     * Goes back one fragment while more than one is on the back stack, otherwise closes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
