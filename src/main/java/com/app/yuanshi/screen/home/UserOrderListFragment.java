/*
 * Reuses OrderListFragment's order list unchanged, except that the toolbar's left icon is hidden
 * after the parent builds its views.
 */
package com.app.yuanshi.screen.home;

import android.view.View;

import com.app.yuanshi.screen.order.OrderListFragment;

/**
 * 首页底部“订单”标签：登录用户自己的订单列表，参数只有 orderStatus。
 */
public class UserOrderListFragment extends OrderListFragment {

    @Override
    public void initView(View view) {
        super.initView(view);
        // 标签页没有返回
        orderListToolBar.hideLeftIcon();
    }
}
