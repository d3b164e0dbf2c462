/*
 * Renders the items of an order on a confirmation screen in one of two layouts chosen by showType:
 * a full layout with image, spec and activity text, or a compact one. Both show the name, a
 * prescription marker and the quantity. They also show either a points price, when isJifenChange
 * is set, or a money price with an optional lower actual-pay unit price. Each row hosts a nested
 * vertical list of the item's exchange products, bound by ItemShopcartExchangeProductAdapter with
 * the same showType. The mode is one value for the whole list, not per row, and the setters only
 * store it.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.ActivityData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemConfirmProductAdapter extends BaseRecyclerViewAdapter<OrderItemBean> {
    /**
     * When true, the price shows as the product's integralprice followed by 积分, and the money
     * price, discounted unit price and activity text are hidden.
     */
    private boolean isJifenChange;
    /**
     * Values for showType: ORDER_SIMPLE_SHOW selects the compact layout and any other value
     * selects the full one.
     */
    public static final int ORDER_SIMPLE_SHOW = 0;
    public static final int ORDER_NOMAL_SHOW = 1;
    private int showType = ORDER_NOMAL_SHOW;

    public void setJifenChange(boolean jifenChange) {
        isJifenChange = jifenChange;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public ItemConfirmProductAdapter(Context context, List<OrderItemBean> mData) {
        super(context, mData);
    }

    /**
     * Every row reports the current showType as its view type, so RecyclerView keeps holders of
     * the two layouts in separate pools.
     */
    @Override
    public int getItemViewType(int position) {
        return showType;
    }

    /**
     * Chosen only from showType, with no position, which is why all rows share one layout.
     */
    @Override
    protected int getLayoutResourseId() {
        if (showType == ORDER_SIMPLE_SHOW) {
            return R.layout.item_simpleconfirmproduct;
        } else {
            return R.layout.item_confirmproduct;
        }
    }

    @Override
    public void itemViewClickListener(OrderItemBean data, int position) {

    }

    /**
     * Full layout: the nested exchange list and the product details are bound first, then the
     * points or money price block, and the quantity last.
     */
    private void updateNomalView(BaseRecyclerViewHolder holder, OrderItemBean data, int position)
    {
        boolean priceComany = false;
        int salePriceType = getApp().getSalePriceType();
        if (salePriceType == 0){
            priceComany = getApp().isPricecompany();
        }

        ImageView productPic = (ImageView)holder.getView(R.id.confirm_product_pic);
        TextView nameTv = (TextView)holder.getView(R.id.confirm_pro_name);
        TextView prescriptionTv = (TextView)holder.getView(R.id.chufangTypeTv);
        TextView normsTv = (TextView)holder.getView(R.id.confirm_pro_norms);

        TextView activityDesTv = (TextView) holder.getView(R.id.confirm_activityDes);
        // Hidden by default; only the discount or full-reduction branches below show it, and
        // points mode hides it again.
        activityDesTv.setVisibility(View.GONE);
        PriceTextView priceTv = (PriceTextView)holder.getView(R.id.confirm_product_price);
        LinearLayout discountPriceLy = (LinearLayout)holder.getView(R.id.discountDanjiaLy);
        PriceTextView realPayPriceTv = (PriceTextView)holder.getView(R.id.realPayPrice);

        TextView jifenTv = (TextView)holder.getView(R.id.confirm_product_Jifen);

        TextView numTv = (TextView)holder.getView(R.id.confirmNum);

        // A new layout manager and adapter are built on every bind, so the nested list always
        // shows this item's getExchangeItemList() rather than a recycled row's.
        RecyclerView exchangeRv = (RecyclerView)holder.getView(R.id.confirmorder_exchangeRv);
        LinearLayoutManager layoutManager =  new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exchangeRv.setLayoutManager(layoutManager);
        ItemShopcartExchangeProductAdapter exchangeProductAdapter = new ItemShopcartExchangeProductAdapter(mContext,data.getExchangeItemList());
        exchangeProductAdapter.setShowType(showType);
        exchangeRv.setAdapter(exchangeProductAdapter);

        ProductInfoBean cartItem = data.getProduct();
        // A prescriptiontype of 1 shows the prescription marker; any other value hides it.
        if (cartItem.getPrescriptiontype() == 1) {
            prescriptionTv.setVisibility(View.VISIBLE);
        } else {
            prescriptionTv.setVisibility(View.GONE);
        }


        ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(),cartItem.getFirstProductImageName(),productPic,0);
        if (cartItem.getCompanyid() == 15) {
            nameTv.setText(cartItem.getSyntheticalName(getApp().getPackshowName(),false));
        } else {
            nameTv.setText(cartItem.getSyntheticalName(getApp().getPackshowName(),true));
        }
        normsTv.setText(cartItem.getGuige());

        // A discount shows the fixed text 限时特价. A full reduction shows the single
        // getFulldesContent string here, not the joined list used by the compact layout, and only
        // when the full-reduction data is present.
        if (cartItem.getActivitytype() != null && cartItem.getActivityid() != 0) {
            if (cartItem.getActivitytype().equals(ActivityData.DISCOUNT)) {
                activityDesTv.setText("限时特价");
                activityDesTv.setVisibility(View.VISIBLE);
            } else if (cartItem.getActivitytype().equals(ActivityData.FULLREDUCTION)) {
                if (cartItem.getActivityFullreduction() != null) {
                    activityDesTv.setText(cartItem.getActivityFullreduction().getFulldesContent());
                    activityDesTv.setVisibility(View.VISIBLE);
                }
            }
        }


        if (isJifenChange) {
            priceTv.setVisibility(View.GONE);
            jifenTv.setVisibility(View.VISIBLE);

            jifenTv.setText(cartItem.getIntegralprice() + "积分");

            discountPriceLy.setVisibility(View.GONE);

            activityDesTv.setVisibility(View.GONE);

        } else {
            float price = cartItem.getDiscountPrice(getApp().getSalePriceType(),getApp().getScalenumber());

            priceTv.setVisibility(View.VISIBLE);
            jifenTv.setVisibility(View.GONE);
            priceTv.setPriceTextWithCompany(price,cartItem.getCompany(),priceComany);

            // The item's promoted unit price, computed with the same sale price type and scale as
            // the list price.
            float realPayPrice = data.showPromoteprice(salePriceType,getApp().getScalenumber());

            // The 0.01 margin treats near-equal floats as equal. For example, a price of 10.00
            // against 9.50 shows the actual-pay row, while a gap of 0.01 or less keeps it hidden.
            if (price > realPayPrice + 0.01f) {
                realPayPriceTv.setPriceText(realPayPrice);
                discountPriceLy.setVisibility(View.VISIBLE);
            } else {
                discountPriceLy.setVisibility(View.GONE);
            }

        }

        // Sale price type 1 shows showNumber(); other types show the raw getNumber().
        if (getApp().getSalePriceType() == 1) {
            numTv.setText("x"+data.showNumber());
        } else {
            numTv.setText("x"+data.getNumber());
        }


    }

    /**
     * Compact layout: the activity text sits inside manjianLabelLy, and the nested exchange list
     * is bound last.
     */
    private void updateSimpleView(BaseRecyclerViewHolder holder, OrderItemBean data, int position) {
        TextView nameTv = (TextView)holder.getView(R.id.simpleconfirm_name);
        TextView prescriptionTv = (TextView)holder.getView(R.id.chufangTypeTv);
        TextView numTv = (TextView)holder.getView(R.id.simpleconfirm_num);
        LinearLayout manjianLabelLy = (LinearLayout)holder.getView(R.id.manjianLabelLy);

        TextView activityDesTv = holder.getView(R.id.simpleconfirm_activityDes);
        // The label container starts hidden and is shown only by the discount or full-reduction
        // branches.
        manjianLabelLy.setVisibility(View.GONE);

        PriceTextView priceTv = (PriceTextView)holder.getView(R.id.simpleconfirm_price);
        LinearLayout discountPriceLy = (LinearLayout)holder.getView(R.id.discountDanjiaLy);
        TextView jifenTv = holder.getView(R.id.confirm_product_Jifen);
        // Hidden by default here and shown only in points mode.
        jifenTv.setVisibility(View.GONE);
        PriceTextView realPayPriceTv = holder.getView(R.id.realPayPrice);
        RecyclerView exchangeRv = (RecyclerView)holder.getView(R.id.confirmorder_exchangeRv);

        boolean priceComany = false;
        int salePriceType = getApp().getSalePriceType();
        if (salePriceType == 0){
            priceComany = getApp().isPricecompany();
        }

        ProductInfoBean cartItem = data.getProduct();
        if (cartItem.getPrescriptiontype() == 1) {
            prescriptionTv.setVisibility(View.VISIBLE);
        } else {
            prescriptionTv.setVisibility(View.GONE);
        }

        if (cartItem.getCompanyid() == 15) {
            nameTv.setText(cartItem.getSyntheticalName(getApp().getPackshowName(),false));
        } else {
            nameTv.setText(cartItem.getSyntheticalName(getApp().getPackshowName(),true));
        }
        // Computed even in points mode, but only the money branch uses it.
        float price= cartItem.getDiscountPrice(getApp().getSalePriceType(),getApp().getScalenumber());

        if (getApp().getSalePriceType() == 1) {
            numTv.setText("x"+data.showNumber());
        } else {
            numTv.setText("x"+data.getNumber());
        }


        if (isJifenChange) {
            priceTv.setVisibility(View.GONE);
            discountPriceLy.setVisibility(View.GONE);
            jifenTv.setVisibility(View.VISIBLE);
            jifenTv.setText(cartItem.getIntegralprice() + "积分");
            manjianLabelLy.setVisibility(View.GONE);

        } else {

            priceTv.setPriceTextWithCompany(price,cartItem.getCompany(),priceComany);


            if (cartItem.getActivitytype() != null && cartItem.getActivityid() != 0) {
                if (cartItem.getActivitytype().equals(ActivityData.DISCOUNT)) {
                    activityDesTv.setText("限时特价");
                    manjianLabelLy.setVisibility(View.VISIBLE);
                } else if (cartItem.getActivitytype().equals(ActivityData.FULLREDUCTION)) {
                    if (cartItem.getActivityFullreduction() != null) {
                        String title = "";
                        // The list entries are joined with ';' between them, e.g. ["A","B"] gives
                        // "A;B". A single entry or the plain content fallback gets the red frame,
                        // while several entries get no background.
                        if (cartItem.getActivityFullreduction().getFulldesContentList() != null && cartItem.getActivityFullreduction().getFulldesContentList().size() > 0 ) {
                            for (int i=0; i<cartItem.getActivityFullreduction().getFulldesContentList().size();i++) {
                                String currentDiscount = cartItem.getActivityFullreduction().getFulldesContentList().get(i);
                                if (i < (cartItem.getActivityFullreduction().getFulldesContentList().size() - 1)) {
                                    currentDiscount = currentDiscount + ";";
                                }
                                title = title + currentDiscount;
                            }
                            if (cartItem.getActivityFullreduction().getFulldesContentList().size() == 1) {
                                activityDesTv.setBackgroundResource(R.drawable.frame_red);
                            } else {
                                activityDesTv.setBackground(null);
                            }
                        } else {
                            title = cartItem.getActivityFullreduction().getFulldesContent();
                            activityDesTv.setBackgroundResource(R.drawable.frame_red);
                        }

                        activityDesTv.setText(title);
                        manjianLabelLy.setVisibility(View.VISIBLE);
                    }
                }
            }

            float realPayPrice = data.showPromoteprice(salePriceType,getApp().getScalenumber());
            // The same 0.01 margin as the full layout decides whether the actual-pay unit price
            // row appears.
            if (price > realPayPrice + 0.01f) {
                realPayPriceTv.setPriceText(realPayPrice);
                discountPriceLy.setVisibility(View.VISIBLE);
            } else {
                discountPriceLy.setVisibility(View.GONE);
            }

        }


        // A fresh layout manager and adapter are created each bind, with this item's exchange list
        // and the current showType.
        LinearLayoutManager layoutManager =  new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exchangeRv.setLayoutManager(layoutManager);
        ItemShopcartExchangeProductAdapter exchangeProductAdapter = new ItemShopcartExchangeProductAdapter(mContext,data.getExchangeItemList());
        exchangeProductAdapter.setShowType(showType);
        exchangeRv.setAdapter(exchangeProductAdapter);
    }

    /**
     * Dispatches on the list-wide showType, matching the layout returned by getLayoutResourseId.
     */
    @Override
    public void convert(BaseRecyclerViewHolder holder, OrderItemBean data, int position) {
        if (showType == ORDER_SIMPLE_SHOW) {
            updateSimpleView(holder,data,position);
        } else {
            updateNomalView(holder,data,position);
        }
    }
}
