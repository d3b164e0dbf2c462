/*
 * Shows exchange activities: a horizontal strip of exchange products and a vertical list of main
 * products for one selected activity. initData fetches the activity list for the admin, selects
 * the first activity and loads page 1. When more than one activity exists, one radio button per
 * activity is added, and tapping one switches the activity and reloads from page 1. getProductData
 * reads the shared page and selectExchangeId fields at call time. Page 1 replaces both lists and
 * chooses between the empty view and the product layout; later pages append only main products,
 * driven by load-more.
 */
package com.app.yuanshi.screen.homemenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.DensityUtil;
import com.app.baseframe.widget.AnimationNestedScrollView;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.adapter.ItemDetailExchangeProductAdapter;
import com.app.yuanshi.adapter.ItemMainExchangeProductAdapter;
import com.app.yuanshi.data.ActivityExchange;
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

public class ExchangeMainProductFragment extends BaseFragment {

    RecyclerView exchangeItemRv;
    RecyclerView exchangeMainRv;
    EnjoyshopToolBar exchangeToobal;
    RadioGroup exchangeRadioGroup;
    AnimationNestedScrollView exchangeScrollView;
    /**
     * Made visible when there are no activities, or when page 1 returns no main products.
     */
    RelativeLayout noneData; //没数据的样子

    SmartRefreshLayout exchange_refresh;
    /**
     * Hidden until page 1 returns main products, and hidden again while a newly tapped activity
     * reloads.
     */
    LinearLayout productLy;  //放商品视图

    /**
     * 1-based page number. Load-more increments it before the request, and a failed request for a
     * page above 1 decrements it.
     */
    int page = 1;
    /**
     * Stays 0 until the activity list loads; then it holds the first activity's id, or the id of
     * the tapped radio button.
     */
    int selectExchangeId = 0; //选中的活动ID
    /**
     * Filled only from page 1 responses; later pages do not touch it.
     */
    List<ProductInfoBean> exchangeProductList = new ArrayList<>();
    /**
     * Replaced on page 1 and appended to on later pages.
     */
    List<ProductInfoBean> mainProductList = new ArrayList<>();

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.activityexchangemain_layout;
    }
    @Override
    public void initView(View v) {
        productLy = v.findViewById(R.id.productLy);
        productLy.setVisibility(View.GONE);
        exchange_refresh = v.findViewById(R.id.exchange_refresh);
        exchangeScrollView = v.findViewById(R.id.exchangeScrollView);
        exchangeRadioGroup = v.findViewById(R.id.exchangeRadioGroup);
        exchangeItemRv = v.findViewById(R.id.exchangeItemRv);
        exchangeMainRv = v.findViewById(R.id.exchangeMainRv);
        exchangeToobal = v.findViewById(R.id.exchangeToobal);
        noneData = v.findViewById(R.id.noneData);
        noneData.setVisibility(View.GONE);
        initActivityExchange();
        initClickListener();
    }

    private void initActivityExchange(){
        LinearLayoutManager itemLayoutManage = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        exchangeItemRv.setLayoutManager(itemLayoutManage);
        ItemDetailExchangeProductAdapter itemProductAdapter = new ItemDetailExchangeProductAdapter(mContext,exchangeProductList);
        itemProductAdapter.setSatisfy(false);
        exchangeItemRv.setAdapter(itemProductAdapter);
        // getUserInfo() is dereferenced directly here, so this screen requires a logged-in user.
        // Prices show only for audit type 1.
        if(app.getUserInfo().getAudittype()!=1){
            itemProductAdapter.setShowPrice(false);
        }else{
            itemProductAdapter.setShowPrice(true);
        }
        itemProductAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object item, int position) {
                ProductInfoBean productItem = (ProductInfoBean) item;
                // mContext is cast to Activity to start the detail screen, so it must be an
                // Activity.
                ProductManageActivity.actionStartToProductDetail((Activity) mContext, app.getUserInfo(), 0, productItem);
            }
        });

        //普通商品列表
        LinearLayoutManager mainLayoutManage = new LinearLayoutManager(mContext);
        mainLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);  //布局方向
        exchangeMainRv.setLayoutManager(mainLayoutManage);
        ItemMainExchangeProductAdapter mainExchangeProductAdapter = new ItemMainExchangeProductAdapter(mContext,mainProductList);
        mainExchangeProductAdapter.setUser(app.getUserInfo());
        mainExchangeProductAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object item, int position) {
                ProductInfoBean productItem = (ProductInfoBean) item;
                ProductManageActivity.actionStartToProductDetail((Activity) mContext, app.getUserInfo(), 0, productItem);
            }
        });
        exchangeMainRv.setAdapter(mainExchangeProductAdapter);
    }

    private void initClickListener(){
        exchangeToobal.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Refresh is disabled; only load-more drives paging.
        exchange_refresh.setEnableRefresh(false);
        exchange_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; the failure paths in getProductData step it back.
                page ++;
                getProductData();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Resets paging so the first product request replaces the lists.
        page = 1;
        getActivityExchangeList();
    }

    private void getActivityExchangeList(){
        HttpDataRequest.getActivityExchangeList(app.getAdminBean().getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData result = JSON.parseObject(response, JsonResultData.class);
                if(result.getState()==1){
                    List<ActivityExchange> exchangeList = JSON.parseArray(result.getData(), ActivityExchange.class);
                    if(exchangeList!=null && exchangeList.size()>0){
                        // The first activity is selected by default, even when it is the only one.
                        selectExchangeId = exchangeList.get(0).getId();
                        // A single activity needs no switcher, so the group is hidden.
                        if(exchangeList.size()>1) { //大于多个  才用生成视图
                            for(int i=0;i<exchangeList.size();i++){
                                RadioButton rb = new RadioButton(mContext);//一个单选框
                                setRaidBtnAttribute(rb, exchangeList.get(i).getActivityname(), exchangeList.get(i).getId());
                                // Checks the first button to match the default selection made
                                // above.
                                if(i==0)rb.setChecked(true);
                                exchangeRadioGroup.addView(rb);
                            }
                            exchangeRadioGroup.setVisibility(View.VISIBLE);
                        }else{
                            exchangeRadioGroup.setVisibility(View.GONE);
                        }
                        // Products are requested only after an activity id is known. A failed list
                        // request does nothing, so no products are ever requested in that case.
                        getProductData();
                    }else{
                        noneData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {

            }
        });
    }

    private void getProductData(){
        int user_id = 0;
        // Falls back to user id 0 when nobody is logged in.
        if(app.getUserInfo()!=null)user_id = app.getUserInfo().getId();
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.getMainExchangeProductList(page, selectExchangeId, user_id, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData result = JSON.parseObject(response, JsonResultData.class);
                if(result.getState()==1){
                    ActivityExchange activityExchange = JSON.parseObject(result.getData(),ActivityExchange.class);
                    // Page 1 replaces both lists from the same response, so switching activity
                    // never mixes in old items.
                    if(page==1){
                        exchangeProductList.clear();
                        mainProductList.clear();
                        if(activityExchange.getExchangeProductList()!=null)exchangeProductList.addAll(activityExchange.getExchangeProductList());
                        List<ProductInfoBean> tempProductLs = activityExchange.getMainProductList();
                        if(tempProductLs!=null)mainProductList.addAll(tempProductLs);
                        exchangeItemRv.getAdapter().notifyDataSetChanged();
                        exchangeMainRv.getAdapter().notifyDataSetChanged();

                        // Visibility depends only on the main product list. Exchange products
                        // alone do not make productLy visible.
                        if(tempProductLs == null || tempProductLs.size()==0){
                            noneData.setVisibility(View.VISIBLE);
                            productLy.setVisibility(View.GONE);
                        }else{
                            productLy.setVisibility(View.VISIBLE);
                            noneData.setVisibility(View.GONE);
                        }

                    }else {
                        List<ProductInfoBean> tempProductLs = activityExchange.getMainProductList();
                        // Appends main products only. With 10 items shown and 10 returned, the
                        // range inserted starts at 10 with count 10.
                        if(tempProductLs != null && tempProductLs.size()>0) {
                            int startPosition = mainProductList.size();
                            mainProductList.addAll(tempProductLs);
                            exchange_refresh.finishLoadMore(true);
                            exchangeMainRv.getAdapter().notifyItemRangeInserted(startPosition,tempProductLs.size());
                        }else {
                            // An empty later page ends paging. page keeps its advanced value, but
                            // further load-more is blocked.
                            exchange_refresh.finishLoadMoreWithNoMoreData();
                        }
                    }
                }else if(page>1){
                    page--;
                    exchange_refresh.finishLoadMore(false);
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                // Same rollback as a failed state, so a retry asks for the same page. Page 1
                // errors only close the dialog.
                if(page>1){
                    page--;
                    exchange_refresh.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * id is final because the click listener captures it. It becomes both the button's view id and
     * the activity selected on click.
     */
    private void setRaidBtnAttribute(RadioButton rdo, String name, final int id) {
        if (rdo == null)
            return;
        // getResources() needs an attached fragment; when detached the button is left unstyled but
        // is still added to the group by the caller.
        if (!this.isAdded())
            return;
        rdo.setBackgroundResource(R.drawable.btn_title_windowbg_selector);   // 设置按钮背景
        // Raw pixel padding, not converted from dp.
        rdo.setPadding(30,0,30,0);   // 设置按钮内边距
        //设置按钮内部文字的颜色
        rdo.setTextColor(getResources().getColorStateList(R.drawable.btn_title_text_selector));
        rdo.setTextAppearance(R.style.text_big16_bold);

        //设置按钮的ID
        rdo.setId(id);
        rdo.setText(name);
        rdo.setButtonDrawable(null);
        rdo.setGravity(Gravity.CENTER);
        // Zero width with weight 1 makes all buttons share the row equally; 48dp is converted to
        // pixels for the height.
        LinearLayout.LayoutParams hParams = new LinearLayout.LayoutParams(0, DensityUtil.dp2px(mContext,48));
        hParams.weight = 1;
        rdo.setLayoutParams(hParams);

        rdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching activity resets paging, re-enables load-more and hides the old
                // products until the new page 1 arrives.
                selectExchangeId = id;
                page = 1;
                exchange_refresh.setNoMoreData(false);
                productLy.setVisibility(View.GONE);
                getProductData();
            }
        });
    }
}
