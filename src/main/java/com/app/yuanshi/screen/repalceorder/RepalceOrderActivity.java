/*
 * One activity class runs a three-step flow by starting new instances of itself. Each instance
 * reads fragmentId and customerUser from its Intent, and init then shows the customer search list,
 * the product list for that customer, or hosts ReplaceShopcartFragment for the customer's cart.
 * Picking a customer starts a product-mode instance, and the cart button there starts a cart-mode
 * instance. The customer and product modes share one RecyclerView, search box and refresh layout,
 * each setting its own adapter and listeners. Product mode pages through results with page and
 * refreshes the customer's cart count on resume and after each add.
 */
package com.app.yuanshi.screen.repalceorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.adapter.ItemCustomerAdapter;
import com.app.yuanshi.adapter.ItemReplaceProductAdapter;
import com.app.yuanshi.callback.CartCallBack;
import com.app.yuanshi.data.AddCartData;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 代客下单：0 搜索并选择客户，1 给选中的客户(customerUser)挑商品加入他的购物车，2 客户的购物车（ReplaceShopcartFragment）结算。
 */
public class RepalceOrderActivity extends BaseActivity {
    /**
     * Values for the fragmentId extra; any value other than these three takes the customer branch
     * in init.
     */
    public static final int FRAGMENT_CUSTOMER = 0;
    public static final int FRAGMENT_PRODUCT = 1;
    public static final int FRAGMENT_SHOPCART = 2;
    //代客下单的业务类型
    private static final int BUSSINESS_REPLACE = 1;

    EnjoyshopToolBar replaceToolBar;
    View replaceListLy;
    EditText replaceSearchEt;
    TextView replaceSearchTv, replaceEmptyTv, replaceCartTv;
    SmartRefreshLayout replaceRefresh;
    RecyclerView replaceRv;

    /**
     * Mode of this instance; read in init and checked again in onResume.
     */
    private int fragmentId;
    private UserBean customerUser;
    /**
     * Each list is the backing list of its adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private List<UserBean> customerList = new ArrayList<>();
    private List<ProductInfoBean> productList = new ArrayList<>();
    /**
     * Last product page that returned rows; load-more requests page + 1.
     */
    private int page = 1;

    public static void actionStart(Activity activity, int fragmentId, UserBean customerUser) {
        Intent intent = new Intent(activity, RepalceOrderActivity.class);
        intent.putExtra("fragmentId", fragmentId);
        intent.putExtra("customerUser", customerUser);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.repalceorder_layout;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.replaceFragmentContainer;
    }

    @Override
    protected void init() {
        fragmentId = getIntent().getIntExtra("fragmentId", FRAGMENT_CUSTOMER);
        customerUser = (UserBean) getIntent().getSerializableExtra("customerUser");
        replaceToolBar = findViewById(R.id.replaceToolBar);
        replaceToolBar.setTitleTextColor(Color.BLACK);
        replaceToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        replaceListLy = findViewById(R.id.replaceListLy);
        replaceSearchEt = findViewById(R.id.replaceSearchEt);
        replaceSearchTv = findViewById(R.id.replaceSearchTv);
        replaceEmptyTv = findViewById(R.id.replaceEmptyTv);
        replaceCartTv = findViewById(R.id.replaceCartTv);
        replaceRefresh = findViewById(R.id.replaceRefresh);
        replaceRv = findViewById(R.id.replaceRv);
        replaceRv.setLayoutManager(new LinearLayoutManager(this));
        replaceRefresh.setEnableRefresh(false);

        // Product and cart modes both need a customer, so without one the screen falls back to
        // customer search whatever mode was asked for.
        if (customerUser == null) {
            fragmentId = FRAGMENT_CUSTOMER;
        }
        if (fragmentId == FRAGMENT_SHOPCART) {
            // Cart mode hides the toolbar and the list area and leaves the screen to the fragment,
            // which gets the customer through its arguments.
            replaceToolBar.setVisibility(View.GONE);
            replaceListLy.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putSerializable("customerUser", customerUser);
            addToFragment(ReplaceShopcartFragment.class, bundle);
        } else if (fragmentId == FRAGMENT_PRODUCT) {
            initProductList();
        } else {
            initCustomerList();
        }
    }

    private void initCustomerList() {
        replaceToolBar.setTitle("代客下单");
        replaceSearchEt.setHint("搜索客户名称或手机号");
        replaceCartTv.setVisibility(View.GONE);
        // Customer search returns a single unpaged list, so load-more is turned off.
        replaceRefresh.setEnableLoadMore(false);
        ItemCustomerAdapter customerAdapter = new ItemCustomerAdapter(this, customerList);
        customerAdapter.setCustomerClickListener(new ItemCustomerAdapter.ICustomerClickListener() {
            @Override
            public void replaceBuyItemClick(UserBean customer) {
                // Starts a new instance instead of switching in place, so going back from the
                // products returns to this customer list.
                actionStart(RepalceOrderActivity.this, FRAGMENT_PRODUCT, customer);
            }
        });
        replaceRv.setAdapter(customerAdapter);
        replaceSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCustomers();
            }
        });
        // Loads once on open with whatever keyword the search box holds.
        searchCustomers();
    }

    private void searchCustomers() {
        LoadingDialogUtil.getInstance().showLoadingDialog(this, R.drawable.loading);
        // The search is scoped by the company id and the signed-in user's username, plus the
        // trimmed keyword.
        HttpDataRequest.searchCustomerDataList(app.getBasicCompanyID(), app.getUserInfo().getUsername(), replaceSearchEt.getText().toString().trim(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                // Cleared before the state check, so a non-success state shows an empty list and
                // the empty text.
                customerList.clear();
                if (jrd.getState() == 1) {
                    customerList.addAll(JSON.parseArray(jrd.getData(), UserBean.class));
                }
                replaceRv.getAdapter().notifyDataSetChanged();
                replaceEmptyTv.setVisibility(customerList.size() > 0 ? View.GONE : View.VISIBLE);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // On a network error the previous results stay on screen.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                MyToast.show("网络连接失败，请稍后再试！");
            }
        });
    }

    private void initProductList() {
        // customerUser is non-null here, because init switches to customer mode when it is
        // missing.
        replaceToolBar.setTitle("为" + customerUser.getFullname() + "下单");
        replaceSearchEt.setHint("搜索商品");
        replaceCartTv.setVisibility(View.VISIBLE);
        ItemReplaceProductAdapter productAdapter = new ItemReplaceProductAdapter(this, productList);
        productAdapter.setShowUser(customerUser);
        productAdapter.setItemClickListener(new ItemReplaceProductAdapter.ItemProductClickListener() {
            @Override
            public void OnClickCartListener(ProductInfoBean product) {
                addCustomerCart(product);
            }

            @Override
            public void OnClickItemViewListener(ProductInfoBean product, int position) {
                ProductManageActivity.actionStartToProductDetail(RepalceOrderActivity.this, customerUser, BUSSINESS_REPLACE, product);
            }
        });
        replaceRv.setAdapter(productAdapter);
        replaceSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search always restarts at page 1, which replaces the list.
                searchProducts(1);
            }
        });
        replaceRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page only moves forward when a page returns rows. For example, after page 2
                // loads, load-more asks for 3; if page 3 is empty or fails, page stays 2.
                searchProducts(page + 1);
            }
        });
        replaceCartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens cart mode as a new instance; when the user comes back, onResume refreshes
                // the count.
                actionStart(RepalceOrderActivity.this, FRAGMENT_SHOPCART, customerUser);
            }
        });
        searchProducts(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after the screen first opens, so this loads the count at start
        // and again after returning from the cart or product detail screens.
        if (fragmentId == FRAGMENT_PRODUCT && customerUser != null) {
            updateCartNumber();
        }
    }

    private void searchProducts(final int loadPage) {
        String keyword = replaceSearchEt.getText().toString().trim();
        HttpDataRequest.getConditionProductList(loadPage, customerUser.getId(), app.getBasicCompanyID(), 0, 0, "", keyword, BUSSINESS_REPLACE, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                // Page 1 clears the list and resets the no-more-data flag, so a new keyword can
                // page again after an earlier search reached its end.
                if (loadPage == 1) {
                    productList.clear();
                    replaceRefresh.resetNoMoreData();
                }
                // A non-success state is treated the same as an empty page.
                List<ProductInfoBean> newList = jrd.getState() == 1 ? JSON.parseArray(jrd.getData(), ProductInfoBean.class) : null;
                if (newList != null && newList.size() > 0) {
                    productList.addAll(newList);
                    page = loadPage;
                    replaceRefresh.finishLoadMore();
                } else {
                    // An empty or failed page marks no more data; on page 1 this also leaves the
                    // list empty, so the empty text shows.
                    replaceRefresh.finishLoadMoreWithNoMoreData();
                }
                replaceRv.getAdapter().notifyDataSetChanged();
                replaceEmptyTv.setVisibility(productList.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // A network error only stops the load-more spinner and leaves page as it was, so
                // the next load-more retries the same page.
                replaceRefresh.finishLoadMore();
                MyToast.show("网络连接失败，请稍后再试！");
            }
        });
    }

    private void addCustomerCart(ProductInfoBean product) {
        LoadingDialogUtil.getInstance().showLoadingDialog(this, R.drawable.loading);
        // Adds the product at its minimum number to customerUser's cart, not the signed-in user's,
        // under the replace business type.
        ShopCartService.getInstance().addProductCart(customerUser, product, product.getMinnumber(), BUSSINESS_REPLACE, 1, false, new CartCallBack() {
            @Override
            public void success(AddCartData addCartData) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                MyToast.show("已加入顾客购物车");
                // Success fetches the count again instead of adding to the label locally, so the
                // label shows the server's figure.
                updateCartNumber();
            }

            @Override
            public void failed(String message, String product) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                MyToast.show(message);
            }

            @Override
            public void error(String error) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                MyToast.show(error);
            }
        });
    }

    /**
     * 顾客购物车里的商品数。
     */
    private void updateCartNumber() {
        HttpDataRequest.replaceCartProductNum(customerUser.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                // A non-success state or empty data shows 0; otherwise the data string is used as
                // is, so data "3" gives 顾客购物车（3）.
                String number = jrd.getState() == 1 && !TextUtils.isEmpty(jrd.getData()) ? jrd.getData() : "0";
                replaceCartTv.setText("顾客购物车（" + number + "）");
            }

            @Override
            public void error(Call call, Exception e, int id) {
            }
        });
    }
}
