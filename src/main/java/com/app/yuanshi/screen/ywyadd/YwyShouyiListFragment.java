/*
 * Shows the logged-in user's monthly bill entries in a vertical list. initView wires the toolbar
 * and binds an adapter to billList. initData then shows a loading dialog, requests the bills for
 * the user id, parses the JSON data array into TbPercentage rows, appends them to that same list
 * and tells the adapter to redraw. The adapter holds billList itself, so changing the list in
 * place is the only way rows reach the screen.
 */
package com.app.yuanshi.screen.ywyadd;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.adapter.ItemYwyBillAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.TbPercentage;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class YwyShouyiListFragment extends BaseFragment {

    EnjoyshopToolBar ywySyListToolbar;
    /**
     * Owned by the fragment and handed to the adapter by reference, so it must be mutated in place
     * rather than replaced.
     */
    List<TbPercentage> billList = new ArrayList<>();
    RecyclerView syBillListRv;

    @Override
    public void initView(View v) {
        ywySyListToolbar = (EnjoyshopToolBar)v.findViewById(R.id.ywySyListToolbar);
        syBillListRv = (RecyclerView)v.findViewById(R.id.syBillList);
        LinearLayoutManager ll = new LinearLayoutManager(mContext);
        syBillListRv.setLayoutManager(ll);
        ItemYwyBillAdapter ib = new ItemYwyBillAdapter(mContext, billList);
        syBillListRv.setAdapter(ib);
        initClickListener();
    }

    private void initClickListener(){
        ywySyListToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        // The callback uses syBillListRv, which is set in initView, so initView must have run
        // before a response arrives.
        HttpDataRequest.getTbUserMonthBill(app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String json, int tag) {
                JsonResultData resultData = JSON.parseObject(json,JsonResultData.class);
                // Rows are added only when state is 1 and data is present; any other reply leaves
                // the list as it was but still closes the dialog below.
                if(resultData.getState()==1){
                    if(resultData.getData()!=null){
                        List<TbPercentage> bb = JSON.parseArray(resultData.getData(), TbPercentage.class);
                        // This appends, so running initData again would stack a second copy of the
                        // bills after the first.
                        billList.addAll(bb);
                        syBillListRv.getAdapter().notifyDataSetChanged();
                    }
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int tag) {
                // On a request failure the list stays unchanged and only the loading dialog is
                // dismissed.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.ywysylist_layout;
    }
}
