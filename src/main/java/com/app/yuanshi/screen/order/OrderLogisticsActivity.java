/*
 * Shows the shipping progress of one order. The carrier and waybill number come straight from the
 * order passed in the intent, while the route entries and current status are loaded from the
 * server by order id. initRv hands the shared expressRoutesList to the adapter.
 * getExpressSearchRoute then refills that list in place and tells the adapter to redraw, taking
 * the status line from the first returned entry.
 */
package com.app.yuanshi.screen.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.adapter.ItemLogisticsAdapter;
import com.app.yuanshi.data.ExpressRoutes;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderLogisticsActivity extends BaseActivity {

    EnjoyshopToolBar logisticsToolbar;
    /**
     * Read from the order extra set by actionStart. init uses it at once for the carrier, waybill
     * and request id, so the activity must be started with that extra.
     */
    UserOrderInfoBean orderInfoBean;
    TextView tv_logistics_status;
    TextView tv_deliver_company;
    TextView tv_waybill_number;
    private RecyclerView rv_logistics;

    // 物流路线
    private List<ExpressRoutes> expressRoutesList = new ArrayList<>();

    public static void actionStart(Activity activity, UserOrderInfoBean order){
        Intent intent = new Intent(activity, OrderLogisticsActivity.class);
        intent.putExtra("order", order);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.logisticsmain_layout;
    }

    @Override
    protected void init() {
        orderInfoBean = (UserOrderInfoBean) getIntent().getSerializableExtra("order");

        logisticsToolbar = findViewById(R.id.logisticsToolbar);
        logisticsToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_logistics_status = (TextView) findViewById(R.id.tv_logistics_status);
        tv_deliver_company = (TextView) findViewById(R.id.tv_deliver_company);
        tv_waybill_number = (TextView) findViewById(R.id.tv_waybill_number);
        tv_deliver_company.setText(orderInfoBean.getExpresscompany());
        tv_waybill_number.setText(orderInfoBean.getExpressordercode());
        rv_logistics = (RecyclerView) findViewById(R.id.rv_logistics);

        // initRv must run first, because the request callback calls getAdapter() on the
        // RecyclerView to refresh the rows.
        initRv();
        getExpressSearchRoute();
    }

    private void initRv() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_logistics.setLayoutManager(layoutManager);

        ItemLogisticsAdapter itemLogisticsAdapter = new ItemLogisticsAdapter(mContext, expressRoutesList);
        rv_logistics.setAdapter(itemLogisticsAdapter);
    }

    private void getExpressSearchRoute() {
        // Cleared before the request so a repeated call replaces the routes instead of appending a
        // second copy.
        expressRoutesList.clear();
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getExpressSearchRoute(app.getBasicCompanyID(), orderInfoBean.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String josnData, int flag) {
                JsonResultData result = JSON.parseObject(josnData, JsonResultData.class);
                if (result.getState() == 1){
                    // The data field is parsed as a JSON array of route entries. A null or empty
                    // result leaves the list empty and the status text unchanged.
                    List<ExpressRoutes> routesList = JSON.parseArray(result.getData(), ExpressRoutes.class);
                    if (routesList != null && routesList.size() > 0) {
                        expressRoutesList.addAll(routesList);
                        // 获取最新状态，用其标题来给标题赋值
                        tv_logistics_status.setText(routesList.get(0).getStateTitle());
                    }
                    // Notified even when nothing was added, so the cleared list is redrawn as
                    // empty.
                    rv_logistics.getAdapter().notifyDataSetChanged();
                } else {
                    // Any state other than 1 gets this fixed message, and the server's error
                    // message is not shown.
                    MyToast.show("暂时未获取到物流信息");
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int flag) {
                Logger.e("");
                MyToast.show("暂时未获取到物流信息");
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }
}
