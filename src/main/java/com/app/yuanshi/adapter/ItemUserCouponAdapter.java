/*
 * Draws a user's coupon rows: the amount, the threshold, a store-scope label, a text for how the
 * coupon was obtained, the validity range and marks for expired or not-yet-started coupons. The
 * scope label depends on the basic company id and the coupon type, the source text on the coupon
 * type alone, and the marks on getTimeEffitiveState.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.ActivityCoupon;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 优惠券
 */
public class ItemUserCouponAdapter extends BaseRecyclerViewAdapter<ActivityCoupon> {
    public ItemUserCouponAdapter(Context context, List<ActivityCoupon> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_usercoupon;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, ActivityCoupon item, int position) {
        TextView couponPrice =  (TextView)holder.getView(R.id.couponPrice);
        TextView couponDes =  (TextView)holder.getView(R.id.couponDes);
        TextView yhqGivrContent =  (TextView)holder.getView(R.id.yhqGivrContent);
        TextView couponTimeTv =  (TextView)holder.getView(R.id.couponTimeTv);
        ImageView couponOutTime =  (ImageView)holder.getView(R.id.couponOutTime);
        TextView limitStoreType =  (TextView)holder.getView(R.id.limitStoreType);
       TextView couponno = (TextView)holder.getView(R.id.couponno);
        // Hidden on every bind and shown again only for state 0, so a recycled row doesn't keep
        // the mark.
        couponno.setVisibility(View.GONE);
        // With basic company id 1 the label depends on whether the coupon belongs to that company,
        // and otherwise names the owning company's full name. Any other id labels by coupon type:
        // 6, 7, or the rest.
        if(getApp().getBasicCompanyID()==1){
            if(item.getCompanyid()==getApp().getBasicCompanyID()){
                limitStoreType.setText("购物券|可跨店");
            }else {
                limitStoreType.setText("店铺券："+item.getAdminCompany().getFullname()+"使用");
            }
        }else {
            if(item.getCoupontype()== 6){
                limitStoreType.setText("组合药专区专用");
            }else if(item.getCoupontype()== 7){
                limitStoreType.setText("活动专区专用");
            }else {
                limitStoreType.setText("购物券|全场可用");
            }
        }

        couponPrice.setText(item.getCouponprice()+"");
        couponDes.setText("满"+item.getFullprice()+"可用");
        // Types 1 to 5 each get a source text; any other type, including 6 and 7, clears it.
        if(item.getCoupontype()==1){
            yhqGivrContent.setText("新用户注册赠送");
        }else if(item.getCoupontype()==2){
            yhqGivrContent.setText("交易成功后赠送");
        }else if(item.getCoupontype()==3){
            yhqGivrContent.setText("拉新奖励");
        }else if(item.getCoupontype()==4){
            yhqGivrContent.setText("店铺赠送");
        }else if(item.getCoupontype()==5){
            yhqGivrContent.setText("积分兑换");
        }else {
            yhqGivrContent.setText("");
        }
        // A null or empty closing date shows the no-expiry text instead of the date range.
        if(TextUtils.isEmpty(item.getClosingdate())){
            couponTimeTv.setText("永久有效");
        }else {
            couponTimeTv.setText(item.getStartdate()+" - "+item.getClosingdate());
        }
        //-1 已过期  0 未开始 1 进行中
        if(item.getTimeEffitiveState()>=0){
            couponOutTime.setVisibility(View.GONE);
            if(item.getTimeEffitiveState()==0){
                couponno.setVisibility(View.VISIBLE);
            }
        }else {
            couponOutTime.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void itemViewClickListener(ActivityCoupon activityCoupon, int position) {

    }
}
