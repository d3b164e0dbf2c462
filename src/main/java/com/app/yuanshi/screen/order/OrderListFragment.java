/*
 * Shows a user's orders in a pull-to-refresh list that either pages through one status filter or
 * shows a single batch of search results. readArguments fills the filter fields and initView wires
 * the views and listeners. initData, onHiddenChanged, a status tab change, refresh, load-more, a
 * successful cancel and EventOfUpdateOrderList all lead to loadOrders. loadOrders fills the
 * orderList that the adapter reads, and page records the last page that returned rows so load-more
 * can ask for the next one. EventBus registration happens in initView and is removed in onDestroy.
 */
package com.app.yuanshi.screen.order;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.adapter.ItemOrderAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.event.EventOfUpdateOrderList;
import com.app.yuanshi.screen.search.SearchTitleActivity;
import com.app.yuanshi.screen.store.StoreMainActivity;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 订单列表：按状态分页显示订单（参数 orderStatus、showUser、bussinessType）；
 * 带 searchContent 参数时显示按关键词搜索到的订单。订单按钮的操作完成后发 EventOfUpdateOrderList，列表随之刷新。
 */
public class OrderListFragment extends BaseFragment {

    protected EnjoyshopToolBar orderListToolBar;
    TextView orderSearchTv, orderEmptyTv;
    RadioGroup orderStatusRg;
    SmartRefreshLayout orderSmartRefresh;
    RecyclerView orderListRv;
    ItemOrderAdapter orderAdapter;
    /**
     * The adapter is built over this list, and loadOrders only changes it in place before calling
     * notifyDataSetChanged, so it must not be reassigned.
     */
    private List<UserOrderInfoBean> orderList = new ArrayList<>();

    /**
     * An empty string means all statuses. The other values used here are waitPay, waitDelivery,
     * waitConfirm and finish, and they are matched to radio buttons both in checkStatusButton and
     * in the change listener.
     */
    protected String orderStatus = "";
    /**
     * Whose orders are loaded. readArguments falls back to the logged-in user, and loadOrders
     * returns at once while this is null.
     */
    protected UserBean showUser;
    protected int bussinessType;
    /**
     * A non-empty value switches to search mode: the status tabs are hidden, load-more is off, and
     * loadOrders calls searchOrder instead of the paged status query.
     */
    protected String searchContent;
    /**
     * The last page that returned rows. It moves forward only on a non-empty answer, so after an
     * empty page the next load-more asks for the same page + 1 again.
     */
    private int page = 1;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.orderlist_layout;
    }

    /**
     * 读取参数。子类在这里换成自己宿主给的参数名。
     */
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("orderStatus")) {
                orderStatus = bundle.getString("orderStatus", "");
            }
            if (bundle.containsKey("showUser")) {
                showUser = (UserBean) bundle.getSerializable("showUser");
            }
            bussinessType = bundle.getInt("bussinessType", 0);
            searchContent = bundle.getString("searchContent");
        }
        if (showUser == null) {
            showUser = app.getUserInfo();
        }
    }

    @Override
    public void initView(View view) {
        // The isRegistered check avoids a second registration if initView runs again, since
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This must run before the toolbar title and adapter setup below, because they depend on
        // searchContent, showUser and bussinessType.
        readArguments(getArguments());
        orderListToolBar = view.findViewById(R.id.orderListToolBar);
        orderListToolBar.setTitle(TextUtils.isEmpty(searchContent) ? "我的订单" : "订单搜索");
        orderListToolBar.setTitleTextColor(Color.BLACK);
        orderSearchTv = view.findViewById(R.id.orderSearchTv);
        orderEmptyTv = view.findViewById(R.id.orderEmptyTv);
        orderStatusRg = view.findViewById(R.id.orderStatusRg);
        orderSmartRefresh = view.findViewById(R.id.orderSmartRefresh);
        orderListRv = view.findViewById(R.id.orderListRv);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        orderListRv.setLayoutManager(manager);
        orderAdapter = new ItemOrderAdapter(mContext, orderList);
        // The adapter gets the same user and business type that loadOrders queries with.
        orderAdapter.setOrderData(getActivity(), showUser, bussinessType);
        orderAdapter.setShowOrderBtn(true);
        orderAdapter.setOrderClickListener(orderClickListener);
        orderListRv.setAdapter(orderAdapter);

        if (!TextUtils.isEmpty(searchContent)) {
            // 搜索结果一次返回，不分状态也不分页
            orderStatusRg.setVisibility(View.GONE);
            orderSearchTv.setText(searchContent);
            orderSmartRefresh.setEnableLoadMore(false);
        }
        // This runs before initListener attaches the change listener, so checking the starting tab
        // here does not trigger an extra load.
        checkStatusButton();
        initListener();
    }

    private void initListener() {
        orderListToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        orderSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTitleActivity.actionStart(getActivity(), "", "search_order", showUser, bussinessType);
            }
        });
        orderStatusRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, including the all-orders button, maps to the empty status.
                String status = "";
                if (checkedId == R.id.orderWaitPayRb) {
                    status = "waitPay";
                } else if (checkedId == R.id.orderWaitDeliveryRb) {
                    status = "waitDelivery";
                } else if (checkedId == R.id.orderWaitConfirmRb) {
                    status = "waitConfirm";
                } else if (checkedId == R.id.orderFinishRb) {
                    status = "finish";
                }
                // Re-selecting the current status is ignored. In onHiddenChanged, readArguments
                // has already set orderStatus, so the listener fired by checkStatusButton sees an
                // equal status and skips, and only the explicit loadOrders(1) runs.
                if (!status.equals(orderStatus)) {
                    orderStatus = status;
                    loadOrders(1);
                }
            }
        });
        orderSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadOrders(1);
            }
        });
        orderSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the page after the last one that returned rows.
                loadOrders(page + 1);
            }
        });
    }

    private void checkStatusButton() {
        // This is the reverse of the listener's mapping; an unknown or empty status falls back to
        // the all-orders button.
        int checkId = R.id.orderAllRb;
        if ("waitPay".equals(orderStatus)) {
            checkId = R.id.orderWaitPayRb;
        } else if ("waitDelivery".equals(orderStatus)) {
            checkId = R.id.orderWaitDeliveryRb;
        } else if ("waitConfirm".equals(orderStatus)) {
            checkId = R.id.orderWaitConfirmRb;
        } else if ("finish".equals(orderStatus)) {
            checkId = R.id.orderFinishRb;
        }
        orderStatusRg.check(checkId);
    }

    @Override
    public void initData() {
        super.initData();
        loadOrders(1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 宿主再次显示本页时可能换了状态参数
        if (!hidden) {
            // Re-reading the arguments, re-checking the tab and reloading page 1 happen together,
            // so the tab, orderStatus and the list stay in step.
            readArguments(getArguments());
            checkStatusButton();
            loadOrders(1);
        }
    }

    /**
     * Sends one request for loadPage and merges the answer into orderList. Page 1 replaces the
     * list and clears the no-more-data flag, while later pages append. For example, with page at
     * 2, load-more asks for 3: if rows arrive, page becomes 3; if none arrive, page stays 2 and
     * no-more-data is set. Both success and error close the loading dialog, which is shown just
     * before the request.
     */
    protected void loadOrders(final int loadPage) {
        if (showUser == null) {
            return;
        }
        HttpRequestManage.httpCallback callback = new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData resultData = JSON.parseObject(response, JsonResultData.class);
                if (resultData.getState() == 1) {
                    List<UserOrderInfoBean> newList = JSON.parseArray(resultData.getData(), UserOrderInfoBean.class);
                    // The clear happens only after a successful answer, so a failed refresh keeps
                    // the rows already shown.
                    if (loadPage == 1) {
                        orderList.clear();
                        orderSmartRefresh.resetNoMoreData();
                    }
                    if (newList != null && newList.size() > 0) {
                        orderList.addAll(newList);
                        page = loadPage;
                        orderSmartRefresh.finishLoadMore();
                    } else if (loadPage > 1) {
                        orderSmartRefresh.finishLoadMoreWithNoMoreData();
                    }
                    orderAdapter.notifyDataSetChanged();
                } else {
                    // When the server state is not 1, the current list is kept and only its
                    // message is shown.
                    orderSmartRefresh.finishLoadMore();
                    Toast.makeText(mContext, resultData.getErrmsg(), Toast.LENGTH_SHORT).show();
                }
                // This is worked out after both branches, so the hint also shows when an error
                // answer meets a list that is already empty.
                orderEmptyTv.setVisibility(orderList.size() > 0 ? View.GONE : View.VISIBLE);
                orderSmartRefresh.finishRefresh();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                orderSmartRefresh.finishRefresh();
                orderSmartRefresh.finishLoadMore();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                Toast.makeText(mContext, "网络连接失败，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        };
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        if (!TextUtils.isEmpty(searchContent)) {
            // Search ignores loadPage and orderStatus, and it also sends the screen company id.
            HttpDataRequest.searchOrder(searchContent, showUser.getId(), app.getScreenCompanyID(), bussinessType, callback);
        } else {
            HttpDataRequest.getOrderListByStatus(loadPage, showUser.getId(), orderStatus, bussinessType, callback);
        }
    }

    /**
     * Item, cancel, refund and store-name clicks open other screens or call the server; the other
     * callbacks take no action here.
     */
    private ItemOrderAdapter.IOrderClickListener orderClickListener = new ItemOrderAdapter.IOrderClickListener() {
        @Override
        public void itemOrderItemClick(UserOrderInfoBean order) {
            OrderManageActivity.actionStartOrderDetail(getActivity(), order, showUser, bussinessType, "订单列表点击查看订单详情");
        }

        @Override
        public void orderBargain(UserOrderInfoBean order) {
        }

        @Override
        public void orderPay(UserOrderInfoBean order) {
        }

        @Override
        public void orderConfirm(UserOrderInfoBean order) {
        }

        @Override
        public void orderCancel(UserOrderInfoBean order) {
            // 待付款订单超时，取消后刷新列表
            HttpDataRequest.orderCancel(showUser.getId(), order.getId(), new HttpRequestManage.httpCallback() {
                @Override
                public void success(String response, int id) {
                    JsonResultData resultData = JSON.parseObject(response, JsonResultData.class);
                    if (resultData.getState() == 1) {
                        loadOrders(1);
                    } else {
                        Toast.makeText(mContext, resultData.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void error(Call call, Exception e, int id) {
                    Toast.makeText(mContext, "网络连接失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void buyAgain(UserOrderInfoBean order) {
        }

        @Override
        public void orderItemRefundClick(OrderItemBean orderItemBean) {
            // 退货在订单详情里办理
            for (UserOrderInfoBean order : orderList) {
                if (order.getId() == orderItemBean.getOid()) {
                    OrderManageActivity.actionStartOrderDetail(getActivity(), order, showUser, bussinessType, "订单列表点击退货查看订单详情");
                    return;
                }
            }
        }

        @Override
        public void orderCompanyNameClick(TbAdminBean tbAdmin) {
            // A null admin is ignored, so no store screen is opened for it.
            if (tbAdmin != null) {
                StoreMainActivity.actionStart(getActivity(), showUser, tbAdmin.getId());
            }
        }
    };

    /**
     * The event is delivered on the main thread, so loadOrders can touch views. Any posted update
     * reloads from page 1 whatever page is currently loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrderList(EventOfUpdateOrderList event) {
        loadOrders(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the bus drops its reference to this
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
