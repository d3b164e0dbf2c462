/*
 * Lists the stores available to the signed-in user, each with its products, and routes taps to
 * either the store's main screen or a product's detail screen. init sets up the recycler view with
 * an adapter bound to adminDataList. initData then fetches the data and refills that same list, so
 * the adapter only needs a notify call. Nothing is requested when there is no user info.
 */
package com.app.yuanshi.screen.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.adapter.ItemStoreShowAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.screen.store.StoreMainActivity;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class StoreListShowActivity extends BaseActivity {

    EnjoyshopToolBar storeListTool;
    RecyclerView storeListRv;

    List<TbAdminBean> adminDataList = new ArrayList<>();

    @Override
    protected int getContentViewResourseId() {
        return R.layout.storelist_layout;
    }

    @Override
    protected void init() {
        storeListTool = findViewById(R.id.storeListTool);
        storeListRv =  findViewById(R.id.storeListRv);

        LinearLayoutManager navLayoutManager = new LinearLayoutManager(mContext);
        navLayoutManager.setOrientation(RecyclerView.VERTICAL);
        storeListRv.setLayoutManager(navLayoutManager);
        // The adapter keeps this adminDataList instance, so initData changes its contents rather
        // than assigning a new list to the field.
        ItemStoreShowAdapter itemStoreShowAdapter = new ItemStoreShowAdapter(mContext, adminDataList);
        storeListRv.setAdapter(itemStoreShowAdapter);

        itemStoreShowAdapter.setItemClickListener(new ItemStoreShowAdapter.ItemClickListener() {
            @Override
            public void onClickTitleListener(TbAdminBean bean, int position) {
                // A title tap opens the store by the bean's id; a product tap opens the product
                // detail with the current user.
                StoreMainActivity.actionStart(StoreListShowActivity.this, app.getUserInfo(), bean.getId());
            }

            @Override
            public void OnClickProductListener(ProductInfoBean infoBean) {
                ProductManageActivity.actionStartToProductDetail(StoreListShowActivity.this, app.getUserInfo(), 0, infoBean);
            }
        });

        initData();
        initClickListener();
    }

    private void initClickListener(){
        storeListTool.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initData(){
        // Without user info no request is sent and the list stays empty; the loading dialog is
        // shown only in the branch that sends the request.
        if(app.getUserInfo() != null){
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
            HttpDataRequest.getStoreListShowData(app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
                @Override
                public void success(String response, int id) {
                    JsonResultData result = JSON.parseObject(response, JsonResultData.class);
                    if(result.getState() == 1){
                        List<TbAdminBean> infoBeans = JSON.parseArray(result.getData(), TbAdminBean.class);
                        // Clearing before adding replaces any earlier contents, so loading again
                        // does not append duplicate stores.
                        adminDataList.clear();
                        adminDataList.addAll(infoBeans);
                        storeListRv.getAdapter().notifyDataSetChanged();
                    }
                    // The dialog is closed whatever the state; a state other than 1 leaves the
                    // current list unchanged.
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }

                @Override
                public void error(Call call, Exception e, int id) {
                    // On a network failure only the dialog is closed; no message is shown and the
                    // list keeps what it had.
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
            });
        }
    }

}
