/*
 * Binds invoice rows with the invoice type label, the amount, the order code and a comma-joined
 * summary of up to ten ordered products. Tapping a row opens InvoiceShowActivity for that invoice.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.Invoice;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.screen.fapiao.InvoiceShowActivity;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 发票订单列表
 */
public class ItemInvoiceListAdapter extends BaseRecyclerViewAdapter<Invoice> {

    public ItemInvoiceListAdapter(Context mContext, List<Invoice> mData) {
        super(mContext, mData);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, Invoice data, int position) {

        TextView invoiceTypeName = (TextView) holder.getView(R.id.invoiceTypeName);//发票类型
        TextView invoiceState = (TextView) holder.getView(R.id.invoiceState);//发票状态
        PriceTextView invoiceOrderAmount = (PriceTextView) holder.getView(R.id.invoiceOrderAmount);//发票总额
        TextView invoiceOrdercode = (TextView) holder.getView(R.id.invoiceOrdercode);//订单号
        TextView invoiceOrderproductDes = (TextView) holder.getView(R.id.invoiceOrderproductDes);//订单的商品

        // Header types containing "专用" get the special-invoice label; an empty header type or any
        // other value gets the ordinary-invoice label.
        if (!TextUtils.isEmpty(data.getHeadertype()) && data.getHeadertype().contains("专用")) {
            invoiceTypeName.setText("电子增值税专用发票");
        } else {
            invoiceTypeName.setText("电子普通发票");
        }

        // An invoice total of 0 falls back to the order's total.
        if (data.getInvoicetotal() == 0) {
            invoiceOrderAmount.setPriceText(data.getOrder().getTotal());
        } else {
            invoiceOrderAmount.setPriceText(data.getInvoicetotal());
        }

        invoiceOrdercode.setText(data.getOrdercode());

        String orderproTextStr = "";
        // getOrder and its item list are used without a null check here and above, so both must be
        // present.
        List<OrderItemBean> orderItems = data.getOrder().getOrderItems();

        // Capped at ten products; for example, 12 items produce 10 entries joined by 9 commas.
        int showSize = orderItems.size() > 10 ? 10 : orderItems.size();
        for (int i = 0; i < showSize; i++) {//取10件商品
            OrderItemBean orderItemBean = orderItems.get(i);
            // Sale-price type 1 shows the quantity through showNumber; every other type uses the
            // raw number.
            if (getApp().getSalePriceType() == 1) {
                orderproTextStr = orderproTextStr + orderItemBean.getProductname() + "x" + orderItemBean.showNumber();
            } else {
                orderproTextStr = orderproTextStr + orderItemBean.getProductname() + "x" + orderItemBean.getNumber();
            }
            // The full-width comma goes between entries only, never after the last one.
            if (i < showSize - 1) {
                orderproTextStr += "，";
            }
        }

        invoiceOrderproductDes.setText(orderproTextStr);

    }

    @Override
    public void itemViewClickListener(Invoice data, int position) {
        InvoiceShowActivity.actionStart(getActivity(), data);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_invoicelist;
    }
}
