/*
 * Shows a list of contacts fetched for the app's basic company ID and opens the phone dialer for
 * the tapped entry. init wires the back button and the recycler view, with the adapter bound to
 * yishiList. getPhoneDoctor then loads the entries into that same list, and a notify call
 * refreshes the view.
 */
package com.app.yuanshi.screen.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.adapter.ItemYishiAdapter;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.TbUsers;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class YishiPhoneActivity extends BaseActivity {

    EnjoyshopToolBar yishiTitleBar;
    RecyclerView yishiListRv;
    /**
     * Shared with the adapter; getPhoneDoctor fills it in place, so no new adapter is needed after
     * loading.
     */
    List<TbUsers> yishiList = new ArrayList<>();

    @Override
    protected int getContentViewResourseId() {
        return R.layout.yishi_layout;
    }

    @Override
    protected void init() {
        yishiTitleBar = findViewById(R.id.yishiTitleBar);
        yishiListRv = findViewById(R.id.yishiListRv);

        yishiTitleBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(mContext);
        categoryLayoutManager.setOrientation(RecyclerView.VERTICAL);
        yishiListRv.setLayoutManager(categoryLayoutManager);

        ItemYishiAdapter itemYishiAdapter = new ItemYishiAdapter(mContext,yishiList);
        yishiListRv.setAdapter(itemYishiAdapter);
        itemYishiAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object item, int position) {
                // Entries with a null or empty phone are ignored. Otherwise the dial action opens
                // the dialer with a tel: URI filled in, and the user places the call.
                String phoneNum = ((TbUsers) item).getPhone();
                if(!TextUtils.isEmpty(phoneNum)){
                    Intent phoneIntent = new Intent();
                    phoneIntent.setAction("android.intent.action.DIAL");
                    phoneIntent.setData(Uri.parse("tel:" + phoneNum));
                    startActivity(phoneIntent);
                }
            }
        });

        getPhoneDoctor();
    }

    private void getPhoneDoctor(){
        // The dialog is shown before the request and closed in both callbacks, so both a reply and
        // a failure dismiss it.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.searchPhoneDoctorList(app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData result = JSON.parseObject(response, JsonResultData.class);
                if(result.getState() == 1){
                    // A null or empty parse result adds nothing, but the adapter is still
                    // notified. Items are appended, not replaced, and this method runs once from
                    // init.
                    List<TbUsers> tbAdminBeans = JSON.parseArray(result.getData(), TbUsers.class);
                    if(tbAdminBeans != null && tbAdminBeans.size() > 0) {
                        yishiList.addAll(tbAdminBeans);
                    }
                    yishiListRv.getAdapter().notifyDataSetChanged();
                }

                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // A failure only closes the dialog, leaving the list empty with no message.
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

}
