/*
 * Lists the exchange products of a cart item in one of two layouts chosen by showType: a simple
 * line with name, quantity and price, or a full row that adds the product image and an
 * out-of-stock marker. showType covers every row at once. getLayoutResourseId, getItemViewType and
 * convert all read it, so after setShowType the rows must be bound again to pick up the other
 * layout. Quantity and price formatting follow the app's sale price type and scale number, which
 * are read again on each bind.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemShopcartExchangeProductAdapter extends BaseRecyclerViewAdapter<OrderItemBean> {

    public static final int ORDER_SIMPLE_SHOW = 0;
    public static final int ORDER_NOMAL_SHOW = 1;
    /**
     * Defaults to the full layout until setShowType is called.
     */
    private int showType=ORDER_NOMAL_SHOW;
    private int priceType;

    public ItemShopcartExchangeProductAdapter(Context context, List<OrderItemBean> list) {
        super(context, list);
        priceType=getApp().getSalePriceType();
    }

    public void setShowType(int type){
        showType=type;
    }
    @Override
    public int getItemViewType(int position) {
        return showType;
    }

    @Override
    protected int getLayoutResourseId() {
        if (showType==ORDER_SIMPLE_SHOW){
            return R.layout.item_orderexchangesimple;
        }else {
            return R.layout.item_shopcartexchangeproduct;
        }
    }

    @Override
    public void itemViewClickListener(OrderItemBean data, int position) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, OrderItemBean data, int position) {
        if (showType==ORDER_SIMPLE_SHOW){
            updateSimpleView(holder,data,position);
        }else {
            updateNomalView(holder,data,position);
        }
    }

    private void updateNomalView(BaseRecyclerViewHolder holder, OrderItemBean data, int position) {
        ImageView productImage=holder.getView(R.id.itemExchange_ProductPic);
        ImageView outStockImage=holder.getView(R.id.itemExchange_outstockPic);
        // The marker is reset on every bind because holders are recycled; it is shown again below
        // only when stock is short.
        outStockImage.setVisibility(View.GONE);
        TextView productName=holder.getView(R.id.itemExchange_ProductName);
        PriceTextView productPrice=holder.getView(R.id.itemExchange_ProductPrice);
        TextView productNumber=holder.getView(R.id.itemExchange_ProductNumber);
        ProductInfoBean productInfoBean = data.getProduct();
        ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(),productInfoBean.getFirstProductImageName(),productImage,0);
        // Company id 15 passes false as the second argument to getSyntheticalName; every other
        // company passes true.
        if (productInfoBean.getCompanyid() == 15) {
            productName.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(), false));
        } else {
            productName.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(), true));
        }
        productPrice.setPriceText(data.showPromoteprice(getApp().getSalePriceType(),getApp().getScalenumber()));
        // Sale price type 1 shows the value from showNumber(); any other type shows the raw
        // getNumber(). For example, a raw number of 3 prints as "x3".
        if (getApp().getSalePriceType()==1){
            productNumber.setText("x"+data.showNumber());
        }else {
            productNumber.setText("x"+data.getNumber());
        }
        boolean isShowPrice=getApp().isLimitStock();
        boolean isShowStock=getApp().isCheckStock();
        int basicCompany=getApp().getBasicCompanyID();
        // The stock figure depends on the basic company, the stock-check and limit-stock flags,
        // the user's stock region and the sale price type.
        float showStockNumber=productInfoBean.showStock(basicCompany,isShowStock,isShowPrice
                ,getApp().getUserInfo().getUseStockRegion(),getApp().getSalePriceType());
        // Any value below 1 counts as out of stock, so a fractional stock of 0.5 shows the marker.
        if (showStockNumber<1) {//缺货
            outStockImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The simple layout takes the name from the order item itself rather than from the product
     * bean, and it loads no image and checks no stock.
     */
    private void updateSimpleView(BaseRecyclerViewHolder holder, OrderItemBean data, int position) {
        TextView productNameTV=holder.getView(R.id.simpleexitem_name);
        TextView productNumberTV=holder.getView(R.id.simpleexitem_number);
        PriceTextView priceTV=holder.getView(R.id.simpleexitem_price);
        productNameTV.setText(data.getProductname());
        if (getApp().getSalePriceType()==1){
            productNumberTV.setText("x"+data.showNumber());
        }else {
            productNumberTV.setText("x"+data.getNumber());
        }
        priceTV.setPriceText(data.showPromoteprice(getApp().getSalePriceType(),getApp().getScalenumber()));
    }

}
