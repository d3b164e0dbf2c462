/*
 * Binds compact product cells with image, name and discounted price with unit. A no-stock badge is
 * added when a user is set and that user's regional stock is below the product's minimum order
 * number. Row taps do nothing, because itemViewClickListener is empty.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemResultantProAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {
    /**
     * Optional; while null, the stock check is skipped and the no-stock badge stays hidden.
     */
    private UserBean user;

    public ItemResultantProAdapter(Context context, List<ProductInfoBean> datas) {
        super(context, datas);
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_resultantpro;
    }

    @Override
    public void itemViewClickListener(ProductInfoBean itemData, int po) {
    }

    @Override
    public void convert(BaseRecyclerViewHolder viewHolder, ProductInfoBean itemData, int position) {
        ImageView productImg = (ImageView) viewHolder.getView(R.id.itemResultantProImg);
        ImageView noStockPic = (ImageView) viewHolder.getView(R.id.productNoStock);
        TextView productName = (TextView) viewHolder.getView(R.id.ResultantproName);
        PriceTextView productPrice = (PriceTextView) viewHolder.getView(R.id.itemResultantProPrice);
        // Reset on every bind so a recycled cell does not keep a previous product's badge.
        noStockPic.setVisibility(View.GONE);
        // True only for sale price type 0 combined with the app's isPricecompany flag.
        boolean showUnifiedOnly = getApp().getSalePriceType() == 0 ? getApp().isPricecompany() : false;
        ProductInfoBean.glideProductImage(mContext, getApp().
                getAppServerUrl(), itemData.getFirstProductImageName(), productImg, 0);
        boolean limitStock = getApp().isLimitStock();
        boolean multiRequirementStock = getApp().isCheckStock();
        if (user != null) {
            float st1 = itemData.getRegionStock(getApp().getBasicCompanyID(), multiRequirementStock, limitStock,
                    user.getUseStockRegion());
            // Stock is compared against the minimum order number, not against 1; for example,
            // stock 3 with a minimum of 5 shows the badge, and stock 5 does not.
            if (st1 < itemData.getMinnumber()) {
                noStockPic.setVisibility(View.VISIBLE);
            }
        }
        // Uses the plain product name, not the synthesized name the other adapters build.
        productName.setText(itemData.getName());

        productPrice.setPriceTextWithCompany(itemData.getDiscountPrice(getApp().getSalePriceType(),
                getApp().getScalenumber()), itemData.getCompany(), showUnifiedOnly);
    }
}
