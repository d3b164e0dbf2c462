/*
 * Coupon center listing store-gifted coupons (type 4) in a three-column grid. initData fetches the
 * list for the current user and the basic company id. Tapping a coupon not yet claimed calls
 * getCoupon with its id and adapter position. On success, that entry is marked as claimed and
 * redrawn, and the app's cached user is replaced with the user returned in the response.
 */
package com.app.yuanshi.screen.homemenu;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.adapter.ItemZqcouponAdapter;
import com.app.yuanshi.data.ActivityCoupon;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 领券中心：列出可领取的店铺赠送优惠券，点一张未领取的即领取。
 */
public class YouhuiquanFragment extends BaseFragment {
    //优惠券类型 4：店铺赠送
    private static final int COUPON_TYPE_STORE = 4;

    EnjoyshopToolBar getCouponToolBar;
    RecyclerView getCouponRv;
    TextView getCouponEmptyTv;
    /**
     * Adapter positions index into this list. getCoupon uses the tapped position to mark the
     * claimed entry.
     */
    private List<ActivityCoupon> couponList = new ArrayList<>();

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.toolbarlist_layout;
    }

    @Override
    public void initView(View view) {
        getCouponToolBar = view.findViewById(R.id.listToolBar);
        getCouponToolBar.setTitle("领取优惠券");
        getCouponToolBar.setTitleTextColor(Color.BLACK);
        getCouponRv = view.findViewById(R.id.listRv);
        getCouponEmptyTv = view.findViewById(R.id.listEmptyTv);
        getCouponEmptyTv.setText("暂无可领取的优惠券");
        // Three coupons per row.
        getCouponRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        ItemZqcouponAdapter couponAdapter = new ItemZqcouponAdapter(mContext, couponList);
        couponAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object obj, int position) {
                ActivityCoupon coupon = (ActivityCoupon) obj;
                // Coupons already claimed ignore taps, and no request is sent for them.
                if (!coupon.isAlreadyGet()) {
                    getCoupon(coupon.getId(), position);
                }
            }
        });
        getCouponRv.setAdapter(couponAdapter);
        getCouponToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Asks for coupons of type COUPON_TYPE_STORE for this user and the app's basic company id.
        HttpDataRequest.getCouponTypeList(app.getUserInfo().getId(), app.getBasicCompanyID(), COUPON_TYPE_STORE, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int id) {
                JsonResultData jsonResultData = JSON.parseObject(response, JsonResultData.class);
                // The list is cleared before the state check. A failed response therefore shows
                // the empty text instead of leaving old coupons on screen.
                couponList.clear();
                if (jsonResultData.getState() == 1) {
                    couponList.addAll(JSON.parseArray(jsonResultData.getData(), ActivityCoupon.class));
                }
                getCouponRv.getAdapter().notifyDataSetChanged();
                getCouponEmptyTv.setVisibility(couponList.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void error(Call call, Exception e, int id) {
                // A network error shows the empty text but leaves any coupons already in the list
                // in place.
                getCouponEmptyTv.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getCoupon(int couponID, final int position) {
        HttpDataRequest.getCoupon(app.getUserInfo().getId(), couponID, app.getBasicCompanyID(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String responses, int id) {
                JsonResultData jsonResult = JSON.parseObject(responses, JsonResultData.class);
                if (jsonResult.getState() == 1) {
                    MyToast.show("领取成功");
                    // Only the local flag is updated and that one row redrawn; the list is not
                    // reloaded.
                    couponList.get(position).setAlreadyGet(true);
                    getCouponRv.getAdapter().notifyItemChanged(position);
                    // On success the response data is parsed as a UserBean and replaces the user
                    // held by the app.
                    app.setUserInfo(JSON.parseObject(jsonResult.getData(), UserBean.class));
                } else {
                    // The server's error message is shown as is, and the coupon stays unclaimed,
                    // so it can be tapped again.
                    MyToast.show(jsonResult.getErrmsg());
                }
            }

            @Override
            public void error(Call call, Exception e, int id) {
                MyToast.show("优惠券领取失败");
            }
        });
    }
}
