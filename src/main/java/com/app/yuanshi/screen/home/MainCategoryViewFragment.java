/*
 * Shows a two-level category browser: a vertical list of top categories, a horizontal row of child
 * category labels, and a paged list of products for the chosen child. Each time the fragment is
 * shown (initData, or onHiddenChanged when it becomes visible), the top list is refilled from the
 * fragment arguments and the children of the selected top category are fetched. A successful child
 * fetch selects the first entry and requests page 1 of its products. Tapping a top category or a
 * child label restarts the chain from that level, and pulling up loads the next page. The
 * callbacks share selectCategory, selectSecond and loadPage, plus three lists that back the
 * adapters and are changed in place before each notify.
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
import com.app.yuanshi.adapter.ItemCategoryLabelAdapter;
import com.app.yuanshi.adapter.ItemCategoryProductAdapter;
import com.app.yuanshi.adapter.ItemPublicFirstCategoryAdapter;
import com.app.yuanshi.adapter.StaggerDecoration;
import com.app.yuanshi.data.CategoryShop;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.dsyl.ylyt.drugshop.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 商家首页分类界面
 */
public class MainCategoryViewFragment extends BaseFragment {

    /**
     * Pull-down refresh is disabled in initView, so this layout is only used for pull-up paging of
     * products.
     */
    SmartRefreshLayout catrgoryProduct_smartRefresh;

    /**
     * Empty-state panel, shown when a successful child fetch returns no entries or when the
     * product list ends up empty.
     */
    LinearLayout catgory_empty_ly;
    LinearLayout secondCategoryLy;

    MainActivity qixinMainActivity;
    private RecyclerView categoryTopRv;
    RecyclerView  secondcategoryRV,secondProductRv;
    private List<CategoryShop> topCategoryDataList = new ArrayList<>();

    private List<CategoryShop> secondCategoryList = new ArrayList<>();
    /**
     * Current top category; its id is sent with every product request, so it must be set before
     * updateProductData runs.
     */
    CategoryShop selectCategory;
    ItemPublicFirstCategoryAdapter firstCategoryAdapter;

    private ItemCategoryLabelAdapter secondCategoryAdapter;
    /**
     * Current child category; it is null until a successful child response selects one, and while
     * it is null, load-more finishes without requesting.
     */
    private CategoryShop selectSecond;

    private List<ProductInfoBean> categoryProductList=new ArrayList<>();
    /**
     * Last product page requested; reset to 1 when the top or child selection changes, incremented
     * by load-more, and stepped back when that page fails.
     */
    int loadPage=1;
    /**
     * Index of the highlighted top category, read from the arguments and compared on click so that
     * tapping the selected row again does nothing.
     */
    private int selectCategotypos;
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.publiccategory_layout;
    }

    @Override
    public void initView(View mContentView) {
        qixinMainActivity= (MainActivity) getActivity();
        categoryTopRv = (RecyclerView) mContentView.findViewById(R.id.categoryTopRv);
        secondcategoryRV = (RecyclerView) mContentView.findViewById(R.id.secondcategoryRV);
        secondCategoryLy=(LinearLayout) mContentView.findViewById(R.id.secondCategoryLy);
        secondCategoryLy.setVisibility(View.GONE);

        catgory_empty_ly=(LinearLayout) mContentView.findViewById(R.id.catgory_empty_ly);
        catgory_empty_ly.setVisibility(View.GONE);

        catrgoryProduct_smartRefresh = (SmartRefreshLayout) mContentView.findViewById(R.id.catrgoryProduct_smartRefresh);
        secondProductRv = (RecyclerView) mContentView.findViewById(R.id.secondProductRv);
        catrgoryProduct_smartRefresh.setEnableRefresh(false);
        initFirstCategoryRv();
        initSecondCategoryRv();
        catrgoryProduct_smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore( RefreshLayout refreshLayout) {
                if (selectSecond == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // The page is incremented before the request so that the failure paths can compare
                // loadPage with the requested page and undo the increment.
                loadPage=loadPage+1;
                updateProductData(loadPage,selectSecond.getId());
            }
        });
    }

    private void initFirstCategoryRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        categoryTopRv.setLayoutManager(layoutManager);
        firstCategoryAdapter = new ItemPublicFirstCategoryAdapter(mContext, topCategoryDataList);
        categoryTopRv.setAdapter(firstCategoryAdapter);
        firstCategoryAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object o, int position) {
                // Example: arguments selected index 2; tapping row 2 does nothing, while tapping
                // row 4 moves the highlight and hides both panels until the child response decides
                // which one to show.
                if (selectCategotypos != position) {
                    selectCategotypos = position;
                    firstCategoryAdapter.setSelection(position);
                    selectCategory = topCategoryDataList.get(position);
                    firstCategoryAdapter.notifyDataSetChanged();
                    secondCategoryLy.setVisibility(View.GONE);
                    catgory_empty_ly.setVisibility(View.GONE);
                    updateSecondCategoryData(selectCategory.getId());
                }
            }
        });

    }

    /**
     * Fetches the children of one top category, rebuilds secondCategoryList, and on success chains
     * to the first page of products; it also hides the old product list so that products of the
     * previous category are not shown while the request runs.
     */
    private void updateSecondCategoryData(int selectCategotyId) {
        loadPage=1;
        secondProductRv.setVisibility(View.GONE);
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getChildCategory(app.getBasicCompanyID(), selectCategotyId, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int requestCode) {
                JsonResultData resultData= JSON.parseObject(result,JsonResultData.class);
                // Cleared before the state check, so a response with a state other than 1 leaves
                // no child selected and load-more does nothing.
                selectSecond = null;
                if (resultData.getState() == 1) {
                    List<CategoryShop> childCategoryList = JSON.parseArray(resultData.getData(), CategoryShop.class);
                    secondCategoryList.clear();

                    // A "全部" entry with id 0 is prepended only when there is more than one child.
                    // Example: 3 children give 4 labels with the id-0 entry first and selected; 1
                    // child gives a single label, which is selected directly.
                    if (childCategoryList.size()>1){
                        CategoryShop allshop =new CategoryShop();
                        allshop.setName("全部");
                        allshop.setId(0);
                        allshop.setCompanyid(app.getBasicCompanyID());
                        secondCategoryList.add(allshop);
                    }
                    secondCategoryList.addAll(childCategoryList);

                    if (secondCategoryList.size()>0) {
                        selectSecond=secondCategoryList.get(0);
                        secondCategoryList.get(0).setChose(true);
                        secondCategoryLy.setVisibility(View.VISIBLE);
                        catgory_empty_ly.setVisibility(View.GONE);

                    } else {
                        secondCategoryLy.setVisibility(View.GONE);
                        catgory_empty_ly.setVisibility(View.VISIBLE);
                    }
                }
                // Runs for any state, so with a state other than 1 the adapter is notified about
                // an unchanged list.
                secondCategoryAdapter.notifyDataSetChanged();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                // When this response has no entries or a state other than 1, selectSecond is
                // cleared, so no products are loaded.
                if (selectSecond != null) {
                    updateProductData(loadPage,selectSecond.getId());
                }
            }
            @Override
            public void error(Call call, Exception exception, int requestCode) {
                // On a transport error, no products are requested and the product list stays
                // hidden from the start of this method.
                Toast.makeText(mContext,exception.getMessage(),Toast.LENGTH_SHORT).show();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    /**
     * Wires the horizontal label row and the product list, whose adapters hold secondCategoryList
     * and categoryProductList directly.
     */
    private void initSecondCategoryRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        secondcategoryRV.setLayoutManager(layoutManager);
        secondCategoryAdapter = new ItemCategoryLabelAdapter(mContext, secondCategoryList);
        secondcategoryRV.setAdapter(secondCategoryAdapter);

        secondCategoryAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object item, int position) {
                // Chosen flags are set by comparing ids, not object references; tapping the
                // already chosen label still reloads page 1.
                selectSecond= (CategoryShop) item;
                loadPage=1;
                for (CategoryShop shop:secondCategoryList){
                    if (shop.getId()==selectSecond.getId()){
                        shop.setChose(true);
                    }else {
                        shop.setChose(false);
                    }
                }
                secondCategoryAdapter.notifyDataSetChanged();
                updateProductData(loadPage,selectSecond.getId());
            }
        });

        //单列瀑布流布局
        StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        // A staggered grid with one span, so products are shown in a single vertical column.
        secondProductRv.setLayoutManager(layoutManager1);
        StaggerDecoration decoration = new StaggerDecoration();
        secondProductRv.addItemDecoration(decoration);
        // The adapter holds categoryProductList itself, so updateProductData changes that list and
        // then notifies through getAdapter().
        ItemCategoryProductAdapter pAdapter = new ItemCategoryProductAdapter(mContext, categoryProductList);
        pAdapter.setUser(app.getUserInfo());
        pAdapter.setShowAddcart(app.isSupportBuy());
        // Prices are hidden only when a user exists and the audit type is not 1; with no user, the
        // adapter's default price setting is kept.
        if (app.getUserInfo()!=null){
            if ( app.getUserInfo().getAudittype() != 1) {
                //审核类型不为1时不展示价格
                pAdapter.setIsshowPrice(false);
            }
        }

        pAdapter.setiItemProductClickListener(new ItemCategoryProductAdapter.IItemProductClickListener() {
            @Override
            public void OnItemClick(ProductInfoBean productBean) {
                //产品详情界面
                ProductManageActivity.actionStartToProductDetail(qixinMainActivity,app.getUserInfo(),0,productBean);
            }
        });
        secondProductRv.setAdapter(pAdapter);


    }

    /**
     * Requests one page of products for the current top category and the given child id (0 for the
     * "全部" entry); page 1 replaces the list, and later pages append to it. Both app.getUserInfo()
     * and selectCategory are dereferenced here, so both must be non-null.
     */
    private void updateProductData(int upLoadPage, int id) {
        if (upLoadPage==1){
            // The dialog is shown only for the first page; later pages rely on the refresh
            // layout's load-more footer.
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        }
        HttpDataRequest.getShopCategoryProductList(app.getScreenCompanyID(), upLoadPage, app.getUserInfo().getId(), selectCategory.getId(), id, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int requestCode) {
                JsonResultData resultData= JSON.parseObject(result,JsonResultData.class);
                if (resultData.getState() == 1) {
                    List<ProductInfoBean> resultList = JSON.parseArray(resultData.getData(), ProductInfoBean.class);
                    if (upLoadPage == 1) {
                        // Clears the no-more-data flag so that a new selection can page again
                        // after a previous one reached its end.
                        catrgoryProduct_smartRefresh.setNoMoreData(false);
                        categoryProductList.clear();
                        if (resultList.size() > 0) {
                            categoryProductList.addAll(resultList);
                            catrgoryProduct_smartRefresh.finishRefresh(true);
                        }
                        secondProductRv.getAdapter().notifyDataSetChanged();
                    } else {
                        if (resultList.size() > 0) {
                            // Example: with 20 items present and 10 returned, the adapter is told
                            // about 10 insertions starting at position 20.
                            int headercount = categoryProductList.size();
                            categoryProductList.addAll(resultList);
                            catrgoryProduct_smartRefresh.finishLoadMore(true);
                            secondProductRv.getAdapter().notifyItemRangeInserted(headercount, resultList.size());
                        } else {
                            //没有数据，显示完毕
                            catrgoryProduct_smartRefresh.finishLoadMoreWithNoMoreData();
                        }
                    }
                    // Visibility depends on the whole list, so an empty later page keeps the
                    // earlier items visible.
                    if (categoryProductList.size()>0){
                        secondProductRv.setVisibility(View.VISIBLE);
                        catgory_empty_ly.setVisibility(View.GONE);
                    }else {
                        secondProductRv.setVisibility(View.GONE);
                        catgory_empty_ly.setVisibility(View.VISIBLE);
                    }
                } else {
                    //加载失败
                    if (upLoadPage > 1 && loadPage == upLoadPage) {
                        // The page is stepped back only if no newer action changed loadPage.
                        // Example: a failed page 3 restores loadPage to 2, so the next pull asks
                        // for page 3 again; if the selection changed in the meantime, loadPage is
                        // already 1 and is left alone.
                        loadPage = upLoadPage - 1;
                    }
                    // Load-more is finished for a failed first page as well, where it has no
                    // visible effect.
                    catrgoryProduct_smartRefresh.finishLoadMore(true);
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception exception, int requestCode) {
                Toast.makeText(mContext,exception.getMessage(),Toast.LENGTH_SHORT).show();
                // Same rollback rule as for a state other than 1, applied to transport errors.
                if (upLoadPage > 1 && loadPage == upLoadPage) {
                    loadPage = upLoadPage - 1;
                }
                catrgoryProduct_smartRefresh.finishLoadMore(true);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every time the fragment is revealed, the activity's category button is updated and the
        // data is reloaded from the arguments, so the child selection resets to the first entry.
        if (!hidden) {
            qixinMainActivity.radioBtnVis(0,R.id.categoryBtn);
            initGetData();
        }
    }
    /**
     * Refills the top list from the arguments; the int stored under "categotyId" is used as a list
     * index, so it must be within 0 to size-1, or get() throws.
     */
    private void initGetData() {
        topCategoryDataList.clear();
        Bundle bundle=this.getArguments();
        if (bundle!=null){
            List<CategoryShop> categorys= (List<CategoryShop>) bundle.getSerializable("categoryList");
            selectCategotypos=bundle.getInt("categotyId");
            if (categorys!=null&&categorys.size()>0){
                topCategoryDataList.addAll(categorys);
                firstCategoryAdapter.setSelection(selectCategotypos);
                selectCategory=topCategoryDataList.get(selectCategotypos);
                secondCategoryLy.setVisibility(View.GONE);
                catgory_empty_ly.setVisibility(View.GONE);
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                // The child request is made only when the arguments hold a non-empty list;
                // otherwise the top list stays empty.
                updateSecondCategoryData(selectCategory.getId());
            }
        }
        // Notifies even when there are no arguments, so the cleared top list is shown as empty.
        firstCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        initGetData();

    }


}
