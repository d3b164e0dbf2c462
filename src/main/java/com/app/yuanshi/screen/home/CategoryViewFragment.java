/*
 * Shows a category list beside a paged product list for the selected category. Categories come
 * from the fragment arguments under "secondCategoryList" each time initGetData runs, both from
 * initData and whenever the fragment is shown again. Picking a category, pulling to refresh and
 * loading more all call updateProductData with the shared loadPage counter. The first page
 * replaces the products and later pages append them, and a failed request rolls the counter back.
 * The loading dialog is shown before first-page loads and closed in every success and error
 * callback.
 */
package com.app.yuanshi.screen.home;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.yuanshi.adapter.ItemCategoryProductAdapter;
import com.app.yuanshi.adapter.ItemPublicFirstCategoryAdapter;
import com.app.yuanshi.adapter.StaggerDecoration;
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
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 分类浏览
 */
public class CategoryViewFragment extends BaseFragment {

    private RecyclerView categoryTopRv;
    /**
     * Adapter over secondCategoryList; its selection index marks which category is highlighted.
     */
    ItemPublicFirstCategoryAdapter secondCategoryAdapter;

    LinearLayout category_searchview;
    SmartRefreshLayout catrgory_smartRefresh;

    RecyclerView categoryProductsList;
    private ItemCategoryProductAdapter categoryProductAdapter;

    /**
     * These two layouts are both hidden while a first page loads, and exactly one is visible after
     * a successful load.
     */
    LinearLayout category_productLy;
    LinearLayout catgory_empty_ly;

    /**
     * Hosting activity, used to open search and product detail, to pop the back stack and to hide
     * the mainBtn radio button.
     */
    MainActivity qixinMainActivity;
    //一级目录列表
    private List<CategoryShop> secondCategoryList=new ArrayList<>();
    /**
     * Shared by reference with categoryProductAdapter and changed in place, so the adapter sees
     * every clear and addAll.
     */
    private List<ProductInfoBean> categoryProductList=new ArrayList<>();


    //选中的2级分类
    CategoryShop selectCategory;
    /**
     * One-based page of the latest request; load-more raises it before sending, and failure
     * handling lowers it again.
     */
    private int loadPage=1;

    @Override
    public void initView(View view) {
        qixinMainActivity= (MainActivity) getActivity();
        categoryTopRv=view.findViewById(R.id.categoryTopRv);
        category_searchview=view.findViewById(R.id.category_searchview);
        catrgory_smartRefresh=view.findViewById(R.id.catrgory_smartRefresh);
        categoryProductsList=view.findViewById(R.id.categoryProductsList);
        category_productLy=view.findViewById(R.id.category_productLy);
        category_productLy.setVisibility(View.GONE);
        catgory_empty_ly=view.findViewById(R.id.catgory_empty_ly);
        catgory_empty_ly.setVisibility(View.GONE);

        // Both adapters must exist before initGetData, which notifies secondCategoryAdapter and
        // may start updateProductData.
        initFirstCategoryRv();
        initProductRv();
        updateRefresh();
        category_searchview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                SearchTitleActivity.actionStart(qixinMainActivity,app.getScreenCompanyID(),"","search_product",0, 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        qixinMainActivity.getSupportFragmentManager().popBackStack();
    }

    //一级列表
    private void initFirstCategoryRv(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        categoryTopRv.setLayoutManager(layoutManager);
        secondCategoryAdapter = new ItemPublicFirstCategoryAdapter(mContext,secondCategoryList);
        categoryTopRv.setAdapter(secondCategoryAdapter);
        secondCategoryAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object itemObject, int postion) {
                // Sets the highlight and the selected category, then resets to page 1 so the new
                // category's results replace the old ones instead of being appended.
                secondCategoryAdapter.setSelection(postion);
                selectCategory = secondCategoryList.get(postion);
                //刷新数据
                secondCategoryAdapter.notifyDataSetChanged();
                loadPage=1;
                //刷新列表
                category_productLy.setVisibility(View.GONE);
                catgory_empty_ly.setVisibility(View.GONE);
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext,R.drawable.loading);
                updateProductData(loadPage, selectCategory.getId());
            }
        });
    }

    private void updateRefresh(){

        // These listeners read selectCategory, which is only assigned once the arguments hold a
        // category or one is clicked.
        catrgory_smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPage=1;
                updateProductData(loadPage, selectCategory.getId());
            }
        });
        catrgory_smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request: after pages 1 and 2 it becomes 3, and if page 3 fails
                // it drops back to 2 so the next load-more asks for 3 again.
                loadPage++;
                updateProductData(loadPage, selectCategory.getId());
            }
        });
    }

    //获取数据
    private void updateProductData(final int page, int sencondcategId) {
        HttpDataRequest.getShopCategoryProductList(app.getScreenCompanyID(), page, app.getUserInfo().getId(), 0, sencondcategId, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String dataString,int resultCode) {
                JsonResultData jsonResultData = JSON.parseObject(dataString,JsonResultData.class);
                // Only state 1 is handled as usable data; any other state goes to the failure
                // branch below.
                if (jsonResultData.getState()==1){
                    List<ProductInfoBean> productInfoBeans=JSON.parseArray(jsonResultData.getData(),ProductInfoBean.class);

                    // Page 1 clears and redraws everything, while later pages notify only the
                    // inserted range, e.g. with 20 items held and 10 new ones,
                    // notifyItemRangeInserted(20, 10).
                    if (page==1){
                        categoryProductList.clear();
                        if(productInfoBeans.size()>0){
                            categoryProductList.addAll(productInfoBeans);
                        }
                        catrgory_smartRefresh.finishRefresh(true);
                        categoryProductAdapter.notifyDataSetChanged();
                    }else{
                        if(productInfoBeans.size()>0){
                            int position = categoryProductList.size();
                            categoryProductList.addAll(productInfoBeans);
                            catrgory_smartRefresh.finishLoadMore(true);
                            categoryProductAdapter.notifyItemRangeInserted(position, productInfoBeans.size());
                        }else{
                            // An empty later page ends paging; loadPage stays at that page number.
                            catrgory_smartRefresh.finishLoadMoreWithNoMoreData();
                        }
                    }

                    //加载完成
                    if (categoryProductList.size()>0){
                        category_productLy.setVisibility(View.VISIBLE);
                        catgory_empty_ly.setVisibility(View.GONE);
                    }else{
                        category_productLy.setVisibility(View.GONE);
                        catgory_empty_ly.setVisibility(View.VISIBLE);
                    }

                }else{
                    // Rolls back only if loadPage still equals this request's page, so a newer
                    // refresh that already reset it to 1 is not overwritten.
                    if (page>1 && loadPage==page){
                        loadPage=page-1;
                    }
                    // Both finish calls are made because the failed request may have come from
                    // either refresh or load-more.
                    catrgory_smartRefresh.finishLoadMore(true);
                    catrgory_smartRefresh.finishRefresh(true);
                }

                // Closed on every success path, including refresh and load-more, where no dialog
                // was opened.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e,int resultCode) {
                Toast.makeText(mContext,e.getMessage(),Toast.LENGTH_SHORT).show();
                if (page>1 && loadPage==page){
                    loadPage=page-1;
                }
                catrgory_smartRefresh.finishLoadMore(true);
                catrgory_smartRefresh.finishRefresh(true);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }


    //初始化商品列表
    private void initProductRv(){
        // Span count 1 gives a single column.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        categoryProductsList.setLayoutManager(layoutManager);
        StaggerDecoration decoration = new StaggerDecoration();
        categoryProductsList.addItemDecoration(decoration);
        categoryProductAdapter = new ItemCategoryProductAdapter(mContext, categoryProductList);
        categoryProductAdapter.setUser(app.getUserInfo());
        categoryProductAdapter.setShowAddcart(app.isSupportBuy());
        // Prices are hidden only when a user exists whose audittype is not 1; with no user the
        // adapter keeps its own default.
        if (app.getUserInfo()!=null && app.getUserInfo().getAudittype()!=1){
            categoryProductAdapter.setIsshowPrice(false);
        }

        categoryProductAdapter.setiItemProductClickListener(new ItemCategoryProductAdapter.IItemProductClickListener() {
            @Override
            public void OnItemClick(ProductInfoBean productInfoBean) {
                //跳转到详情
                ProductManageActivity.actionStartToProductDetail(qixinMainActivity, app.getUserInfo(),0,productInfoBean);
            }
        });
        categoryProductsList.setAdapter(categoryProductAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the categories are reloaded from the arguments,
        // which reselects the first category and page 1.
        if (!hidden){
            qixinMainActivity.radioBtnVis(View.GONE,R.id.mainBtn);
            initGetData();
        }
    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.categoryview_layout;
    }

    //获取传递过来的数据
    private void initGetData(){
        //清理数据
        secondCategoryList.clear();
        // If the arguments are missing or empty, the category list stays cleared and
        // selectCategory keeps its earlier value.
        Bundle bundle = getArguments();
        if (bundle!=null){
            List<CategoryShop> mcategoryinfoList = (List<CategoryShop>) bundle.getSerializable("secondCategoryList");
            if (mcategoryinfoList!=null && mcategoryinfoList.size()>0){
                secondCategoryList.addAll(mcategoryinfoList);
                secondCategoryAdapter.setSelection(0);
                selectCategory=secondCategoryList.get(0);
                loadPage=1;
                // 刷新列表
                category_productLy.setVisibility(View.GONE);
                catgory_empty_ly.setVisibility(View.GONE);
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext,R.drawable.loading);
                updateProductData(loadPage, selectCategory.getId());
            }
        }
        // Notifies even when nothing was added, so old category rows disappear after the clear.
        secondCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        initGetData();
    }

}
