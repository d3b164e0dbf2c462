/*
 * Shows a paged product grid for one home category, reading the CategoryHome from the homecategory
 * argument. initView wires a ProductListShowView over the productList field. Both request methods
 * write into that same list and then tell the view which rows changed, so the list object must not
 * be replaced. initData requests page 1, and the view's load-more callback requests later pages. A
 * category whose name equals the literal compared in both places goes to the often-buy endpoint;
 * any other goes to the category endpoint with the category id. Both callbacks handle results the
 * same way and close the loading dialog when they finish.
 */
package com.app.yuanshi.screen.homemenu;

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
import com.app.yuanshi.data.CategoryHome;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.screen.search.SearchTitleActivity;
import com.app.yuanshi.view.ProductListShowView;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HomeProductListFragment extends BaseFragment {
    private HomeMenuManageActivity mainActivity;
    View search_productListView;
    private CategoryHome category;
    /**
     * Shared with productShowLayout; the callbacks clear or append in place so the view keeps
     * seeing the same instance.
     */
    private List<ProductInfoBean> productList=new ArrayList<>();
    /**
     * Passed as the sort field of both requests; starts empty.
     */
    private String orderby="";
    SmartRefreshLayout search_smartRefresh;
    TextView emptyText;
    private ImageView searchview_back;//返回图标
    private LinearLayout product_emptyLy;
    private LinearLayout search_Ly;
    private TextView searchlist_searchcontent;

    ProductListShowView productShowLayout;
    /**
     * Sent with every request; starts as an empty string.
     */
    private String searchKeyword="";//搜索关键词
    @Override
    public void initView(View view) {
        // The cast requires the fragment to be hosted by HomeMenuManageActivity; the activity is
        // used as the context for opening search.
        mainActivity = (HomeMenuManageActivity) this.getActivity();
        emptyText = (TextView) view.findViewById(R.id.emptyText);
        emptyText.setText("暂无数据");
        searchview_back = (ImageView) view.findViewById(R.id.searchlist_back);
        searchlist_searchcontent=(TextView)view.findViewById(R.id.searchlist_searchcontent);
        search_Ly=(LinearLayout)view.findViewById(R.id.search_Ly);
        search_smartRefresh = (SmartRefreshLayout) view.findViewById(R.id.search_smartRefresh);
        search_productListView=view.findViewById(R.id.searchProductListView);
        // The list and the empty layout both start hidden, and a response shows exactly one of
        // them.
        search_productListView.setVisibility(View.GONE);
        product_emptyLy = (LinearLayout) view.findViewById(R.id.product_emptyLy);
        product_emptyLy.setVisibility(View.GONE);
        // Built with the current user from app; the page numbers it passes to
        // loadMoreProductListener drive the appending branch of the callbacks.
        productShowLayout = new ProductListShowView(search_productListView,app,mContext,app.getUserInfo(),productList);
        productShowLayout.setItemListener(new ProductListShowView.IProductItemListener() {
            @Override
            public void OnClickItemViewListener(ProductInfoBean product) {
                //进入详细信息页面
                ProductManageActivity.actionStartToProductDetail(getActivity(), app.getUserInfo(), 0, product);
            }
            @Override
            public void loadMoreProductListener(int page) {
                // Reads the category field, which initData fills from the arguments. The branch
                // mirrors the one in initData but uses the page supplied by the view.
                if (category.getName().equals("常购商品")) {// 常购商品 请求远端数据
                    getOfenBuyProducts(app.getUserInfo().getId(),searchKeyword,page);
                } else {//向后台请求数据
                    getCategoryProducts(app.getUserInfo().getId(), searchKeyword, page);
                }
            }
        });
        initListener();
    }
    private void initListener(){
        searchview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeProductListFragment.this.onBackPressed();
            }
        });
        search_Ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen seeded with the text currently shown in the search bar;
                // the 0,0 transition means no animation plays.
                SearchTitleActivity.actionStart(mainActivity,app.getScreenCompanyID(),searchlist_searchcontent.getText().toString(), "search_product", 0, 0);
                mainActivity.overridePendingTransition(0,0);
            }
        });
    }
    @Override
    public void initData() {
        super.initData();
        // Without arguments no category is known, so nothing is requested and both the list and
        // the empty layout stay hidden.
        Bundle bundle = getArguments();
        if(bundle!=null) {
            category=(CategoryHome)bundle.getSerializable("homecategory");
            // Reset before the first page, so load-more works again after an earlier end-of-data
            // signal.
            productShowLayout.resetNoMoreData();
            // Shown only here for page 1, but closed by every response, including responses for
            // later pages.
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
            if (category.getName().equals("常购商品")) {// 常购商品 请求远端数据
                getOfenBuyProducts(app.getUserInfo().getId(),searchKeyword,1);
            } else {//向后台请求数据
                getCategoryProducts(app.getUserInfo().getId(), searchKeyword, 1);
            }
        }
    }
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.searchproductlist_layout;
    }
    /*
        获得products, 获得常购商品的
         */
    private void getOfenBuyProducts(int userID, final String searchKeyword, final int page){
        // Fetches one page of often-bought products for the screen company and the user.
        HttpDataRequest.getOfenbuyProducts(app.getScreenCompanyID(),userID, searchKeyword, orderby, page, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String msg, int requestCode) {
                JsonResultData resultData = JSON.parseObject(msg, JsonResultData.class);
                // Any state other than 1 leaves the list and views as they were and only closes
                // the dialog.
                if (resultData.getState() == 1) {
                    List<ProductInfoBean> newList=JSON.parseArray(resultData.getData(), ProductInfoBean.class);
                    // Page 1 replaces the whole list and re-initialises the view in grid mode. The
                    // second flag is true only when the user's audittype equals 1.
                    if(page==1){//第一页重新刷新数据列表
                        productList.clear();
                        productList.addAll(newList);
                        if(app.getUserInfo().getAudittype()!=1){
                            productShowLayout.initData(ItemProductShowViewAdapter.ITEM_GRIDLAYOUT_SHOW, false,app.isMergeCompany(),app.isSupportBuy());//初始化数据
                        }else {
                            productShowLayout.initData(ItemProductShowViewAdapter.ITEM_GRIDLAYOUT_SHOW, true,app.isMergeCompany(),app.isSupportBuy());//初始化数据
                        }
                        productShowLayout.notifyDataSetChanged();
                    }else if(page>1){//多页，
                        if(newList.size()>0){//还有新的产品
                            // New rows start at the old size: with 20 items held and 10 returned,
                            // pos is 20 and rows 20 to 29 are announced.
                            int pos=productList.size();
                            productList.addAll(newList);
                            productShowLayout.updateNotifyDataSetChanged(pos,newList.size());
                        }else{
                            // An empty later page tells the view that no more data exists; the
                            // list itself is unchanged.
                            productShowLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                    // Visibility follows the accumulated list, not the latest page, so an empty
                    // later page still shows the earlier rows.
                    if(productList.size()>0) {
                        search_productListView.setVisibility(View.VISIBLE);
                        product_emptyLy.setVisibility(View.GONE);
                    }else{
                        search_productListView.setVisibility(View.GONE);
                        product_emptyLy.setVisibility(View.VISIBLE);
                    }
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
            @Override
            public void error(Call call, Exception e, int requestCode) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                // A failure hides the list even when earlier pages are already held in
                // productList.
                search_productListView.setVisibility(View.GONE);
                product_emptyLy.setVisibility(View.VISIBLE);
            }
        });
    }
    /*
    获得products,获得首页的一级栏目的
     */
    private void getCategoryProducts(int userID, final String searchKeyword, final int page){
        // Same handling as the often-buy request; only the endpoint differs, and the category id
        // is sent along.
        HttpDataRequest.getHomeCategoryProducts(app.getScreenCompanyID(),userID, category.getId(), searchKeyword,  orderby, page, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String msg, int requestCode) {
                JsonResultData resultData = JSON.parseObject(msg, JsonResultData.class);
                if (resultData.getState() == 1) {
                    List<ProductInfoBean> newList=JSON.parseArray(resultData.getData(), ProductInfoBean.class);
                    if(page==1){//第一页重新刷新数据列表
                        productList.clear();
                        productList.addAll(newList);
                        if(app.getUserInfo().getAudittype()!=1){
                            productShowLayout.initData(ItemProductShowViewAdapter.ITEM_GRIDLAYOUT_SHOW, false,app.isMergeCompany(),app.isSupportBuy());//初始化数据
                        }else {
                            productShowLayout.initData(ItemProductShowViewAdapter.ITEM_GRIDLAYOUT_SHOW, true,app.isMergeCompany(),app.isSupportBuy());//初始化数据
                        }
                        productShowLayout.notifyDataSetChanged();
                    }else if(page>1){//多页，
                        if(newList.size()>0){//还有新的产品
                            int pos=productList.size();
                            productList.addAll(newList);
                            productShowLayout.updateNotifyDataSetChanged(pos,newList.size());
                        }else{
                            productShowLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                    if(productList.size()>0) {
                        search_productListView.setVisibility(View.VISIBLE);
                        product_emptyLy.setVisibility(View.GONE);
                    }else{
                        search_productListView.setVisibility(View.GONE);
                        product_emptyLy.setVisibility(View.VISIBLE);
                    }
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
            @Override
            public void error(Call call, Exception e, int requestCode) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                search_productListView.setVisibility(View.GONE);
                product_emptyLy.setVisibility(View.VISIBLE);
            }
        });
    }
}
