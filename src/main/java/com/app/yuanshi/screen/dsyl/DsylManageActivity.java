/*
 * Shows the about screen. The toolbar gets a title and a back button that closes the screen. Three
 * text views are then filled: the app name and company name come from the shared app object, and
 * the version name is read through CommonUtil.
 */
package com.app.yuanshi.screen.dsyl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.dsyl.ylyt.drugshop.R;

/**
 * 关于我们（fragmentId 2）：应用名称、版本和运营公司。
 */
public class DsylManageActivity extends BaseActivity {
    /**
     * Callers pass this value as fragmentId to actionStart to open this page.
     */
    public static final int FRAGMENT_ABOUT = 2;

    EnjoyshopToolBar dsylToolBar;
    TextView dsylAppNameTv, dsylVersionTv, dsylCompanyTv;

    /**
     * Stores fragmentId in the intent under the key "fragmentId", then starts this screen on top
     * of the given activity.
     */
    public static void actionStart(Activity activity, int fragmentId) {
        Intent intent = new Intent(activity, DsylManageActivity.class);
        intent.putExtra("fragmentId", fragmentId);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.dsylabout_layout;
    }

    @Override
    protected void init() {
        dsylToolBar = findViewById(R.id.dsylToolBar);
        dsylToolBar.setTitle("关于我们");
        dsylToolBar.setTitleTextColor(Color.BLACK);
        dsylToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dsylAppNameTv = findViewById(R.id.dsylAppNameTv);
        dsylVersionTv = findViewById(R.id.dsylVersionTv);
        dsylCompanyTv = findViewById(R.id.dsylCompanyTv);
        dsylAppNameTv.setText(app.getAppName());
        // The version line is the fixed prefix followed by whatever version name CommonUtil
        // returns for this context.
        dsylVersionTv.setText("版本 " + CommonUtil.getVersionName(this));
        dsylCompanyTv.setText(app.getCompanyName());
    }
}
