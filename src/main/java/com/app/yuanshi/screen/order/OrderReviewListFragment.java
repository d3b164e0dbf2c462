/*
 * Keeps two lists, orders waiting for review and reviews already written, filled by one request,
 * and swaps a single RecyclerView between two adapters according to the checked tab. showList is
 * the only place that picks the adapter and sets the empty hint; it runs on every tab change and
 * after every load. EventOfUpdateReview selects a tab and then reloads both lists through
 * initData. EventBus registration happens in initView and is removed in onDestroy.
 */
package com.app.yuanshi.screen.order;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.adapter.ItemReviewOrderAdapter;
import com.app.yuanshi.adapter.ItemReviewedItemAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.Review;
import com.app.yuanshi.data.ReviewOrderResult;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.event.EventOfUpdateReview;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.screen.store.StoreMainActivity;
import com.dsyl.ylyt.drugshop.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 评价中心：“待评价”列出等待评价的订单（去评价进入 ReviewActivity），“已评价”列出评过的商品。
 * 评价提交后 EventOfUpdateReview 带回要显示的标签（0 待评价，1 已评价）并重新加载。
 */
public class OrderReviewListFragment extends BaseFragment {

    EnjoyshopToolBar reviewOrderToolBar;
    RadioGroup reviewTypeRg;
    RecyclerView reviewOrderRv;
    TextView reviewOrderEmptyTv;
    ItemReviewOrderAdapter waitReviewAdapter;
    ItemReviewedItemAdapter reviewedAdapter;
    /**
     * Read by waitReviewAdapter; refilled in place on each load.
     */
    private List<UserOrderInfoBean> waitReviewList = new ArrayList<>();
    /**
     * Read by reviewedAdapter; refilled in place on each load.
     */
    private List<Review> finishReviewList = new ArrayList<>();

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.orderreviewlist_layout;
    }

    @Override
    public void initView(View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        reviewOrderToolBar = view.findViewById(R.id.reviewOrderToolBar);
        reviewOrderToolBar.setTitle("评价中心");
        reviewOrderToolBar.setTitleTextColor(Color.BLACK);
        reviewTypeRg = view.findViewById(R.id.reviewTypeRg);
        reviewOrderRv = view.findViewById(R.id.reviewOrderRv);
        reviewOrderEmptyTv = view.findViewById(R.id.reviewOrderEmptyTv);
        reviewOrderRv.setLayoutManager(new LinearLayoutManager(mContext));
        waitReviewAdapter = new ItemReviewOrderAdapter(mContext, waitReviewList);
        reviewedAdapter = new ItemReviewedItemAdapter(mContext, finishReviewList);
        reviewedAdapter.setReviewedItemClickListener(new ItemReviewedItemAdapter.IReviewedItemClickListener() {
            @Override
            public void onCompanyClick(int companyId) {
                StoreMainActivity.actionStart(getActivity(), app.getUserInfo(), companyId);
            }

            @Override
            public void onProductClick(ProductInfoBean productInfoBean) {
                ProductManageActivity.actionStartToProductDetail(getActivity(), app.getUserInfo(), 0, productInfoBean);
            }
        });
        // The waiting tab is checked before the listener is attached, so this does not call
        // showList; the first showList call comes from the load callback.
        reviewTypeRg.check(R.id.reviewWaitRb);
        reviewTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showList();
            }
        });
        reviewOrderToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showList() {
        // Any checked id other than the finished tab, including none, shows the waiting list.
        if (reviewTypeRg.getCheckedRadioButtonId() == R.id.reviewFinishRb) {
            reviewOrderRv.setAdapter(reviewedAdapter);
            reviewOrderEmptyTv.setVisibility(finishReviewList.size() > 0 ? View.GONE : View.VISIBLE);
        } else {
            reviewOrderRv.setAdapter(waitReviewAdapter);
            reviewOrderEmptyTv.setVisibility(waitReviewList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        super.initData();
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getReviewOrderData(app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                // Both lists are cleared before the state check, so an answer with a state other
                // than 1 leaves both tabs empty.
                waitReviewList.clear();
                finishReviewList.clear();
                if (jrd.getState() == 1) {
                    ReviewOrderResult result = JSON.parseObject(jrd.getData(), ReviewOrderResult.class);
                    // Each part of the result is null-checked on its own, so a missing part leaves
                    // only that tab empty.
                    if (result.getWaitReviewOrderList() != null) {
                        waitReviewList.addAll(result.getWaitReviewOrderList());
                    }
                    if (result.getFinishReviewList() != null) {
                        finishReviewList.addAll(result.getFinishReviewList());
                    }
                }
                // Both adapters are notified because both lists changed, whichever one is
                // attached.
                waitReviewAdapter.notifyDataSetChanged();
                reviewedAdapter.notifyDataSetChanged();
                showList();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // A network error keeps the earlier lists, but the adapter and hint are still set
                // for the current tab.
                showList();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateReview(EventOfUpdateReview event) {
        // Any value other than 1 selects the waiting tab. If the tab changes, the listener calls
        // showList at once with the old lists, and initData calls it again after reloading.
        reviewTypeRg.check(event.selectReviewRadio == 1 ? R.id.reviewFinishRb : R.id.reviewWaitRb);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
