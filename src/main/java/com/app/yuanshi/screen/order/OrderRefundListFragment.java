/*
 * Loads the logged-in user's refund records once in initData and shows them in a plain list, with
 * no paging or refresh. initView builds the adapter over refundList and sends store-name clicks to
 * the store screen and product clicks to the product detail screen. initData then fills refundList
 * in place and notifies the adapter through the RecyclerView.
 */
package com.app.yuanshi.screen.order;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.adapter.ItemRefundorderAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.RefundBean;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.screen.store.StoreMainActivity;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的售后：登录用户的全部退款单。
 */
public class OrderRefundListFragment extends BaseFragment {

    EnjoyshopToolBar refundListToolBar;
    RecyclerView refundListRv;
    TextView refundEmptyTv;
    /**
     * The adapter created in initView reads this list; initData only clears it and appends to it.
     */
    private List<RefundBean> refundList = new ArrayList<>();

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.toolbarlist_layout;
    }

    @Override
    public void initView(View view) {
        refundListToolBar = view.findViewById(R.id.listToolBar);
        refundListToolBar.setTitle("退款/售后");
        refundListToolBar.setTitleTextColor(Color.BLACK);
        refundListRv = view.findViewById(R.id.listRv);
        refundEmptyTv = view.findViewById(R.id.listEmptyTv);
        refundEmptyTv.setText("暂无售后记录");
        refundListRv.setLayoutManager(new LinearLayoutManager(mContext));
        ItemRefundorderAdapter refundAdapter = new ItemRefundorderAdapter(mContext, refundList);
        refundAdapter.setRefundorderClickListener(new ItemRefundorderAdapter.ItemRefundorderClickListener() {
            @Override
            public void OnStoreNameClick(ProductInfoBean productInfoBean) {
                // The store is opened by the product's company id, on behalf of the logged-in
                // user.
                StoreMainActivity.actionStart(getActivity(), app.getUserInfo(), productInfoBean.getCompanyid());
            }

            @Override
            public void OnProductDetailClick(OrderItemBean orderItemBean) {
                // A bussinessType of 0 opens the ordinary detail view, not the one for ordering on
                // a customer's behalf.
                ProductManageActivity.actionStartToProductDetail(getActivity(), app.getUserInfo(), 0, orderItemBean.getProduct());
            }
        });
        refundListRv.setAdapter(refundAdapter);
        refundListToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getRefundOrderList(app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                // The list is cleared before the state check, so an answer with any state other
                // than 1 empties the list and shows the empty hint.
                refundList.clear();
                if (jrd.getState() == 1) {
                    refundList.addAll(JSON.parseArray(jrd.getData(), RefundBean.class));
                }
                // The adapter is read back from the RecyclerView because initView keeps it only in
                // a local variable.
                refundListRv.getAdapter().notifyDataSetChanged();
                refundEmptyTv.setVisibility(refundList.size() > 0 ? View.GONE : View.VISIBLE);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // A network error shows the empty hint but does not clear refundList, and it shows
                // no message.
                refundEmptyTv.setVisibility(View.VISIBLE);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }
}
