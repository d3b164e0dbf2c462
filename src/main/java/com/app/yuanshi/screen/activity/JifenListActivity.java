/*
 * Shows a user's integral log for one company. The launching screen passes the user, a company id
 * and a showTotal flag. init wires the toolbar and a vertical list whose adapter is given
 * integrallogList, then initData shows the user's integral total and fetches log entries from the
 * server. The request callback fills that same list in place and refreshes the adapter, while a
 * loading dialog covers the request.
 */
package com.app.yuanshi.screen.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.adapter.ItemJifenMingxiAdapter;
import com.app.yuanshi.data.ActivityIntegrallog;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class JifenListActivity extends BaseActivity {
    EnjoyshopToolBar jifenlist_toolbar;
    RecyclerView jifenListRv;

    int companyID;
    UserBean user;

    LinearLayout jifenLy;
    TextView jifenValue;

    int jifen;

    List<ActivityIntegrallog> integrallogList = new ArrayList<>();

    /**
     * Puts the three values initData reads back under the keys companyID, user and showTotal; user
     * is later read with getSerializableExtra and cast to UserBean.
     */
    public static void actionStart(Activity activity, UserBean user, int companyID, boolean showTotal) {
        Intent intent = new Intent(activity, JifenListActivity.class);
        intent.putExtra("companyID", companyID);
        intent.putExtra("user", user);
        intent.putExtra("showTotal", showTotal);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.jifenlist_layout;
    }

    @Override
    protected void init() {
        jifenlist_toolbar = findViewById(R.id.jifenlist_toolbar);
        jifenLy = findViewById(R.id.jifenLy);

        // The total row starts hidden; initData reveals it only when the caller passed showTotal
        // as true.
        jifenLy.setVisibility(View.GONE);

        jifenValue = findViewById(R.id.jifenValue);

        jifenListRv = findViewById(R.id.jifenListRv);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        jifenListRv.setLayoutManager(gridLayoutManager);

        // The adapter is given integrallogList, the same list the request callback later fills
        // before calling notifyDataSetChanged, so the list must be changed in place and never
        // replaced.
        ItemJifenMingxiAdapter itemJifenMingxiAdapter = new ItemJifenMingxiAdapter(mContext, integrallogList);
        jifenListRv.setAdapter(itemJifenMingxiAdapter);

        jifenlist_toolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs last so jifenValue, jifenLy and the adapter already exist when the extras and the
        // response are applied.
        initData();
    }

    private void initData() {
        //接收积分
        Intent intent = getIntent();
        // Without a companyID extra nothing is loaded and the list stays empty; with it, user must
        // also be present, since its integral and id are read without a null check.
        if (intent.hasExtra("companyID")) {
            companyID = intent.getIntExtra("companyID", 0);
            user = (UserBean) intent.getSerializableExtra("user");
            boolean showTotal = intent.getBooleanExtra("showTotal", false);

            // Shows the integral total from the passed user even when the row holding it stays
            // hidden; concatenating with an empty string turns the number into text.
            jifenValue.setText(user.getIntegral() + "");


            if (showTotal) {
                jifenLy.setVisibility(View.VISIBLE);
            } else {
                jifenLy.setVisibility(View.GONE);
            }

            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);

            // Cleared before each request so entries from an earlier load are not shown twice.
            integrallogList.clear();
            HttpDataRequest.getUserIntegral(companyID, user.getId(), new HttpRequestManage.httpCallback() {
                @Override
                public void success(String result, int requestTime) {
                    //初始化积分数据
                    JsonResultData jsonResultData = JSON.parseObject(result,JsonResultData.class);
                    // The data field may be empty or the literal text null when there are no
                    // entries; either way nothing is parsed and the list is refreshed empty.
                    if (!TextUtils.isEmpty(jsonResultData.getData()) && !"null".equals(jsonResultData.getData())) {
                        List<ActivityIntegrallog> activityIntegrallogs = JSON.parseArray(jsonResultData.getData(), ActivityIntegrallog.class);
                        integrallogList.addAll(activityIntegrallogs);
                    }
                    jifenListRv.getAdapter().notifyDataSetChanged();

                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }

                @Override
                public void error(Call call, Exception e, int requestTime) {

                    // The dialog is closed on both outcomes; on error the list is left empty.
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
            });
        }
    }
}
