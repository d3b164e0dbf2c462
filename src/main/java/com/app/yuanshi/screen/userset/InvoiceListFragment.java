/*
 * Shows the invoice records of one user: the UserBean passed in the "user" argument, or else the
 * logged-in user. initView resolves the user and connects an adapter to invoiceList. initData
 * fetches the list using the app's basic company ID and the user's id, refills invoiceList in
 * place, and toggles the empty label. It uses the shared toolbar-list layout, so the title and
 * empty text are set here.
 */
package com.app.yuanshi.screen.userset;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.adapter.ItemInvoiceListAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.Invoice;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 发票管理：用户（参数 user，缺省为登录用户）申请过的发票，点一条看发票详情。
 */
public class InvoiceListFragment extends BaseFragment {

    EnjoyshopToolBar invoiceListToolBar;
    RecyclerView invoiceListRv;
    TextView invoiceEmptyTv;
    /**
     * Backing list of the adapter created in initView; it is refilled in place so the adapter
     * keeps seeing it.
     */
    private List<Invoice> invoiceList = new ArrayList<>();
    /**
     * Must be set by initView before initData runs, because initData calls user.getId() without a
     * null check.
     */
    private UserBean user;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.toolbarlist_layout;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        // No arguments, or arguments without "user", fall back to the logged-in user below.
        if (bundle != null) {
            user = (UserBean) bundle.getSerializable("user");
        }
        if (user == null) {
            user = app.getUserInfo();
        }
        invoiceListToolBar = view.findViewById(R.id.listToolBar);
        invoiceListToolBar.setTitle("发票管理");
        invoiceListToolBar.setTitleTextColor(Color.BLACK);
        invoiceListRv = view.findViewById(R.id.listRv);
        invoiceEmptyTv = view.findViewById(R.id.listEmptyTv);
        // The generic list layout's empty label is given invoice-specific text here.
        invoiceEmptyTv.setText("暂无发票记录");
        invoiceListRv.setLayoutManager(new LinearLayoutManager(mContext));
        invoiceListRv.setAdapter(new ItemInvoiceListAdapter(mContext, invoiceList));
        invoiceListToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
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
        HttpDataRequest.getUserInvoiceList(app.getBasicCompanyID(), user.getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jrd = JSON.parseObject(response, JsonResultData.class);
                invoiceList.clear();
                // A state other than 1 leaves the list empty after the clear above, so the empty
                // label is shown.
                if (jrd.getState() == 1) {
                    invoiceList.addAll(JSON.parseArray(jrd.getData(), Invoice.class));
                }
                // The adapter is fetched back from the RecyclerView because no field keeps a
                // reference to it.
                invoiceListRv.getAdapter().notifyDataSetChanged();
                invoiceEmptyTv.setVisibility(invoiceList.size() > 0 ? View.GONE : View.VISIBLE);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // On error the empty label is shown, but invoiceList is not cleared, so earlier
                // rows can still appear under it.
                invoiceEmptyTv.setVisibility(View.VISIBLE);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }
}
