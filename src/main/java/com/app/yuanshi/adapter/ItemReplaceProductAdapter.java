/*
 * Binds product rows in a replacement-product list: image, name, package spec, price with unit, an
 * optional prescription marker, a no-stock badge, a stock count, an activity label or
 * full-reduction text, and a previous price. Stock and price display depend on app-wide settings
 * read from getApp() on every bind, together with the UserBean passed to setShowUser. Cart-icon
 * taps go to the listener only if one is set. Whole-row taps reach OnClickItemViewListener through
 * itemViewClickListener.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.ActivityData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemReplaceProductAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {
    /**
     * convert passes showUser.getUseStockRegion() into the stock calculation, so setShowUser must
     * be called before any row binds.
     */
    private UserBean showUser;

    /**
     * Cart taps receive only the product; row taps also receive the adapter position.
     */
    public interface ItemProductClickListener {
        void OnClickCartListener(ProductInfoBean productInfoBean);

        void OnClickItemViewListener(ProductInfoBean productInfoBean,int position);
    }

    public ItemReplaceProductAdapter(Context context, List<ProductInfoBean> datas) {
        super(context, datas);
    }

    /**
     * The cart handler checks this field for null, but itemViewClickListener calls it directly, so
     * it must be set before rows can be tapped.
     */
    private ItemProductClickListener itemClickListener;

    public void setItemClickListener(ItemProductClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setShowUser(UserBean showUser) {
        this.showUser = showUser;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_replaceproductview;
    }

    @Override
    public void convert(BaseRecyclerViewHolder viewHolder, final ProductInfoBean productInfoBean, int position) {
        ImageView productImg = (ImageView) viewHolder.getView(R.id.itembrowse_productImg);
        ImageView reach = (ImageView) viewHolder.getView(R.id.itembrowse_productNoStock);
        // The badge is reset to hidden on every bind and shown again only when stock is below 1,
        // so recycled holders start clean.
        reach.setVisibility(View.GONE);
        TextView productName = (TextView) viewHolder.getView(R.id.itembrowse_productName);
        TextView chufangType=(TextView)viewHolder.getView(R.id.chufangTypeTv);
        TextView productSpec = (TextView) viewHolder.getView(R.id.itembrowse_productNorm);
        PriceTextView productPrice = (PriceTextView) viewHolder.getView(R.id.itembrowse_productPrice);

        TextView tvDiscountLabel = (TextView) viewHolder.getView(R.id.discountLabel);
        // The discount label and activity title are reset here and switched on only by the
        // activity branch further down.
        tvDiscountLabel.setVisibility(View.GONE);
        TextView tvActivityTitle = (TextView) viewHolder.getView(R.id.itembrowse_activityTitle);
        tvActivityTitle.setVisibility(View.GONE);
        ImageView ivCar = (ImageView) viewHolder.getView(R.id.itembrowse_Addcart);

        LinearLayout lHistoryPrice = (LinearLayout) viewHolder.getView(R.id.historyPriceLy);
        PriceTextView priceTv = (PriceTextView) viewHolder.getView(R.id.replace_historyPrice);
        // Hidden by default; it is shown only when the product has a positive history price.
        lHistoryPrice.setVisibility(View.GONE);


        TextView stockTv = (TextView) viewHolder.getView(R.id.replaceStock);
        LinearLayout stockLy = (LinearLayout) viewHolder.getView(R.id.replaceStockLy);
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), productInfoBean.getFirstProductImageName(), productImg, 0);
        boolean limitStock = getApp().isLimitStock();
        // True only when the sale price type is 0 and the app's isPricecompany flag is set; any
        // other sale price type gives false.
        boolean showUnifiedOnly = getApp().getSalePriceType() == 0 ? getApp().isPricecompany() : false;
        boolean multiRequirementStock = getApp().isCheckStock();
        // Stock is computed from the basic company id, the check-stock and limit-stock flags, the
        // user's stock region and the sale price type.
        float st1 = productInfoBean.showStock(getApp().getBasicCompanyID(), multiRequirementStock, limitStock,
                showUser.getUseStockRegion(), getApp().getSalePriceType());
        // A value below 1 shows the no-stock badge; for example, 0.5 shows it and 1.0 does not.
        if (st1 < 1) {
            reach.setVisibility(View.VISIBLE);
        }
        if (productInfoBean.getPrescriptiontype() == 1) {
            chufangType.setVisibility(View.VISIBLE);
        } else {
            chufangType.setVisibility(View.GONE);
        }
        if (productInfoBean.getCompanyid() == 15) {
            productName.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(), false));
        } else {
            productName.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(), true));
        }
        // Stock is hidden when the app hides stock or no user is set. Otherwise the float is shown
        // as text, with the product unit appended when showUnifiedOnly is true; for example, 12
        // becomes "12.0" followed by the unit.
        if ((getApp().isHideStock()) || (showUser == null)) {
            stockLy.setVisibility(View.GONE);
        } else {
            if (showUnifiedOnly) {
                stockTv.setText(st1 + productInfoBean.getCompany());
            } else {
                stockTv.setText(st1 + "");
            }

            stockLy.setVisibility(View.VISIBLE);
        }
        productSpec.setText("包装规格：" + productInfoBean.getVisPacknorms(getApp().getPackshowName()));

        // The price comes from getDiscountPrice using the sale price type and the scale number,
        // and is rendered with the product unit under the same showUnifiedOnly flag.
        productPrice.setPriceTextWithCompany(productInfoBean.getDiscountPrice(getApp().
                getSalePriceType(), getApp().getScalenumber()), productInfoBean.getCompany(), showUnifiedOnly);
        // An activity counts only with a non-null type and a non-zero id. DISCOUNT shows the
        // discount label. FULLREDUCTION shows its description text when full-reduction data exists
        // and hides both views otherwise. Any other type keeps the hidden defaults set above.
        if (productInfoBean.getActivitytype() != null && productInfoBean.getActivityid() != 0) {
            if (productInfoBean.getActivitytype().equals(ActivityData.DISCOUNT)) {
                tvDiscountLabel.setVisibility(View.VISIBLE);
                tvActivityTitle.setVisibility(View.GONE);
            } else if (productInfoBean.getActivitytype().equals(ActivityData.FULLREDUCTION)) {
                if (productInfoBean.getActivityFullreduction() != null) {
                    tvActivityTitle.setText(productInfoBean.getActivityFullreduction().getFulldesContent());
                    tvActivityTitle.setVisibility(View.VISIBLE);
                    tvDiscountLabel.setVisibility(View.GONE);
                } else {
                    tvActivityTitle.setVisibility(View.GONE);
                    tvDiscountLabel.setVisibility(View.GONE);
                }
            }
        } else {
            tvActivityTitle.setVisibility(View.GONE);
            tvDiscountLabel.setVisibility(View.GONE);
        }
        // Zero or negative history prices leave the row hidden from the reset above.
        if (productInfoBean.getHistoryPrice() > 0) {
            priceTv.setPriceText(productInfoBean.getHistoryPrice());
            lHistoryPrice.setVisibility(View.VISIBLE);
        }
        ivCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.OnClickCartListener(productInfoBean);
            }
        });

    }

    /**
     * Whole-row taps forward both the bound product and its position.
     */
    @Override
    public void itemViewClickListener(ProductInfoBean itemData, int position) {
        itemClickListener.OnClickItemViewListener(itemData,position);
    }
}
