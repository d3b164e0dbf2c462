/*
 * Shows a store's promotion products in a paged list, either the limited-time discount area or the
 * full-reduction area, chosen by the type passed to actionStart. init binds the views, wires the
 * scroll-driven toolbar look and the load-more callback, then calls initData. initData reads the
 * intent extras, fills the banner text, builds the list and requests page 1. updateLoadData shares
 * activityProductList with the adapter and the loadPage counter with the load-more listener: page
 * 1 clears and refills the list, and later pages append to it.
 */
package com.app.yuanshi.screen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.TextSwitchView;
import com.app.yuanshi.adapter.ItemTejiaHorAdapter;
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

public class StoreActivity extends BaseActivity {

    ScrollView action_ScrollView;
    SmartRefreshLayout action_refresh;
    RecyclerView mainActionProductRv;
    EnjoyshopToolBar action_toolBar;

    TextSwitchView actionMainDes;
    /**
     * Both are read from the intent extras in initData. actionType picks the banner text, whether
     * the full-reduction label is shown, and the server query, and is expected to be "discount" or
     * "fullre".
     */
    int companyID;
    String actionType;

    int activityId;
    List<ProductInfoBean> activityProductList = new ArrayList<>();

    /**
     * Tracks whether the white toolbar look is applied, so the scroll listener changes colors only
     * on a transition and not on every scroll event.
     */
    boolean hasToolBarBg = false;

    /**
     * A page counter starting at 1, shared by the load-more listener and updateLoadData; it is
     * raised before each load-more request and lowered again if that request fails.
     */
    int loadPage = 1;

    @Override
    protected int getContentViewResourseId() {
        return R.layout.storeactivity_layout;
    }

    /**
     * The extra keys used here must match the ones initData reads back; a type other than
     * "discount" or "fullre" leaves the banner with no text.
     */
    public static void actionStart(Activity activity, int companyID, String type){
        Intent intent = new Intent(activity, StoreActivity.class);
        intent.putExtra("companyID", companyID);
        intent.putExtra("actionType", type);
        activity.startActivity(intent);
    }

    @Override
    protected void init() {
        action_ScrollView = findViewById(R.id.action_ScrollView);
        action_refresh = findViewById(R.id.action_refresh);
        mainActionProductRv = findViewById(R.id.mainActionProductRv);
        action_toolBar = findViewById(R.id.action_toolBar);

        actionMainDes = findViewById(R.id.actionMainDes);

        // Toolbar gets a white background once scrolled down past 200px and loses it when scrolled back up
        action_ScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int y, int i2, int oldY) {
                // The last argument is the previous vertical offset, so y > oldY means scrolling
                // down. The background appears only while moving down past 200 and clears only
                // while moving up below 200; between those points the look is kept.
                if(y > oldY && y > 200){
                    if(!hasToolBarBg){
                        action_toolBar.setBackgroundColor(Color.parseColor("#ffffff"));
                        action_toolBar.setLeftButtonColor(Color.BLACK);
                        hasToolBarBg = true;
                    }
                }
                if(y < oldY && y < 200){
                    if(hasToolBarBg){
                        action_toolBar.setBackground(null);
                        action_toolBar.setLeftButtonColor(Color.WHITE);
                        hasToolBarBg = false;
                    }
                }
            }
        });

        action_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Pull-to-refresh is off, so the only way to load more is load-more, which pages forward
        // from the current loadPage.
        action_refresh.setEnableRefresh(false);
        action_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPage++;
                updateLoadData(actionType);
            }
        });
        initData();
    }

    private void initData(){
        Intent intent = getIntent();
        companyID = intent.getIntExtra("companyID",0);
        actionType = intent.getStringExtra("actionType");

        // One label is chosen by type; any other type leaves this list empty, so the banner gets
        // no text.
        List<String> actionresours = new ArrayList<>();
        if(actionType.equals("discount")){
            actionresours.add("限时特价专区");
        }else{
            if(actionType.equals("fullre")){
                actionresours.add("店铺折扣满减专区");
            }
        }

        actionMainDes.setResources(actionresours);
        if(actionresours.size() > 1){
            actionMainDes.setTextStillTime(4000);
        }
        actionMainDes.setVisibility(View.VISIBLE);

        // Reset before the first request so that updateLoadData treats it as a fresh load and
        // clears the list.
        loadPage = 1;

        initTejiaRv();

        updateLoadData(actionType);
    }

    private void initTejiaRv() {
        // Vertical scrolling is switched off on the list, so it never scrolls by itself; moving
        // through the items is left to action_ScrollView, whose offset drives the toolbar look.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mainActionProductRv.setLayoutManager(linearLayoutManager);
        // The adapter holds the same list instance that updateLoadData fills, so later data
        // changes need only notify calls, not a new adapter.
        ItemTejiaHorAdapter adapter = new ItemTejiaHorAdapter(mContext, activityProductList);
        if(actionType.equals("fullre")){
            adapter.setShowManjianLabel(true);
        }else{
            adapter.setShowManjianLabel(false);
        }

        adapter.setUser(app.getUserInfo());
        adapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object item, int position) {
                ProductInfoBean infoBean = (ProductInfoBean) item;
                ProductManageActivity.actionStartToProductDetail(StoreActivity.this, app.getUserInfo(), 0, infoBean);
            }
        });
        mainActionProductRv.setAdapter(adapter);
    }

    private void updateLoadData(String actionType){
        // Page 1 shows the blocking dialog and empties the list. Later pages keep the existing
        // items and rely on the load-more indicator instead.
        if(loadPage <= 1){
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
            activityProductList.clear();
        }
        HttpDataRequest.getStoreActivityProductList(loadPage, app.getUserInfo().getId(), companyID, actionType, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData result = JSON.parseObject(response, JsonResultData.class);
                // Only state 1 changes the list; any other state just ends the load-more and
                // closes the dialog below.
                if(result.getState() == 1){
                    if(result.getData() != null){
                        List<ProductInfoBean> ll = JSON.parseArray(result.getData(),ProductInfoBean.class);
                        if(loadPage == 1){
                            activityProductList.addAll(ll);
                            mainActionProductRv.getAdapter().notifyDataSetChanged();
                        }else{
                            // Example: with 20 items shown, a page-2 reply of 15 items inserts
                            // positions 20 to 34, and because 15 is at most 20 the layout stops
                            // offering further load-more.
                            int postion = activityProductList.size();
                            activityProductList.addAll(ll);
                            mainActionProductRv.getAdapter().notifyItemRangeInserted(postion, ll.size());
                            if(ll.size() <= 20){
                                action_refresh.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }else{
                        mainActionProductRv.getAdapter().notifyDataSetChanged();
                    }
                }
                // Reached on every success reply, whatever the state, so the load-more indicator
                // and the dialog are closed after each response.
                action_refresh.finishLoadMore();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
            @Override
            public void error(Call call, Exception e, int id) {
                Toast.makeText(mContext, "网络连接失败",Toast.LENGTH_SHORT).show();
                // Undoing the increment makes the next load-more ask for the same page again; the
                // page never drops below 1.
                if(loadPage > 1){
                    loadPage--;
                }
                action_refresh.finishLoadMore();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

        });
    }
}
