/*
 * Works like the base order list, except that the "user" argument is read into showUser before the
 * base class reads the bundle.
 */
package com.app.yuanshi.screen.search;

import android.os.Bundle;

import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.order.OrderListFragment;

/**
 * 订单搜索结果：参数 searchContent、user、bussinessType。
 */
public class SearchOrderListFragment extends OrderListFragment {

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            showUser = (UserBean) bundle.getSerializable("user");
        }
        super.readArguments(bundle);
    }
}
