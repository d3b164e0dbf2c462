/*
 * Binds one pending-review order per row. Each row shows the seller's full name and a nested
 * vertical list of the order's items, rendered by ItemReviewProductAdapter. The merged-review
 * button appears only when the order has more than one item, and it opens ReviewActivity with all
 * of the order's items and the order id. Each nested item's own review button opens the same
 * screen for just that item.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.screen.activity.ReviewActivity;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 待评价订单
 */
public class ItemReviewOrderAdapter extends BaseRecyclerViewAdapter<UserOrderInfoBean> {
    public ItemReviewOrderAdapter(Context context, List<UserOrderInfoBean> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_revieworder;
    }

    @Override
    public void itemViewClickListener(UserOrderInfoBean itemData, int position) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder viewHolder, UserOrderInfoBean itemData, int position) {
        final UserOrderInfoBean data = itemData;
        TextView tvCompanyName = (TextView) viewHolder.getView(R.id.orderCompanyName);
        TextView mergeReview = (TextView) viewHolder.getView(R.id.mergeReview);
        RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.review_productRv);
        TextView mergeReviewFlag=(TextView)viewHolder.getView(R.id.mergeReviewFlag);

        // Two or more items show the merged-review button and its marker; zero or one item hides
        // both. getOrderItems() must be non-null.
        if (data.getOrderItems().size() > 1) {
            mergeReview.setVisibility(View.VISIBLE);
            mergeReviewFlag.setVisibility(View.VISIBLE);
        } else {
            mergeReview.setVisibility(View.GONE);
            mergeReviewFlag.setVisibility(View.GONE);
        }

        // A new layout manager and nested adapter are created on every bind, so a recycled row
        // always shows this order's items.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Disabling nested scrolling keeps the inner list from scrolling on its own inside the
        // outer list.
        recyclerView.setNestedScrollingEnabled(false);

        ItemReviewProductAdapter itemAdapter = new ItemReviewProductAdapter(mContext, data.getOrderItems());
        // The nested rows start ReviewActivity with getActivity(), so the host activity is handed
        // down here before the adapter is attached.
        itemAdapter.setActivity(getActivity());
        recyclerView.setAdapter(itemAdapter);
        // getTbAdmin() must be non-null for every order in the list.
        tvCompanyName.setText(data.getTbAdmin().getFullname());
        mergeReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the order's whole item list with the order id; the nested per-item button
                // wraps a single item instead.
                ReviewActivity.actionStartState(getActivity(), data.getOrderItems(), data.getId());
            }
        });
    }
}
