/*
 * Shows one company's products under a header of claimable coupons and a horizontal bar of
 * category labels, all filled from network calls. initData fetches coupons and categories; the
 * category response then requests the first product page, and later pages come from load-more. The
 * shared fields loadPage and selectCategory decide what each product request asks for: picking a
 * category resets loadPage to 1 and reloads, while load-more raises it by one. Collapsing the app
 * bar fades the toolbar colour in, but only while coupons exist.
 */
package com.app.yuanshi.screen.home;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.adapter.ItemCategoryLabelAdapter;
import com.app.yuanshi.adapter.ItemCategoryProductAdapter;
import com.app.yuanshi.adapter.ItemZqcouponAdapter;
import com.app.yuanshi.adapter.StaggerDecoration;
import com.app.yuanshi.data.ActivityCoupon;
import com.app.yuanshi.data.CategoryShop;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.dsyl.ylyt.drugshop.R;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HomeResultantProductFragment extends BaseFragment {
    AppBarLayout appBar;
    EnjoyshopToolBar resultant_toolBar;
    Toolbar categoryBar;
    RelativeLayout couponRl;
    RecyclerView couponRv, resultantCategoryRV, resultantProductRv;
    SmartRefreshLayout resultantProduct_smartRefresh;
    LinearLayout resultant_empty_ly;

    /**
     * Kept as a field so the category callbacks in getCategory can refresh it after rebuilding
     * categoryList.
     */
    private ItemCategoryLabelAdapter categoryAdapter;

    /**
     * Shared with the category adapter and changed in place, so the adapter only sees updates once
     * notifyDataSetChanged is called.
     */
    private List<CategoryShop> categoryList = new ArrayList<>();
    /**
     * Null until the first category response or tap; id 0 marks the "全部" entry, and requests send
     * 0 while this is still null.
     */
    private CategoryShop selectCategory;
    /**
     * Shared with the product adapter: cleared and refilled for page 1, appended to for later
     * pages.
     */
    private List<ProductInfoBean> productList = new ArrayList<>();

    /**
     * Shared with the coupon adapter; its size decides whether the header is shown and whether the
     * toolbar fades.
     */
    private List<ActivityCoupon> couponList = new ArrayList<>();

    /***
     * 加载页数
     */
    int loadPage = 1;

    /**
     * Holds the title colour once initView runs; its RGB parts are reused with a varying alpha for
     * the fade.
     */
    int baseColor = 0;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.resultantproductlist_layout;
    }

    /**
     * Views whose content depends on network data (coupon header, category bar, empty view) start
     * hidden until the responses decide. Pull-to-refresh is turned off, so the refresh layout only
     * loads more pages.
     */
    @Override
    public void initView(View v) {
        appBar = (AppBarLayout) v.findViewById(R.id.appBar);
        baseColor = ContextCompat.getColor(mContext, R.color.titlemaincolor);
        resultant_toolBar = (EnjoyshopToolBar) v.findViewById(R.id.resultant_toolBar);
        categoryBar = (Toolbar) v.findViewById(R.id.categoryBar);
        couponRv = (RecyclerView) v.findViewById(R.id.couponRv);
        couponRl = (RelativeLayout) v.findViewById(R.id.couponRl);
        couponRl.setVisibility(View.GONE);
        resultantCategoryRV = (RecyclerView) v.findViewById(R.id.resultantCategoryRV);
        categoryBar.setVisibility(View.GONE);
        resultantProduct_smartRefresh = (SmartRefreshLayout) v.findViewById(R.id.resultantProduct_smartRefresh);
        resultantProduct_smartRefresh.setEnableRefresh(false);
        resultantProduct_smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request so the request asks for the next page; the
                // error callback undoes this.
                loadPage++;
                // Passing false means no loading dialog is shown for paging.
                updateProductData(selectCategory == null ? 0 : selectCategory.getId(), false);
            }
        });
        resultantProductRv = (RecyclerView) v.findViewById(R.id.resultantProductRv);
        resultant_empty_ly = (LinearLayout) v.findViewById(R.id.resultant_empty_ly);
        resultant_empty_ly.setVisibility(View.GONE);


        initClickListener();
        initRv();
    }

    private void initRv() {
        // Three-column coupon grid with its own vertical scrolling turned off, so it does not
        // scroll separately inside the header.
        GridLayoutManager gridManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        couponRv.setLayoutManager(gridManager);
        ItemZqcouponAdapter zqcouponAdapter = new ItemZqcouponAdapter(mContext, couponList);
        couponRv.setAdapter(zqcouponAdapter);
        zqcouponAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object obj, int position) {
                ActivityCoupon activityCoupon = (ActivityCoupon) obj;
                // Taps on coupons already claimed are ignored; the list position is passed along
                // so the success callback can update that row.
                if (!activityCoupon.isAlreadyGet()) {
                    getCoupon(activityCoupon.getId(), position);
                }
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        resultantCategoryRV.setLayoutManager(linearLayoutManager);
        categoryAdapter = new ItemCategoryLabelAdapter(mContext, categoryList);
        resultantCategoryRV.setAdapter(categoryAdapter);
        categoryAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object obj, int position) {
                // A new category restarts paging at page 1 and clears the no-more-data state a
                // previous category may have left.
                selectCategory = (CategoryShop) obj;
                loadPage = 1;
                resultantProduct_smartRefresh.resetNoMoreData();
                //重置选中状态
                for (CategoryShop categoryShop : categoryList) {
                    // Matching is by id, so every entry sharing the selected id is marked chosen
                    // and all others are cleared.
                    if (categoryShop.getId() == selectCategory.getId()) {
                        categoryShop.setChose(true);
                    } else {
                        categoryShop.setChose(false);
                    }
                }
                categoryAdapter.notifyDataSetChanged();
                updateProductData(selectCategory.getId(), true);
            }
        });


        // A staggered grid with one span, so products are laid out as a single vertical column.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        resultantProductRv.setLayoutManager(staggeredGridLayoutManager);
        StaggerDecoration staggerDecoration = new StaggerDecoration();
        resultantProductRv.addItemDecoration(staggerDecoration);
        ItemCategoryProductAdapter productAdapter = new ItemCategoryProductAdapter(mContext, productList);
        // User and buy support are read once here when the list is built.
        productAdapter.setUser(app.getUserInfo());
        productAdapter.setShowAddcart(app.isSupportBuy());
        //是否显示价格
        if (app.getUserInfo() != null && app.getUserInfo().getAudittype() != 1) {
            productAdapter.setIsshowPrice(false);
        }
        productAdapter.setiItemProductClickListener(new ItemCategoryProductAdapter.IItemProductClickListener() {
            @Override
            public void OnItemClick(ProductInfoBean productInfoBean) {
                ProductManageActivity.actionStartToProductDetail(getActivity(), app.getUserInfo(), 0, productInfoBean);
            }
        });
        resultantProductRv.setAdapter(productAdapter);
    }

    private void initClickListener() {
        resultant_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's left button goes back through onBackPressed.
                onBackPressed();
            }
        });

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Without coupons nothing fades; getCouponList gives the toolbar a solid colour in
                // that case.
                if (couponList.size() > 0) {
                    // verticalOffset为0时完成展开，为-appBarLayout.getTotalScrollRange()时完成收缩
                    int maxScroll = appBarLayout.getTotalScrollRange();
                    // Collapse fraction is |offset| divided by the scroll range, taken as 0 when
                    // the range is 0 to avoid dividing by zero.
                    float percentage = maxScroll == 0 ? 0 : (float) Math.abs(verticalOffset) / (float) maxScroll;
                    float clamp = Math.max(0, Math.min(1, percentage));

                    int alphaColor = 0;
                    // 透明度随滚动比例放大5倍，最大为255
                    int a = clamp * 5 * 255 > 255 ? 255 : (int) (clamp * 5 * 255);
                    int r = Color.red(baseColor);
                    int g = Color.green(baseColor);
                    int b = Color.blue(baseColor);
                    alphaColor = Color.argb(a, r, g, b);
                    resultant_toolBar.setBackgroundColor(alphaColor);
                    // The category bar turns solid only when fully collapsed and transparent only
                    // when fully open; in between it keeps its last colour.
                    if (Math.abs(verticalOffset) >= maxScroll) {
                        categoryBar.setBackgroundColor(baseColor);
                    } else if (verticalOffset == 0) {
                        categoryBar.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // Coupons and categories are requested side by side; products wait for the category
        // response.
        super.initData();
        getCouponList();
        getCategory();
    }

    //优惠券列表
    private void getCouponList() {
        // Cleared before the request so a repeated call does not keep old coupons; the adapter is
        // notified in the callback.
        couponList.clear();
        // Reads the user id directly, so a user must already be set; coupons use the basic company
        // id.
        HttpDataRequest.getCouponTypeList(app.getUserInfo().getId(), app.getBasicCompanyID(), 6, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);
                // Only state 1 adds coupons; any other state leaves the list empty and hides the
                // header below.
                if (jsonResultData.getState() == 1) {
                    List<ActivityCoupon> activityCouponList = JSON.parseArray(jsonResultData.getData(), ActivityCoupon.class);
                    couponList.addAll(activityCouponList);

                }

                // With no coupons the header is hidden and the toolbar gets its full colour, since
                // the offset listener then does nothing.
                if (couponList.size() < 1) {
                    couponRl.setVisibility(View.GONE);
                    resultant_toolBar.setBackgroundColor(baseColor);
                } else {
                    couponRl.setVisibility(View.VISIBLE);
                }
                couponRv.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void error(Call call, Exception e, int id) {

            }
        });
    }

    //分类
    private void getCategory() {
        // The dialog opened here is closed in both callbacks before products load.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        categoryList.clear();
        // Categories use the screen company id, not the basic one used for coupons.
        HttpDataRequest.getResultantCategoryList(app.getScreenCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);
                if (jsonResultData.getState() == 1) {
                    List<ProductInfoBean> productInfoBeanList = JSON.parseArray(jsonResultData.getData(), ProductInfoBean.class);
                    if (productInfoBeanList != null && productInfoBeanList.size() > 0) {
                        // A synthetic "全部" entry with id 0 always leads the list, and it is marked
                        // chosen only when nothing was selected yet.
                        CategoryShop all = new CategoryShop();
                        all.setId(0);
                        all.setName("全部");
                        if (selectCategory == null) {
                            all.setChose(true);
                            selectCategory = all;
                        }
                        categoryList.add(all);
                        for (ProductInfoBean productInfoBean : productInfoBeanList) {
                            CategoryShop categoryShop = new CategoryShop();
                            // Each category comes from a product record's shopcid and shopcategory
                            // fields.
                            categoryShop.setId(productInfoBean.getShopcid());
                            categoryShop.setName(productInfoBean.getShopcategory());
                            // While "全部" or nothing is selected, no real category is marked;
                            // otherwise the matching id is marked again after a reload.
                            if (selectCategory == null || selectCategory.getId() == 0) {
                                categoryShop.setChose(false);
                            } else {
                                if (categoryShop.getId() == selectCategory.getId()) {
                                    categoryShop.setChose(true);
                                } else {
                                    categoryShop.setChose(false);
                                }
                            }
                            categoryList.add(categoryShop);
                        }
                        // The bar appears only for a non-empty list; an empty list with state 1
                        // leaves its visibility as it was.
                        categoryBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    categoryBar.setVisibility(View.GONE);
                }
                categoryAdapter.notifyDataSetChanged();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                // Runs after any successful response, even a failed state, so products still load
                // using the selected id or 0.
                updateProductData(selectCategory == null ? 0 : selectCategory.getId(), true);
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // On failure no product request is made.
                categoryAdapter.notifyDataSetChanged();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    //产品数据
    private void updateProductData(int categoryId, boolean isShowLoad) {
        // Only category-driven loads show the dialog; paging passes false.
        if (isShowLoad) {
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        }
        // loadPage is read when the request is built and again in the callback, so it decides
        // whether the result replaces or extends the list.
        HttpDataRequest.getHomeResultantProduct(app.getUserInfo().getId(), app.getScreenCompanyID(), categoryId, loadPage, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String responses, int id) {
                JsonResultData jsonResult = JSON.parseObject(responses, JsonResultData.class);
                if (jsonResult != null && jsonResult.getState() == 1) {
                    List<ProductInfoBean> productInfoBeanList = JSON.parseArray(jsonResult.getData(), ProductInfoBean.class);
                    // Page 1 replaces everything; later pages only announce the inserted range,
                    // for example 30 shown plus 12 new gives notifyItemRangeInserted(30, 12).
                    if (loadPage <= 1) {
                        productList.clear();
                        productList.addAll(productInfoBeanList);
                        resultantProductRv.getAdapter().notifyDataSetChanged();
                    } else {
                        int positionStart = productList.size();
                        productList.addAll(productInfoBeanList);
                        resultantProductRv.getAdapter().notifyItemRangeInserted(positionStart, productInfoBeanList.size());
                    }

                    resultantProductRv.setVisibility(View.VISIBLE);
                    resultant_empty_ly.setVisibility(View.GONE);
                    // A page shorter than 30 is taken as the last one: 29 items end load-more,
                    // while 30 allow another request.
                    if (productInfoBeanList.size() < 30) {
                        resultantProduct_smartRefresh.finishLoadMoreWithNoMoreData();
                    } else {
                        resultantProduct_smartRefresh.finishLoadMore();
                    }
                } else {
                    // A failed state on page 1 swaps the list for the empty view; on later pages
                    // it only stops further loading, and loadPage is not lowered.
                    if (loadPage <= 1) {
                        resultantProductRv.setVisibility(View.GONE);
                        resultant_empty_ly.setVisibility(View.VISIBLE);
                        resultantProduct_smartRefresh.finishLoadMore();
                    } else {
                        resultantProduct_smartRefresh.finishLoadMoreWithNoMoreData();
                    }
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                // Undoes the increment from onLoadMore so the next load-more retries the same
                // page; page 1 is never lowered.
                if (loadPage > 1) {
                    loadPage--;
                }
                resultantProduct_smartRefresh.finishLoadMore();
            }
        });
    }

    /**
     * On success the coupon at the tapped position is marked claimed, only its row is redrawn, and
     * the app's user is replaced with the user data in the response.
     */
    private void getCoupon(int couponID, int position) {
        HttpDataRequest.getCoupon(app.getUserInfo().getId(), couponID, app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String responses, int id) {
                JsonResultData jsonResult = JSON.parseObject(responses, JsonResultData.class);
                if (jsonResult.getState() == 1) {
                    MyToast.show("领取成功");
                    couponList.get(position).setAlreadyGet(true);
                    couponRv.getAdapter().notifyItemChanged(position);
                    UserBean userBean = JSON.parseObject(jsonResult.getData(), UserBean.class);
                    app.setUserInfo(userBean);
                } else {
                    // A failed state shows the server's errmsg text.
                    MyToast.show(jsonResult.getErrmsg());
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                MyToast.show("优惠券领取失败");
            }
        });

    }
}
