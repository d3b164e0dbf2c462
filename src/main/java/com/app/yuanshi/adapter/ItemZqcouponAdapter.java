/*
 * Lists coupons, each row showing a threshold line, the discount through PriceTextView, a usage
 * text chosen by coupon type and a claim text chosen by isAlreadyGet. Rows ignore clicks.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.ActivityCoupon;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemZqcouponAdapter extends BaseRecyclerViewAdapter<ActivityCoupon> {
    public ItemZqcouponAdapter(Context context, List<ActivityCoupon> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_zqcoupon2;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, ActivityCoupon data, int position) {
        TextView fullPriceTv = (TextView) holder.getView(R.id.fullPriceTv);
        PriceTextView couponPriceTv =  (PriceTextView) holder.getView(R.id.couponPriceTv);
        TextView couponDesTv = (TextView) holder.getView(R.id.couponDesTv);
        TextView couponGetTv = (TextView) holder.getView(R.id.couponGet);

        // A full price of 100 shows as "满100减".
        fullPriceTv.setText("满" + data.getFullprice() + "减");
        couponPriceTv.setPriceText(data.getCouponprice());
        // Types 6 and 7 each get their own zone text. Any other type, including unknown values,
        // gets the store-wide text.
        if (data.getCoupontype() == 6) {
            couponDesTv.setText("组合药专区可用");
        } else if (data.getCoupontype() == 7) {
            couponDesTv.setText("活动专区专用");
        } else {
            couponDesTv.setText("购物券|全场可用");
        }

        // Only the button text changes here; the claim state comes from the bean.
        if (data.isAlreadyGet()) {
            couponGetTv.setText("已领取");
        } else {
            couponGetTv.setText("立即领取");
        }
    }

    @Override
    public void itemViewClickListener(ActivityCoupon data, int position) {

    }
}
