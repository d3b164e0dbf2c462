/*
 * Lists order lines for invoice editing, one row per line with name, price, quantity, last invoice
 * price and an editable invoice unit price. Each bind seeds the line's invoice price into the
 * EditText and into the bean. It then attaches a TextWatcher that writes user edits back into the
 * same OrderItemBean and reports them to the OrderItemListener. The watcher is stored as a tag on
 * the EditText so the next bind of a recycled view can detach it first; without that, one field
 * would update several beans.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.FloatUtil;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemOrderProductFapiaoAdapter extends BaseRecyclerViewAdapter<OrderItemBean> {
    private OrderItemListener orderItemListener;
    private boolean showOriPrice;
    /**
     * Master switch for editing; even when true, exchanged lines and freight lines (names
     * containing "运费") stay read-only.
     */
    private boolean canEdit;

    public ItemOrderProductFapiaoAdapter(Context context, List<OrderItemBean> mlist) {
        super(context, mlist);
    }

    public void setOrderItemListener(OrderItemListener orderItemListener) {
        this.orderItemListener = orderItemListener;
    }

    public void setShowOriPrice(boolean showOriPrice) {
        this.showOriPrice = showOriPrice;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final OrderItemBean data, int position) {
        TextView exchangeLabelTv = (TextView) holder.getView(R.id.exchangeLabel);
        TextView itemName = (TextView) holder.getView(R.id.itemName);
        PriceTextView itemPrice = (PriceTextView) holder.getView(R.id.itemPrice);
        EditText fapiaoPriceTv = (EditText) holder.getView(R.id.fapiao_price);
        TextView itemHistoryPrice = (TextView) holder.getView(R.id.itemHistoryPrice);
        TextView itemNumber = (TextView) holder.getView(R.id.itemNumber);
        boolean showCompanyName = false;
        if (canEdit) {
            //如果有换货的商品  则不能输入发票费用
            if (data.getExchangestate() > 0) {
                fapiaoPriceTv.setEnabled(false);
            } else if (data.getProductname().contains("运费")) {
                //运费不做修改
                fapiaoPriceTv.setEnabled(false);
            } else {
                fapiaoPriceTv.setEnabled(true);
            }

        } else {
            //不可编辑时 不能输入发票费用
            fapiaoPriceTv.setEnabled(false);

        }

        //有换货商品  则显示换货标签
        if (data.getExchangestate() > 0) {
            exchangeLabelTv.setVisibility(View.VISIBLE);
        } else {
            exchangeLabelTv.setVisibility(View.GONE);

        }
        // Company names next to the price appear only for sale price type 0, and only when the
        // app's pricecompany setting is on.
        if (getApp().getSalePriceType() == 0) {
            //厂价显示时是否显示厂家
            showCompanyName = getApp().isPricecompany();
        } else {
            showCompanyName = false;
        }

        itemName.setText(data.getProductname());
        final ProductInfoBean productInfo = data.getProduct();
        itemPrice.setPriceTextWithCompany(data.showPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber()), productInfo.getCompany(), showCompanyName);
        if (getApp().getSalePriceType() == 1) {
            itemNumber.setText("" + data.showNumber());
        } else {
            itemNumber.setText("" + data.getNumber());
        }

        // A zero or negative last invoice price shows an empty cell rather than 0.
        if (data.getLastInvoiceprice() > 0) {
            itemHistoryPrice.setText("" + data.showLastInvoiceprice(getApp().getSalePriceType(), getApp().getScalenumber()));
        } else {
            itemHistoryPrice.setText("");
        }
        // Detach the watcher left by the previous row on this recycled view before the setText
        // below; otherwise that setText would rewrite the previous line's invoice price.
        Object oldFapiaoWatcher = fapiaoPriceTv.getTag(R.id.fapiao_price);
        if (oldFapiaoWatcher instanceof TextWatcher) {
            fapiaoPriceTv.removeTextChangedListener((TextWatcher) oldFapiaoWatcher);
        }
        // The text is set while no watcher is attached, so filling the field is not treated as a
        // user edit. A zero invoice price is replaced by the promote price, both on screen and in
        // the bean, so the bean leaves the bind with zero only if the promote price is zero.
        if (data.getInvoiceprice() != 0) {
            //有发票单价 则使用发票单价
            fapiaoPriceTv.setText("" + data.showInvoiceprice(getApp().getSalePriceType(), getApp().getScalenumber()));
            data.setInvoiceprice(data.getInvoiceprice());
        } else {
            //没有发票单价 则显示折扣后的价格
            fapiaoPriceTv.setText("" + data.showPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber()));
            data.setInvoiceprice(data.getPromoteprice());
        }
        TextWatcher fapiaoWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString();
                try {
                    // Empty input counts as 0. Text that Float.valueOf cannot parse, such as a
                    // lone ".", throws and is swallowed by the catch, leaving the bean and
                    // listener untouched.
                    float inputPrice = 0;
                    if (!TextUtils.isEmpty(input)) {
                        inputPrice = Float.valueOf(input);
                    }
                    // For sale price type 1 the bean stores the typed value divided by the line's
                    // min number, and setChangeInvoiceDanjia keeps the typed figure; other types
                    // store the typed figure directly.
                    if (getApp().getSalePriceType() == 1) {
                        //原价传输的是小盒发票单价 要转换成大盒
                        float yuanjiaInvoiceDanjia = FloatUtil.divide(inputPrice, data.getMinnumber(), 3, 0);
                        data.setInvoiceprice(yuanjiaInvoiceDanjia);
                        data.setChangeInvoiceDanjia(inputPrice);

                    } else {
                        data.setInvoiceprice(inputPrice);
                    }
                    // The listener always gets the figure as typed, not the converted value stored
                    // in the bean.
                    if (orderItemListener != null) {
                        orderItemListener.orderItemInvoicePriceChange(data, inputPrice);
                    }
                } catch (Exception e) {
                }

            }
        };
        // Attach only after setText, and remember the watcher under the field's own id so the next
        // bind can remove it.
        fapiaoPriceTv.addTextChangedListener(fapiaoWatcher);
        fapiaoPriceTv.setTag(R.id.fapiao_price, fapiaoWatcher);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_productfapiao;
    }

    @Override
    public void itemViewClickListener(OrderItemBean data, int position) {

    }

    public interface OrderItemListener {
        public void orderItemInvoicePriceChange(OrderItemBean item, float price);
    }
}
