/*
 * Thin host for ShopcartView. It reads showBack and selectItems from the arguments and builds the
 * view. It then refreshes the cart each time the fragment becomes visible: in onResume when not
 * hidden, and in onHiddenChanged when shown. The items to preselect are passed on the first
 * refresh only, then cleared.
 */
package com.app.yuanshi.screen.home;

import android.os.Bundle;
import android.view.View;

import com.app.baseframe.base.BaseFragment;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.view.ShopcartView;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 购物车：首页底部“购物车”标签，也由 ProductManageActivity 单独打开（参数 showBack 为 true 时带返回，
 * selectItems 为要预先勾选的购物车条目，例如“再次购买”加入的商品）。界面和操作都在 ShopcartView 里。
 */
public class UserShopcartFragment extends BaseFragment {

    ShopcartView shopcartView;
    /**
     * Cart entries to preselect. After the first refresh that reaches ShopcartView this becomes
     * null, and later refreshes pass null.
     */
    private List<OrderItemBean> selectItems;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.usershopcart_layout;
    }

    @Override
    public void initView(View view) {
        boolean showBack = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            showBack = bundle.getBoolean("showBack", false);
            selectItems = (List<OrderItemBean>) bundle.getSerializable("selectItems");
        }
        shopcartView = new ShopcartView(view, getActivity(), app, app.getUserInfo(), navigationBarHeight, showBack);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden inside a tab container still gets onResume, so the refresh is skipped
        // there. onHiddenChanged covers the moment it is shown.
        if (!isHidden()) {
            updateShopCart();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateShopCart();
        }
    }

    private void updateShopCart() {
        // With no logged-in user nothing is refreshed, and selectItems is kept for a later
        // refresh.
        if (app.getUserInfo() == null) {
            return;
        }
        shopcartView.updateShopCart(selectItems);
        // 预选只在第一次加载时用
        selectItems = null;
    }
}
