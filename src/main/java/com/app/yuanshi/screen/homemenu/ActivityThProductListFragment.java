/*
 * Shows a horizontal row of sub-category tabs above a two-column staggered grid of products for
 * the home category passed in the fragment arguments. initData reads that category, fetches its
 * first-level categories, puts a synthetic entry with id 0 at the front and selects it, then loads
 * page 1 of products for id 0. Tapping a tab marks only that tab as chosen, resets paging and
 * reloads the products. The load-more gesture requests the next page for the selected tab. Both
 * adapters hold the same list instances this fragment keeps, so the lists are changed in place and
 * the adapters are then notified.
 */
package com.app.yuanshi.screen.homemenu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.Logger;
import com.app.yuanshi.adapter.ItemProductShowViewAdapter;
import com.app.yuanshi.adapter.ItemThCategoryTitleAdapter;
import com.app.yuanshi.adapter.StaggerDecoration;
import com.app.yuanshi.data.CategoryHome;
import com.app.yuanshi.data.CategoryShop;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.screen.search.SearchTitleActivity;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ActivityThProductListFragment extends BaseFragment
{

    /**
     * Cast from the hosting activity; this throws ClassCastException if the fragment is attached
     * to any other activity type. It is used as the launching context for the search screen.
     */
    private HomeMenuManageActivity mainActivity;

    /**
     * Set only in initData from the "homecategory" argument; both network calls read
     * category.getId(), so they must not run before it is set.
     */
    private CategoryHome category;
    /**
     * The tab adapter is built around this exact list, so it is cleared and refilled, never
     * reassigned.
     */
    private List<CategoryShop> firstCategoryList = new ArrayList<>();
    /**
     * Tab whose products are shown; id 0 is the synthetic first entry. It stays null until the
     * first category response arrives, and load-more checks for that.
     */
    private CategoryShop selectCategoryShop;
    private List<ProductInfoBean> productList = new ArrayList<>();

    /**
     * 1-based page number: 1 replaces productList, and anything greater appends to it. Load-more
     * increments it before the request and the error path steps it back.
     */
    private int loadPage = 1;

    private ImageView thBack;
    private LinearLayout thSearchLy;

    RecyclerView thCategoryRv;
    RecyclerView teCategotyProductRv;
    SmartRefreshLayout th_smartRefresh;
    StaggerDecoration gridItemDecoration;  //网格模式 商品间距样式

    @Override
    protected int getLayoutViewResourseId() { return R.layout.homethproductlist_layout; }

    @Override
    public void initView(View v)
    {
        mainActivity = (HomeMenuManageActivity) getActivity();
        thBack = v.findViewById(R.id.thBack);
        thSearchLy = v.findViewById(R.id.thSearchLy);
        thCategoryRv = v.findViewById(R.id.thCategoryRv);
        teCategotyProductRv = v.findViewById(R.id.teCategotyProductRv);
        th_smartRefresh = v.findViewById(R.id.th_smartRefresh);
        // Pull-to-refresh is off; only the load-more gesture is used.
        th_smartRefresh.setEnableRefresh(false);
        // The adapters are attached to the still-empty lists before any data is requested, so the
        // callbacks only need to notify them.
        initCategoryMenu();
        initProductList();
        initListener();
    }

    private void initCategoryMenu(){
        LinearLayoutManager cateLayoutManage = new LinearLayoutManager(mContext);
        cateLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);  //布局方向
        thCategoryRv.setLayoutManager(cateLayoutManage);
        //设置菜单类别
        ItemThCategoryTitleAdapter thCategoryTitleAdapter = new ItemThCategoryTitleAdapter(mContext,firstCategoryList);
        thCategoryRv.setAdapter(thCategoryTitleAdapter);
        thCategoryTitleAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object item, int position) {
                selectCategoryShop = (CategoryShop) item;
                // Paging restarts for the new tab, and the no-more-data flag is cleared so
                // load-more works again after the previous tab ran out.
                loadPage = 1;
                th_smartRefresh.setNoMoreData(false);
                // Keeps exactly one tab marked chosen by matching on id, so a stale selection
                // never stays highlighted.
                for(CategoryShop categoryShop:firstCategoryList){
                    if(categoryShop.getId() == selectCategoryShop.getId()){
                        categoryShop.setChose(true);
                    }else{
                        categoryShop.setChose(false);
                    }
                }
                thCategoryTitleAdapter.notifyDataSetChanged();
                getCategoryShopProduct(selectCategoryShop.getId());
            }
        });
    }

    private void initProductList(){
        LinearLayoutManager teProductLayoutManage = new LinearLayoutManager(mContext);
        teProductLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        teCategotyProductRv.setLayoutManager(teProductLayoutManage);
        // Removes a decoration left by an earlier call so repeated calls do not stack the spacing;
        // on the first call the field is still null.
        if(gridItemDecoration!=null)teCategotyProductRv.removeItemDecoration(gridItemDecoration);
        ItemProductShowViewAdapter productShowViewAdapter = new ItemProductShowViewAdapter(mContext,productList);
        productShowViewAdapter.setShowType(ItemProductShowViewAdapter.ITEM_GRIDLAYOUT_SHOW);
        teCategotyProductRv.setAdapter(productShowViewAdapter);
        productShowViewAdapter.setUser(app.getUserInfo());
        // Prices are hidden only when a user exists and its audit type is not 1. With no user, or
        // audit type 1, they are shown.
        if(app.getUserInfo()!=null && app.getUserInfo().getAudittype()!=1){
            productShowViewAdapter.setShowPrice(false);
        }else{
            productShowViewAdapter.setShowPrice(true);
        }
        productShowViewAdapter.setSupportBuy(app.isSupportBuy());
        productShowViewAdapter.setShowscqy(app.isMergeCompany());
        // Two columns, scrolling vertically; this replaces the linear manager set above.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        teCategotyProductRv.setLayoutManager(layoutManager);
        //设置商品间隔样式
        gridItemDecoration = new StaggerDecoration();
        teCategotyProductRv.addItemDecoration(gridItemDecoration);
        productShowViewAdapter.notifyDataSetChanged();
        teCategotyProductRv.setAdapter(productShowViewAdapter);
        productShowViewAdapter.setItemProductShowListener(new ItemProductShowViewAdapter.ItemProductShowListener() {
            @Override
            public void onItemViewClick(ProductInfoBean productItem, int position) {
                ProductManageActivity.actionStartToProductDetail(getActivity(), app.getUserInfo(), 0, productItem);
            }
            @Override
            public void updateItemNotifyItem(int position) {
                // Lets the adapter refresh a single cell after changing that item's state, instead
                // of redrawing the whole grid.
                teCategotyProductRv.getAdapter().notifyItemChanged(position);
            }
        });
    }

    private void initListener()
    {
        th_smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Before categories load there is nothing to page through, so the spinner is
                // stopped and no request is sent.
                if(selectCategoryShop == null){
                    refreshLayout.finishLoadMore();
                    return;
                }
                // Advanced before the request; getCategoryShopProduct's error callback rolls it
                // back so a retry asks for the same page.
                loadPage++;
                getCategoryShopProduct(selectCategoryShop.getId());
            }
        });

        thBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        thSearchLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTitleActivity.actionStart(mainActivity,app.getScreenCompanyID(),"","search_product",0,0);
                // Zero animation resources turn off the transition animation when the search
                // screen opens.
                mainActivity.overridePendingTransition(0,0);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments nothing is loaded and the screen stays empty.
        if(bundle!=null){
            category = (CategoryHome) bundle.getSerializable("homecategory");
            getFirstCategory();
        }
    }

    /**
     * Clears the tab list, then adds a single entry with id 0 that is already chosen and selected.
     * It runs at the start of every category response, so a repeat response replaces the tabs
     * instead of duplicating them.
     */
    private void addAllCatogory(){
        CategoryShop categoryAll = new CategoryShop();
        categoryAll.setChose(true);
        categoryAll.setId(0);
        categoryAll.setName("全部商品");
        firstCategoryList.clear();
        firstCategoryList.add(categoryAll);
        selectCategoryShop = categoryAll;
    }

    private void getFirstCategory(){
        // On state 1 the dialog stays open here; getCategoryShopProduct shows it again and closes
        // it in its own callback.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getHomeMenuFirstCategory(app.getScreenCompanyID(), category.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                addAllCatogory();
                JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);
                if (jsonResultData.getState() == 1) {
                    List<CategoryShop> categoryShopList = JSON.parseArray(jsonResultData.getData(), CategoryShop.class);
                    firstCategoryList.addAll(categoryShopList);
                    thCategoryRv.getAdapter().notifyDataSetChanged();
                    // Requests the id 0 entry with the current loadPage, which is 1 on the first
                    // load.
                    getCategoryShopProduct(0);
                } else {
                    Logger.e("没有商品");
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    private void getCategoryShopProduct(int id){
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        // getUserInfo() is dereferenced directly, so this request requires a logged-in user. The
        // category id and tab id select the products, and loadPage selects the page.
        HttpDataRequest.homeMenuCategoryIdProducts(app.getScreenCompanyID(), app.getUserInfo().getId(), category.getId(),id, "", loadPage, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);
                if (jsonResultData.getState() == 1) {
                    List<ProductInfoBean> productInfoBeans = JSON.parseArray(jsonResultData.getData(), ProductInfoBean.class);
                    // For page 1 the list is replaced. For a later page the items are appended:
                    // with 20 items shown and 10 returned, the range inserted starts at 20 with
                    // count 10.
                    if(loadPage == 1 ) {
                        productList.clear();
                        productList.addAll(productInfoBeans);
                        teCategotyProductRv.getAdapter().notifyDataSetChanged();
                    }else if(loadPage > 1) {
                        if(productInfoBeans.size()>0) {
                            int startPosition = productList.size();
                            productList.addAll(productInfoBeans);
                            teCategotyProductRv.getAdapter().notifyItemRangeInserted(startPosition,productInfoBeans.size());
                        }else {
                            // An empty later page means the end of the data, and the footer
                            // switches to its no-more-data state.
                            th_smartRefresh.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
                // Runs for every success, whatever the state, so the dialog and the load-more
                // spinner never stay open after a response.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                th_smartRefresh.finishLoadMore();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // Page 1 is never decremented, so the counter cannot drop below 1.
                if(loadPage > 1) loadPage--;
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                th_smartRefresh.finishLoadMore(false);
            }
        });
    }
}
