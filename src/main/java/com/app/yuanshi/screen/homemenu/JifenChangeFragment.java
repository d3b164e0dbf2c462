/*
 * Shows the user's current points above a two-column staggered grid of exchangeable products for
 * one category. initView binds the views, attaches an ItemJifenProductAdapter over the productList
 * field and sets the click handlers. initData shows the points, reads the CategoryHome from the
 * homecategory argument and requests the product list once. The response refills the list in place
 * and notifies the adapter, so the adapter and the fragment share one list instance.
 */
package com.app.yuanshi.screen.homemenu;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.adapter.ItemJifenProductAdapter;
import com.app.yuanshi.adapter.StaggerDecoration;
import com.app.yuanshi.data.CategoryHome;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.activity.JifenListActivity;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class JifenChangeFragment extends BaseFragment {
    RecyclerView jifenProductRv;
    EnjoyshopToolBar jifenToolbar;
    LinearLayout jifenLy;
    TextView userJifen;
    LinearLayout duihuanJiluLy;

    TextView emptyText;
    private LinearLayout product_emptyLy;
    private HomeMenuManageActivity mainActivity;
    private CategoryHome category;
    private List<ProductInfoBean> productList=new ArrayList<>();

    @Override
    public void initView(View view) {
        // The cast requires the fragment to be hosted by HomeMenuManageActivity; the activity is
        // used to launch the points list.
        mainActivity = (HomeMenuManageActivity) this.getActivity();
        jifenToolbar=(EnjoyshopToolBar)view.findViewById(R.id.jifenToolbar);
        jifenLy=(LinearLayout)view.findViewById(R.id.jifenLy);
        userJifen=(TextView) view.findViewById(R.id.userJifen);
        duihuanJiluLy=(LinearLayout)view.findViewById(R.id.duihuanJiluLy);
        jifenProductRv=(RecyclerView)view.findViewById(R.id.jifenProductRv);
        emptyText = (TextView) view.findViewById(R.id.emptyText);
        emptyText.setText("暂无数据");
        product_emptyLy = (LinearLayout) view.findViewById(R.id.product_emptyLy);
        product_emptyLy.setVisibility(View.GONE);
        initProductRv();
        initListener();
    }
    private void initProductRv(){
        // Two columns, laid out vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        jifenProductRv.setLayoutManager(layoutManager);
        StaggerDecoration staggerDecoration = new StaggerDecoration();
        jifenProductRv.addItemDecoration(staggerDecoration);
        ItemJifenProductAdapter adapter=new ItemJifenProductAdapter(mContext,productList);
        // The adapter gets the user that is current when the view is created.
        adapter.setUser(app.getUserInfo());
        jifenProductRv.setAdapter(adapter);
    }
    private void initListener(){
        jifenToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JifenChangeFragment.this.onBackPressed();
            }
        });
        jifenLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the points area opens the points list for the basic company ID, not the
                // screen company ID used for the product request.
                JifenListActivity.actionStart(mainActivity, app.getUserInfo(),app.getBasicCompanyID(), true);
            }
        });
        duihuanJiluLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    @Override
    public void initData() {
        super.initData();
        UserBean user=app.getUserInfo();
        // A missing user leaves the points text as the layout set it, and products are requested
        // with user ID 0.
        if(user!=null) {
            userJifen.setText(""+user.getIntegral());
        }
        Bundle bundle = getArguments();
        // No arguments means no category, so no request is made and the loading dialog is not
        // shown.
        if(bundle!=null) {
            category=(CategoryHome)bundle.getSerializable("homecategory");
            LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
            getCategoryProducts(user!=null ? user.getId() : 0);
        }
    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.jifenmain_layout;
    }
    /*
        积分商品
     */
    private void getCategoryProducts(int userID){
        // Requests the full list in one call, with no paging, for the screen company, the user and
        // the category.
        HttpDataRequest.getJifenProducts(app.getScreenCompanyID(),userID, category.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String msg, int requestCode) {
                JsonResultData resultData = JSON.parseObject(msg, JsonResultData.class);
                // A state other than 1 keeps the previous contents and views and only closes the
                // dialog.
                if (resultData.getState() == 1) {
                    List<ProductInfoBean> newList= JSON.parseArray(resultData.getData(), ProductInfoBean.class);
                    // Cleared and refilled rather than replaced, because the adapter holds this
                    // list object.
                    productList.clear();
                    productList.addAll(newList);
                    if(productList.size()>0) {
                        jifenProductRv.setVisibility(View.VISIBLE);
                        product_emptyLy.setVisibility(View.GONE);
                    }else{
                        jifenProductRv.setVisibility(View.GONE);
                        product_emptyLy.setVisibility(View.VISIBLE);
                    }
                    jifenProductRv.getAdapter().notifyDataSetChanged();
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
            @Override
            public void error(Call call, Exception e, int requestCode) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
                // An error hides the grid and shows the empty layout, whatever was loaded before.
                jifenProductRv.setVisibility(View.GONE);
                product_emptyLy.setVisibility(View.VISIBLE);
            }
        });
    }
}
