/*
 * Lists the current user's coupons for the company ID passed in the fragment arguments. initView
 * sets up a back button and a vertical RecyclerView backed by an ItemUserCouponAdapter over
 * couponList. initData requests the coupons once and refills couponList in place, then switches
 * between the list and the empty layout.
 */
package com.app.yuanshi.screen.homemenu;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.yuanshi.adapter.ItemUserCouponAdapter;
import com.app.yuanshi.data.ActivityCoupon;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/*
我的优惠券
 */
public class MyYouhuiyuanFragment extends BaseFragment {
    /**
     * Shared with the adapter, so it is cleared and appended to but never reassigned.
     */
    List<ActivityCoupon> couponList = new ArrayList<>();
    EnjoyshopToolBar youhuiquanToolBar;
    RecyclerView myYouhuiquanRv;
    LinearLayout emptyLy;

    @Override
    public void initView(View view) {
        youhuiquanToolBar=(EnjoyshopToolBar)view.findViewById(R.id.youhuiquanToolBar);
        myYouhuiquanRv=(RecyclerView)view.findViewById(R.id.youhuiquanRv);
        emptyLy=(LinearLayout)view.findViewById(R.id.emptyLy);
        // Stays hidden until a response decides between the list and the empty layout.
        emptyLy.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myYouhuiquanRv.setLayoutManager(layoutManager);
        ItemUserCouponAdapter adapter=new ItemUserCouponAdapter(mContext,couponList);
        myYouhuiquanRv.setAdapter(adapter);

        youhuiquanToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyYouhuiyuanFragment.this.onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if(bundle!=null) {
            // getInt returns 0 when the key is missing, and that 0 is sent as the company ID.
            int companyID = bundle.getInt("companyID");
            // With no logged-in user nothing is requested, and the empty layout stays hidden.
            if(app.getUserInfo()!=null) {
                HttpDataRequest.getUserCoupons(app.getUserInfo().getId(), companyID, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String msg, int requestCode) {
                        // Cleared before the state is checked, so even a response whose state is
                        // not 1 drops the previous coupons.
                        couponList.clear();
                        JsonResultData resultData = JSON.parseObject(msg, JsonResultData.class);
                        if (resultData.getState() == 1) {
                            List<ActivityCoupon> newList = JSON.parseArray(resultData.getData(), ActivityCoupon.class);
                            couponList.addAll(newList);
                            // Notified before the visibility switch; an empty result shows the
                            // empty layout instead of the list.
                            myYouhuiquanRv.getAdapter().notifyDataSetChanged();
                            if (couponList.size() > 0) {
                                myYouhuiquanRv.setVisibility(View.VISIBLE);
                                emptyLy.setVisibility(View.GONE);
                            } else {
                                emptyLy.setVisibility(View.VISIBLE);
                                myYouhuiquanRv.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void error(Call call, Exception e, int requestCode) {
                        // A failed request shows the empty layout, whatever was listed before.
                        emptyLy.setVisibility(View.VISIBLE);
                        myYouhuiquanRv.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.myyouhuiquan_layout;
    }
}
