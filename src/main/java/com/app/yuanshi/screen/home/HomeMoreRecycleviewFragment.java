/*
 * Product list screen that sets up a vertical RecyclerView backed by MainAdapter in initView.
 * Later, initData builds 100 products, each priced 0.11 and named "aaa", and hands that list to
 * the adapter.
 */
package com.app.yuanshi.screen.home;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseFragment;
import com.app.yuanshi.adapter.homeadapter.MainAdapter;
import com.app.yuanshi.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

//产品列表页面
public class HomeMoreRecycleviewFragment extends BaseFragment {
    RecyclerView mainRecyclerView;
    private MainAdapter mainAdapter;
    @Override
    public void initView(View v){
        mainRecyclerView = v.findViewById(R.id.mainRecyclerView);
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mainAdapter = new MainAdapter(mContext);
        mainRecyclerView.setAdapter(mainAdapter);
    }

    private void loadData(){
        List<Object> dataSource = new ArrayList<>();
        for (int i=0;i<100;i++) {
            ProductInfoBean productInfoBean = new ProductInfoBean();
            productInfoBean.setOriginalprice(0.11f);
            productInfoBean.setName("aaa");
            dataSource.add(productInfoBean);
        }
        // The adapter exists only after initView has run; if initData came first, the built list
        // would be dropped.
        if (mainAdapter != null) {
            mainAdapter.setData(dataSource);
        }
    }
    @Override
    public void initData(){
        loadData();
    }
    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.morerecycleviewhome_layout;
    }
}
