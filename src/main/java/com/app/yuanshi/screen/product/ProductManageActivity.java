/*
 * Hosts one product fragment, chosen by the int under "fragmentId" in the launching intent, with
 * that fragment's arguments under "bundle". The static helpers build this intent. init reads it
 * and posts a message to the handler, which adds the matching fragment or, for any other id, shows
 * the missing-product toolbar and hint. showProductReviewList adds the review list fragment to an
 * activity that is already running.
 */
package com.app.yuanshi.screen.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.home.UserShopcartFragment;
import com.dsyl.ylyt.drugshop.R;

import java.io.Serializable;
import java.util.List;

/**
 * 商品管理页面：商品详情、购物车、购物车商品的换购、商品评价列表。
 * "fragmentId" 选第一个页面，"bundle" 是它的参数。商品已不存在（FRAGMENT_NULL）时只显示提示。
 */
public class ProductManageActivity extends BaseActivity {
    /**
     * Sent as the "fragmentId" extra and matched in the handler as msg.what.
     */
    public static final int FRAGMENT_PRODUCTDETAIL = 0;
    public static final int FRAGMENT_SHOPCART = 1;
    public static final int FRAGMENT_EXCHANGE = 2;
    public static final int FRAGMENT_NULL = 3;
    public static final int FRAGMENT_REVIEWLIST = 4;

    EnjoyshopToolBar productNullToolBar;
    View productNullTv;

    /**
     * 商品详情，bussinessType 为 1 时是替客户(showUser)下单。
     */
    public static void actionStartToProductDetail(Activity activity, UserBean showUser, int bussinessType, ProductInfoBean product) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("productData", product);
        bundle.putSerializable("showUser", showUser);
        bundle.putInt("bussinessType", bussinessType);
        // jifenChange 0 marks the normal detail; actionStartToProductDetail2 passes 1 and sets
        // bussinessType to 0.
        bundle.putInt("jifenChange", 0);
        actionStart(activity, FRAGMENT_PRODUCTDETAIL, bundle);
    }

    /**
     * 积分兑换商品的详情。
     */
    public static void actionStartToProductDetail2(Activity activity, UserBean showUser, ProductInfoBean product) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("productData", product);
        bundle.putSerializable("showUser", showUser);
        bundle.putInt("bussinessType", 0);
        bundle.putInt("jifenChange", 1);
        actionStart(activity, FRAGMENT_PRODUCTDETAIL, bundle);
    }

    /**
     * 购物车，selectItems 不为空时预先勾选这些条目。
     */
    public static void actionStartToShopcart(Activity activity, List<OrderItemBean> selectItems) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", true);
        // The cast requires the given list to be Serializable, as ArrayList is; any other List
        // type throws ClassCastException here.
        bundle.putSerializable("selectItems", (Serializable) selectItems);
        actionStart(activity, FRAGMENT_SHOPCART, bundle);
    }

    /**
     * 购物车里 mainOiid 这一条商品的换购商品。
     */
    public static void actionStartToExchangeItems(Activity activity, int mainOiid) {
        Bundle bundle = new Bundle();
        bundle.putInt("mainOiid", mainOiid);
        actionStart(activity, FRAGMENT_EXCHANGE, bundle);
    }

    /**
     * 不带参数打开某个页面。
     */
    public static void actionStartNull(Activity activity, int fragmentId) {
        // No "bundle" extra is written, so init reads null for it.
        actionStart(activity, fragmentId, null);
    }

    private static void actionStart(Activity activity, int fragmentId, Bundle bundle) {
        Intent intent = new Intent(activity, ProductManageActivity.class);
        intent.putExtra("fragmentId", fragmentId);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, here the
     * main thread, so the fragment is added in a later message rather than inside init.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This may be null when the activity was started through actionStartNull.
            Bundle bundle = (Bundle) msg.obj;
            switch (msg.what) {
                case FRAGMENT_PRODUCTDETAIL:
                    addToFragment(ProductDetailFragment.class, bundle);
                    break;
                case FRAGMENT_SHOPCART:
                    addToFragment(UserShopcartFragment.class, bundle);
                    break;
                case FRAGMENT_EXCHANGE:
                    addToFragment(ShopcartExchangeFragment.class, bundle);
                    break;
                default:
                    // Every id without its own case, FRAGMENT_NULL among them, ends here.
                    showNullProduct();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewResourseId() {
        return R.layout.productmanage_layout;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.productFragmentContainer;
    }

    @Override
    protected void init() {
        productNullToolBar = findViewById(R.id.productNullToolBar);
        productNullTv = findViewById(R.id.productNullTv);
        productNullToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Message msg = new Message();
        // A missing extra defaults to FRAGMENT_NULL, so a launch without a fragment id shows the
        // missing-product hint.
        msg.what = getIntent().getIntExtra("fragmentId", FRAGMENT_NULL);
        msg.obj = getIntent().getBundleExtra("bundle");
        handler.sendMessage(msg);
    }

    /**
     * Makes the toolbar and hint visible; no fragment is added on this path.
     */
    private void showNullProduct() {
        productNullToolBar.setTitle("商品详情");
        productNullToolBar.setTitleTextColor(Color.BLACK);
        productNullToolBar.setVisibility(View.VISIBLE);
        productNullTv.setVisibility(View.VISIBLE);
    }

    /**
     * 商品的全部评价。
     */
    public void showProductReviewList(int productId) {
        Bundle bundle = new Bundle();
        bundle.putInt("productId", productId);
        addToFragment(ProductReviewListFragment.class, bundle);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
    }
}
