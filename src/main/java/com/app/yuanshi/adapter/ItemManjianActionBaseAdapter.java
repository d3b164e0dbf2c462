/*
 * Fills each full-reduction activity row with a prescription tag, the image, a no-stock badge, the
 * price and one activity label. Which label is used depends on whether the reduction is by amount
 * or by number. Row taps and cart-button taps are only passed on to the
 * OnManjianAdapterClickListener set by the caller, so the adapter does no cart work itself, and
 * without a listener both taps do nothing.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.ActivityData;
import com.app.yuanshi.data.ActivityFullreduction;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemManjianActionBaseAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {
    /**
     * Optional, and when it is null the stock check is skipped and the no-stock badge stays
     * hidden.
     */
    private UserBean user;
    private OnManjianAdapterClickListener manjianAdapterClickListener;

    public ItemManjianActionBaseAdapter(Context mContext, List<ProductInfoBean> mListData) {
        super(mContext, mListData);
    }

    public void setManjianAdapterClickListener(OnManjianAdapterClickListener manjianAdapterClickListener) {
        this.manjianAdapterClickListener = manjianAdapterClickListener;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_actionmanjian;
    }

    /**
     * Ids equal positions, so an item's id changes whenever the list is reordered, and ids are not
     * tied to products.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ProductInfoBean productInfo, final int position) {
        ImageView productImg, productNoStock, addCart;
        productImg = (ImageView) holder.getView(R.id.itemmanjian_proImg);
        productNoStock = (ImageView) holder.getView(R.id.productNoStock);
        // The badge and both activity labels are hidden at the start of every bind so recycled
        // rows do not keep stale state.
        productNoStock.setVisibility(View.GONE);
        TextView preType, proName, tv_manjian, tv_dazhe;
        PriceTextView itemmanjian_proPrice;
        preType = (TextView) holder.getView(R.id.chufangTypeTv);
        proName = (TextView) holder.getView(R.id.itemmanjian_proName);
        itemmanjian_proPrice = (PriceTextView) holder.getView(R.id.itemmanjian_proPrice);
        addCart = (ImageView) holder.getView(R.id.itemmanjian_addcart);
        tv_manjian = (TextView) holder.getView(R.id.manjianjinedes);
        tv_manjian.setVisibility(View.GONE);
        tv_dazhe = (TextView) holder.getView(R.id.manjiandazhedes);
        tv_dazhe.setVisibility(View.GONE);

        // The prescription tag shows only when the type is exactly 1.
        if (productInfo.getPrescriptiontype() == 1) {
            preType.setVisibility(View.VISIBLE);
        } else {
            preType.setVisibility(View.GONE);
        }
        boolean pricecompany = false;
        if (getApp().getSalePriceType() == 0) {
            pricecompany = getApp().isPricecompany();
        }

        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), productInfo.getFirstProductImageName(), productImg, 0);
        boolean limitStock = getApp().isLimitStock();
        boolean checkStock = getApp().isCheckStock();
        if (user != null) {
            float productStock = productInfo.getRegionStock(getApp().getBasicCompanyID(), checkStock, limitStock, user.getUseStockRegion());
            // Stock is compared with the minimum order quantity, not with zero: a stock of 3
            // against a minimum of 5 shows the badge, while 5 against 5 does not.
            if (productStock < productInfo.getMinnumber()) {
                productNoStock.setVisibility(View.VISIBLE);
            }
        }

        proName.setText(productInfo.getSyntheticalName(getApp().getPackshowName(), true));
        itemmanjian_proPrice.setPriceTextWithCompany(productInfo.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber()), productInfo.getCompany(), pricecompany);
        if (productInfo.getActivitytype().equals(ActivityData.FULLREDUCTION)) {
            ActivityFullreduction activityFullreduction = productInfo.getActivityFullreduction();
            if (activityFullreduction != null) {
                // Amount-based and number-based reductions show the same title text, only in
                // different views; any other kind hides both.
                if (activityFullreduction.getAftype().equals(ActivityFullreduction.BYAMOUNT)) {
                    tv_manjian.setText(productInfo.getActivityTitleDes());
                    tv_manjian.setVisibility(View.VISIBLE);
                } else if (activityFullreduction.getAftype().equals(ActivityFullreduction.BYNUMBER)) {
                    tv_dazhe.setText(productInfo.getActivityTitleDes());
                    tv_dazhe.setVisibility(View.VISIBLE);
                } else {
                    tv_manjian.setVisibility(View.GONE);
                    tv_dazhe.setVisibility(View.GONE);
                }
            } else {
                tv_manjian.setVisibility(View.GONE);
                tv_dazhe.setVisibility(View.GONE);
            }
        } else {
            tv_manjian.setVisibility(View.GONE);
            tv_dazhe.setVisibility(View.GONE);
        }

        addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (manjianAdapterClickListener != null) {
                    // The position passed on is the one captured when the row was bound.
                    manjianAdapterClickListener.addCart(productInfo, position);
                }
            }
        });
    }

    @Override
    public void itemViewClickListener(ProductInfoBean productInfo, int position) {
        // Row taps go to the listener's product-click method, and nothing happens when no listener
        // is set.
        if (manjianAdapterClickListener != null) {
            manjianAdapterClickListener.onProductClick(productInfo, position);
        }
    }

    /**
     * Implemented by the host to handle product taps and cart taps, since the adapter only
     * forwards them.
     */
    public interface OnManjianAdapterClickListener {
        void onProductClick(ProductInfoBean productInfo, int position);

        void addCart(ProductInfoBean productInfo, int position);
    }
}
