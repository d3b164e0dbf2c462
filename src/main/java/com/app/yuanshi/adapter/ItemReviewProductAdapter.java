/*
 * Binds each order item in the pending-review list: product image, synthesized name, spec, and
 * either a refund marker or a review button depending on the item's status. The review button
 * opens ReviewActivity for that single item together with its order id. The reward text is always
 * hidden, and row taps do nothing.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.screen.activity.ReviewActivity;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评价商品
 */
public class ItemReviewProductAdapter extends BaseRecyclerViewAdapter<OrderItemBean> {
    public ItemReviewProductAdapter(Context context, List<OrderItemBean> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_review_product;
    }

    @Override
    public void itemViewClickListener(OrderItemBean itemData, int position) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder viewHolder, final OrderItemBean itemData, int position) {
        final OrderItemBean data = itemData;
        ImageView productImg = (ImageView) viewHolder.getView(R.id.review_item_pic);
        TextView tvName = (TextView) viewHolder.getView(R.id.review_product_name);
        TextView guige = (TextView) viewHolder.getView(R.id.review_item_guige);
        TextView tvReward = (TextView) viewHolder.getView(R.id.reviewReward);
        TextView tvRefund = (TextView) viewHolder.getView(R.id.refundBtn);
        TextView tvReviews = (TextView) viewHolder.getView(R.id.reviewBtn);
        // Hidden on every bind; nothing in this adapter shows it again.
        tvReward.setVisibility(View.GONE);
        // Exactly "RefundFinish" shows the refund marker and hides the review button; any other
        // status shows the review button. Status must be non-null.
        if(data.getStatus().equals("RefundFinish")){
            tvRefund.setVisibility(View.VISIBLE);
            tvReviews.setVisibility(View.GONE);

        }else{
            tvReviews.setVisibility(View.VISIBLE);
            tvRefund.setVisibility(View.GONE);
        }
        ProductInfoBean productInfo=itemData.getProduct();
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), productInfo.getFirstProductImageName(), productImg, 0);
        // Always passes false, unlike the adapters that pick the flag by company id.
        tvName.setText(productInfo.getSyntheticalName(getApp().getPackshowName(),false));
        guige.setText("规格：" + productInfo.getGuige());
        //去评价
        tvReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single item is wrapped in a new list because actionStartState takes a list,
                // the same entry point the merged review uses for the whole order.
                List<OrderItemBean> list = new ArrayList<>();
                list.add(data);
                ReviewActivity.actionStartState(getActivity(), list, data.getOid());
            }
        });
    }
}
