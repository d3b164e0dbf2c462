/*
 * Shows product bundles, one card per ProductResultant, with the bundle condition, total price,
 * seller name and a two-column grid of its products drawn by ItemDetailRecommandAdapter. showUser
 * controls two things. Grid prices appear only for a user with audit type 1, and the bundle price
 * section appears only for company types containing "个人" or "业务员". The buy button hands the bundle
 * to the buy listener.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.ProductResultant;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemProductComposeAdapter extends BaseRecyclerViewAdapter<ProductResultant> {
    /**
     * May stay null; then grid prices and the bundle price section are both hidden.
     */
    UserBean showUser;

    public interface ItemProductBuyClickListener {
        public void onClick(ProductResultant resultant);
    }

    ItemProductBuyClickListener buyClickListener;

    public void setShowUser(UserBean showUser) {
        this.showUser = showUser;
    }

    public void setBuyClickListener(ItemProductBuyClickListener buyClickListener) {
        this.buyClickListener = buyClickListener;
    }

    public ItemProductComposeAdapter(Context context, List<ProductResultant> mlist) {
        super(context, mlist);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ProductResultant data, int position) {
        TextView composeName = (TextView) holder.getView(R.id.composeName);
        RecyclerView productListRv = (RecyclerView) holder.getView(R.id.productListRv);
        PriceTextView composeTotalPriceTv = (PriceTextView) holder.getView(R.id.composeTotalPrice);
        LinearLayout dabaoPriceLayout = (LinearLayout) holder.getView(R.id.dabaoPriceLy);
        TextView buyBtn = (TextView) holder.getView(R.id.composeBuy);
        TextView companyNameTv = (TextView) holder.getView(R.id.storeName);


        // A fresh grid manager and adapter on each bind keep a recycled card from showing the
        // previous bundle's products.
        productListRv.setLayoutManager(new GridLayoutManager(mContext, 2));
        ItemDetailRecommandAdapter composeItemAdapter = new ItemDetailRecommandAdapter(mContext, data.getProductList());
        // Audit type 1 is the only value that reveals prices; a null user or any other type hides
        // them.
        if (showUser == null || showUser.getAudittype() != 1) {
            //没有认证 则不显示价格
            composeItemAdapter.setShowPrice(false);
        } else {
            composeItemAdapter.setShowPrice(true);
        }
        productListRv.setAdapter(composeItemAdapter);
        composeName.setText(data.getMendCondition());
        composeTotalPriceTv.setPriceText(data.getTotalPrice());
        // The bundle price layout needs a user whose company type contains "个人" or "业务员"; a null
        // user hides it as well.
        if (showUser != null) {
            if (showUser.getOurcompanytype().contains("个人") || showUser.getOurcompanytype().contains("业务员")) {
                dabaoPriceLayout.setVisibility(View.VISIBLE);
            } else {
                dabaoPriceLayout.setVisibility(View.GONE);
            }
        } else {
            dabaoPriceLayout.setVisibility(View.GONE);
        }


        // The listener is reset on each bind, so a tap always reports the bundle now shown.
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyClickListener != null) {
                    buyClickListener.onClick(data);
                }
            }
        });
        companyNameTv.setText(data.getCompanyName());
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.composeproduct_layout;
    }

    /**
     * Tapping the card itself does nothing; only the buy button reacts.
     */
    @Override
    public void itemViewClickListener(ProductResultant data, int position) {

    }
}
