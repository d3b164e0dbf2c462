/*
 * Binds order items on a refund screen, each row showing the product, price, bought count and any
 * exchange items in a nested list. Flags add a checkbox, a bottom line, and a refund-quantity
 * stepper with the refund amount. setShowCheck, setShowRefundNum and setShowLine must be called
 * before rows bind, since convert reads them then. Checkbox taps and stepper steps write chosed
 * and refundNumber into the item before notifying the RefundItemClickListener, so the receiver can
 * read updated items to total the refund.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.FloatUtil;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemRefunditemAdapter extends BaseRecyclerViewAdapter<OrderItemBean> {
    private RefundItemClickListener clickListener;
    private boolean showCheck;
    private boolean showRefundNum;
    private boolean showLine;
    private int priceType=getApp().getSalePriceType();
    public ItemRefunditemAdapter(Context mContext, List<OrderItemBean> mList) {
        super(mContext, mList);
    }

    public void setClickListener(RefundItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public void setShowRefundNum(boolean showRefundNum) {
        this.showRefundNum = showRefundNum;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }
    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_refunditemlayout;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, OrderItemBean data, int position) {
        CheckBox refunditemCheck=holder.getView(R.id.refunditemCheck);
        ImageView refundItemPic=holder.getView(R.id.refunditem_pic);
        TextView chufangTypeTv=holder.getView(R.id.chufangTypeTv);
        TextView refunditemName=holder.getView(R.id.refunditem_name);
        TextView refunditemGuige=holder.getView(R.id.refunditem_guige);
        LinearLayout refundNumLy=holder.getView(R.id.refundNumLy);
        TextView refundNumdes=holder.getView(R.id.refundNumdes);
        ImageView refundNum_sub=holder.getView(R.id.refundNum_sub);
        ImageView refundNum_add=holder.getView(R.id.refundNum_add);
        EditText refund_num=holder.getView(R.id.refund_num);
        LinearLayout refunditemPriceLy=holder.getView(R.id.refunditemPriceLy);
        PriceTextView refund_itemprice=holder.getView(R.id.refund_itemprice);
        PriceTextView refunditemPrice=holder.getView(R.id.refunditem_price);
        TextView refunditemBuyNum=holder.getView(R.id.refunditem_buyNum);
        RecyclerView refunditemExchangeRv=holder.getView(R.id.refunditem_exchangeRv);
        View bottomLine=holder.getView(R.id.bottomLine);
        if(showLine){
            bottomLine.setVisibility(View.VISIBLE);
        }else {
            bottomLine.setVisibility(View.GONE);
        }
        // Every bind starts the refund quantity at the full bought number, so earlier stepper
        // changes for this item are discarded.
        data.setRefundNumber(data.getNumber());
        if (showCheck) {
            refunditemCheck.setVisibility(View.VISIBLE);
        } else {
            refunditemCheck.setVisibility(View.GONE);
        }
        // The checked state comes from the item, so recycled rows show their own choice.
        refunditemCheck.setChecked(data.getChosed());
        // This is a click listener rather than a change listener, so the setChecked above neither
        // writes back nor notifies.
        refunditemCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                boolean result = checkBox.isChecked();
                data.setChosed(result);
                if (clickListener != null) {
                    clickListener.OnCheckListener(result, position);
                }
            }
        });
        ProductInfoBean product=data.getProduct();
        // The tag shows only when prescriptiontype is 1.
        if (product.getPrescriptiontype()==1){
            chufangTypeTv.setVisibility(View.VISIBLE);
        }else {
            chufangTypeTv.setVisibility(View.GONE);
        }
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), product.getFirstProductImageName(), refundItemPic,0);
        // Company id 15 passes false as the second argument of getSyntheticalName; every other
        // company passes true.
        if(product.getCompanyid()==15) {
            refunditemName.setText(product.getSyntheticalName(getApp().getPackshowName(),false));
        }else {
            refunditemName.setText(product.getSyntheticalName(getApp().getPackshowName(),true));
        }
        refunditemGuige.setText(product.getGuige());
        refunditemPrice.setPriceText(data.showPromoteprice(getApp().getSalePriceType(),getApp().getScalenumber()));
        // With sale price type 1, counts go through showNumber(); otherwise the raw number is
        // shown.
        if(getApp().getSalePriceType()==1) {
            refunditemBuyNum.setText("x" + data.showNumber());
        }else {
            refunditemBuyNum.setText("x" +data.getNumber());
        }
        // Sum of the exchange items' totals, added to every refund amount shown below. It stays 0
        // when there are no exchange items.
        float exchangeRefundPrice=0;
        List<OrderItemBean> exchangeList=data.getExchangeItemList();
        if(exchangeList!=null){
            LinearLayoutManager manager=new LinearLayoutManager(mContext);
            manager.setOrientation(RecyclerView.VERTICAL);
            refunditemExchangeRv.setLayoutManager(manager);
            refunditemExchangeRv.setAdapter(new ItemOrderitemExchangeAdapter(mContext,data.getExchangeItemList()));
            for (OrderItemBean orderItem:data.getExchangeItemList()){
                exchangeRefundPrice=FloatUtil.add(exchangeRefundPrice,orderItem.getTotal());
            }
        }
        // Copied into an effectively final local so the click listeners can capture it.
        float finalExchangeRefundPrice=exchangeRefundPrice;
        if (showRefundNum) {
            if(getApp().getSalePriceType()==1) {
                refund_num.setText("" +data.showNumber());
                refundNumdes.setText("最多可退" +data.showNumber()+ "件");
            }else {
                refund_num.setText("" + data.getNumber());
                refundNumdes.setText("最多可退" + data.getNumber());
            }
            // The starting amount is the item total plus exchanges; for example, a total of 20
            // with exchanges of 5 shows 25.
            refund_itemprice.setPriceText(FloatUtil.add(data.getTotal(),finalExchangeRefundPrice));
            refundNum_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    float refundNum = data.getRefundNumber();
                    // Steps down by minnumber only while above it, so the quantity never drops
                    // below one step. With number 6 and minnumber 2, taps go 6, 4, 2 and then
                    // stop.
                    if (refundNum > data.getMinnumber()) {
                        refundNum= FloatUtil.sub(refundNum,data.getMinnumber());
                        data.setRefundNumber(refundNum);
                        if(getApp().getSalePriceType()==1) {
                            // In type 1 the field counts steps, not units, so 4 units with
                            // minnumber 2 shows 2.
                            refund_num.setText("" + Math.round(refundNum / data.getMinnumber()));
                        }else {
                            refund_num.setText("" + refundNum);
                        }
                        float refundPrice;
                        // At the full number the stored total is used rather than quantity times
                        // promoteprice.
                        if(refundNum==data.getNumber()){
                            refundPrice=data.getTotal();
                        }else {
                            refundPrice=FloatUtil.mul(data.getRefundNumber(),data.getPromoteprice());
                        }
                        refund_itemprice.setPriceText(FloatUtil.add(finalExchangeRefundPrice,refundPrice));
                        if (clickListener != null) {
                            clickListener.refundChange();
                        }
                    }
                }
            });
            refundNum_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    float refundNum = data.getRefundNumber();
                    // Steps up by minnumber while below number, and shows a toast at the limit.
                    // From 2, with number 6 and minnumber 2, taps give 4 and then 6.
                    if (refundNum < data.getNumber()) {
                        refundNum= FloatUtil.add(refundNum,data.getMinnumber());
                        data.setRefundNumber(refundNum);
                        if(getApp().getSalePriceType()==1) {
                            refund_num.setText("" + Math.round(refundNum / data.getMinnumber()));
                        }else {
                            refund_num.setText("" + refundNum);
                        }
                        // Here the amount is always quantity times promoteprice, even on reaching
                        // the full number.
                        float refundPrice=FloatUtil.mul(data.getRefundNumber(),data.getPromoteprice());
                        refund_itemprice.setPriceText(FloatUtil.add(finalExchangeRefundPrice,refundPrice));
                        // refundChange carries no values; the receiver reads refundNumber from the
                        // items.
                        if (clickListener != null) {
                            clickListener.refundChange();
                        }
                    } else {
                        MyToast.show("不能再多啦！");
                    }
                }
            });
            // The stepper and amount are shown, and their listeners set, only when showRefundNum
            // is on.
            refundNumLy.setVisibility(View.VISIBLE);
            refunditemPriceLy.setVisibility(View.VISIBLE);
        } else {
            refundNumLy.setVisibility(View.GONE);
            refunditemPriceLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void itemViewClickListener(OrderItemBean data, int position) {

    }

    /**
     * OnCheckListener receives the new checked state and the bind-time position after the item is
     * updated. refundChange follows each applied stepper step.
     */
    public interface RefundItemClickListener {
        void OnCheckListener(boolean isChecked, int position);
        void refundChange();
    }

}
