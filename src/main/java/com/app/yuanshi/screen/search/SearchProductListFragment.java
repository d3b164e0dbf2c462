/*
 * Shows product search results through ProductListShowView, which owns the list display and calls
 * back through loadMoreProductListener to ask for further pages. initView reads the search
 * arguments once into fields. initData resets the no-more flag and requests page 1. searchProducts
 * picks the shop-category or the general search endpoint and, in one shared callback, replaces the
 * list on page 1 or appends to it on later pages. Tapping the search bar reopens
 * SearchTitleActivity with the same parameters and finishes this activity.
 */
package com.app.yuanshi.screen.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.yuanshi.adapter.ItemProductShowViewAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.view.ProductListShowView;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 商品搜索结果：按关键词搜全部商品或某店铺(companyID)的商品，可限定一级/二级分类(firstCid、secondCid)
 * 或店铺分类(shopcid，search_shopcidcategory)。页码从 1 开始，第一页替换列表，后面的页追加。
 */
public class SearchProductListFragment extends BaseFragment {

    View search_productListView;
    TextView emptyText;
    ImageView searchview_back;
    LinearLayout product_emptyLy, search_Ly;
    TextView searchlist_searchcontent;
    ProductListShowView productShowLayout;
    /**
     * ProductListShowView was given this same list instance, so it is only cleared and appended,
     * never reassigned.
     */
    private List<ProductInfoBean> productList = new ArrayList<>();

    private int companyID;
    private String searchType = "";
    private String searchContent = "";
    /**
     * Missing arguments leave these at 0; shopcid is only used when it is positive.
     */
    private int firstCid, secondCid, shopcid;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.searchproductlist_layout;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            companyID = bundle.getInt("companyID");
            searchType = bundle.getString("search_type", "");
            searchContent = bundle.getString("searchContent", "");
            firstCid = bundle.getInt("firstCid");
            secondCid = bundle.getInt("secondCid");
            shopcid = bundle.getInt("shopcid");
        }
        emptyText = view.findViewById(R.id.emptyText);
        emptyText.setText("没有找到相关商品");
        searchview_back = view.findViewById(R.id.searchlist_back);
        searchlist_searchcontent = view.findViewById(R.id.searchlist_searchcontent);
        searchlist_searchcontent.setText(searchContent);
        search_Ly = view.findViewById(R.id.search_Ly);
        search_productListView = view.findViewById(R.id.searchProductListView);
        // The list and the empty view both start hidden, and the first response decides which one
        // appears.
        search_productListView.setVisibility(View.GONE);
        product_emptyLy = view.findViewById(R.id.product_emptyLy);
        product_emptyLy.setVisibility(View.GONE);
        productShowLayout = new ProductListShowView(search_productListView, app, mContext, app.getUserInfo(), productList);
        productShowLayout.setItemListener(new ProductListShowView.IProductItemListener() {
            @Override
            public void OnClickItemViewListener(ProductInfoBean product) {
                ProductManageActivity.actionStartToProductDetail(getActivity(), app.getUserInfo(), 0, product);
            }

            @Override
            public void loadMoreProductListener(int page) {
                searchProducts(page);
            }
        });
        searchview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        search_Ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回到搜索页重新输入，搜索页会打开新的结果页
                if (shopcid > 0) {
                    SearchTitleActivity.actionShopcidStart(getActivity(), companyID, searchContent, searchType, shopcid);
                } else {
                    SearchTitleActivity.actionStart(getActivity(), companyID, searchContent, searchType, firstCid, secondCid);
                }
                // The host activity is finished, so these results close while the search page
                // opens a fresh result page.
                getActivity().finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Clears the no-more-data flag before page 1, so load-more works again after an earlier
        // search reached its end.
        productShowLayout.resetNoMoreData();
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        searchProducts(1);
    }

    private void searchProducts(final int page) {
        HttpRequestManage.httpCallback callback = new HttpRequestManage.httpCallback() {
            @Override
            public void success(String msg, int requestCode) {
                JsonResultData resultData = JSON.parseObject(msg, JsonResultData.class);
                if (resultData.getState() == 1) {
                    List<ProductInfoBean> newList = JSON.parseArray(resultData.getData(), ProductInfoBean.class);
                    // Page 1 replaces the list and re-initialises the view in grid layout with the
                    // current user's audit flag and the app's merge and buy flags.
                    if (page == 1) {
                        productList.clear();
                        productList.addAll(newList);
                        productShowLayout.initData(ItemProductShowViewAdapter.ITEM_GRIDLAYOUT_SHOW, app.getUserInfo().getAudittype() == 1, app.isMergeCompany(), app.isSupportBuy());
                        productShowLayout.notifyDataSetChanged();
                    } else if (newList.size() > 0) {
                        int pos = productList.size();
                        productList.addAll(newList);
                        productShowLayout.updateNotifyDataSetChanged(pos, newList.size());
                    } else {
                        // An empty later page ends paging. An empty page 1 instead shows the empty
                        // view through the visibility lines below.
                        productShowLayout.finishLoadMoreWithNoMoreData();
                    }
                    search_productListView.setVisibility(productList.size() > 0 ? View.VISIBLE : View.GONE);
                    product_emptyLy.setVisibility(productList.size() > 0 ? View.GONE : View.VISIBLE);
                } else if (page > 1) {
                    productShowLayout.finishLoadMoreWithNoMoreData();
                } else {
                    search_productListView.setVisibility(View.GONE);
                    product_emptyLy.setVisibility(View.VISIBLE);
                }
                // The loading dialog is opened only before page 1, but closing it runs after every
                // response.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int requestCode) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                // Errors follow the same split: page 1 shows the empty view, later pages only end
                // paging.
                if (page == 1) {
                    search_productListView.setVisibility(View.GONE);
                    product_emptyLy.setVisibility(View.VISIBLE);
                } else {
                    productShowLayout.finishLoadMoreWithNoMoreData();
                }
            }
        };
        int uid = app.getUserInfo().getId();
        // The shop-category endpoint is used only when search_type is "search_shopcidcategory" and
        // shopcid is positive; every other case goes to the general search with the first and
        // second category ids.
        if ("search_shopcidcategory".equals(searchType) && shopcid > 0) {
            HttpDataRequest.searchShopcidProduct(page, searchContent, uid, companyID, shopcid, callback);
        } else {
            HttpDataRequest.searchProduct(page, searchContent, uid, companyID, firstCid, secondCid, callback);
        }
    }
}
