/*
 * Shows the exchange items attached to one order line, as a nested list inside
 * ItemOrderItemAdapter rows. showType picks both the layout and the bind method: a card with
 * image, name, price and quantity, or a compact text row. Quantities follow the app's sale price
 * type as in the parent adapter, prices come from showPromoteprice, and row taps do nothing.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemOrderitemExchangeAdapter extends BaseRecyclerViewAdapter<OrderItemBean> {
    /**
     * Defaults to the card layout; only ORDER_SIMPLE_SHOW switches to the compact row, and any
     * other value gets the card.
     */
    private int showType = ORDER_NOMAL_SHOW;
    private int priceType = getApp().getSalePriceType();
    public static final int ORDER_SIMPLE_SHOW = 0;
    public static final int ORDER_NOMAL_SHOW = 1;

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public ItemOrderitemExchangeAdapter(Context context, List<OrderItemBean> mList) {
        super(context, mList);
    }

    /**
     * One view type for the whole adapter, taken from showType.
     */
    @Override
    public int getItemViewType(int position) {
        return showType;
    }

    @Override
    protected int getLayoutResourseId() {
        if (showType == ORDER_SIMPLE_SHOW) {
            return R.layout.item_orderexchangesimple;
        } else {
            return R.layout.item_orderitemexchange;
        }
    }

    /**
     * Card row: image, composite name, promote price, and a quantity that comes from showNumber()
     * under sale price type 1 and from getNumber() otherwise.
     */
    private void updateNomalView(BaseRecyclerViewHolder holder, final OrderItemBean data, int position) {
        ImageView productPic = (ImageView) holder.getView(R.id.oie_productPic);
        TextView productName = (TextView) holder.getView(R.id.oie_productName);
        PriceTextView productPrice = (PriceTextView) holder.getView(R.id.oie_productPrice);
        TextView productNumber = (TextView) holder.getView(R.id.oie_productNumber);

        final ProductInfoBean productInfo = data.getProduct();
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), productInfo.getFirstProductImageName(), productPic, 0);
        // Company id 15 builds the name with false as the second argument and every other company
        // with true, the same split the parent adapter uses.
        if (productInfo.getCompanyid() == 15) {
            productName.setText(productInfo.getSyntheticalName(getApp().getPackshowName(), false));
        } else {
            productName.setText(productInfo.getSyntheticalName(getApp().getPackshowName(), true));
        }
        productPrice.setPriceText(data.showPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber()));
        if (getApp().getSalePriceType() == 1) {
            //原价显示时 数量转换
            productNumber.setText("x" + data.showNumber());
        } else {
            productNumber.setText("x" + data.getNumber());
        }
    }

    /**
     * Compact row: same name, quantity and price rules as the card, without the image.
     */
    private void updateSimpleView(BaseRecyclerViewHolder holder, final OrderItemBean data, int position) {
        TextView tv_productName = (TextView) holder.getView(R.id.simpleexitem_name);
        TextView tv_productnumber = (TextView) holder.getView(R.id.simpleexitem_number);
        PriceTextView tv_productprice = (PriceTextView) holder.getView(R.id.simpleexitem_price);

        if (data.getProduct().getCompanyid() == 15) {
            tv_productName.setText(data.getProduct().getSyntheticalName(getApp().getPackshowName(), false));
        } else {
            tv_productName.setText(data.getProduct().getSyntheticalName(getApp().getPackshowName(), true));
        }
        if (getApp().getSalePriceType() == 1) {
            tv_productnumber.setText("x" + data.showNumber());
        } else {
            tv_productnumber.setText("x" + data.getNumber());
        }
        tv_productprice.setPriceText(data.showPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber()));
    }

    /**
     * Chooses the bind method on each call from the current showType, so showType has to be set
     * before the list binds.
     */
    @Override
    public void convert(BaseRecyclerViewHolder holder, OrderItemBean data, int position) {
        if (showType == ORDER_SIMPLE_SHOW) {
            updateSimpleView(holder, data, position);
        } else {
            updateNomalView(holder, data, position);
        }

    }

    /**
     * Taps on exchange rows do nothing.
     */
    @Override
    public void itemViewClickListener(OrderItemBean data, int position) {

    }

}
