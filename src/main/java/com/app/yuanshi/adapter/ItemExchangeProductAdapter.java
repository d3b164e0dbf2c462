/*
 * Binds each OrderItemBean of an exchange list to a row showing the product image, name, a
 * struck-through original price beside the promote price, stock and an editable quantity. Row
 * actions (checking, plus, minus, typing a new amount, tapping the row) are not applied here but
 * handed to one ItemExchangeProductClickListener with the item and its position. The quantity
 * dialog checks input against the product's minimum buy number before reporting it. setUser has to
 * be called before rows bind, since convert reads the user's stock region.
 */
package com.app.yuanshi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemExchangeProductAdapter extends BaseRecyclerViewAdapter<OrderItemBean> {
    /**
     * Receives every row action; each handler checks it for null first, so with no listener set
     * the taps do nothing.
     */
    private ItemExchangeProductClickListener exchangeProductClickListener;
    /**
     * Supplies the stock region passed to showStock for every row.
     */
    private UserBean user;
    public ItemExchangeProductAdapter(Context context, List<OrderItemBean> dataList)
    {
        super(context,dataList);
    }
    public void setUser(UserBean user)
    {
        this.user = user;
    }
    public void setExchangeProductClickListener(ItemExchangeProductClickListener listener)
    {
        exchangeProductClickListener = listener;
    }

    @Override
    public void convert(BaseRecyclerViewHolder helper, OrderItemBean data, final int position) {
        CheckBox selBox = (CheckBox) helper.getView(R.id.itemex_checkBox);
        ImageView imgView = (ImageView) helper.getView(R.id.itemex_ProductPic);
        ImageView stockView = (ImageView) helper.getView(R.id.itemex_ProductOutStock);
        // Reset to hidden on every bind because holders are reused; it is shown again below only
        // when stock is zero or less.
        stockView.setVisibility(View.GONE);
        TextView nameView = (TextView) helper.getView(R.id.itemex_productName);
        PriceTextView priceText = (PriceTextView) helper.getView(R.id.itemex_productPrice);
        PriceTextView promotePText = (PriceTextView) helper.getView(R.id.itemex_productExchangePrice);
        ImageView subButton = (ImageView) helper.getView(R.id.itemex_sub);
        final EditText numText = (EditText) helper.getView(R.id.itemex_numberET);
        ImageView addButton = (ImageView) helper.getView(R.id.itemex_add);

        TextView stockText = (TextView) helper.getView(R.id.itemex_stock);

        // The company label beside prices appears only when the sale price type is 0 and the app
        // enables it; any other type keeps it hidden.
        boolean companyIsShow = false;
        if(getApp().getSalePriceType()==0) {
            companyIsShow = getApp().isPricecompany();
        }
        final ProductInfoBean productInfoBean = data.getProduct();
        ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(), productInfoBean.getFirstProductImageName(), imgView, 0);
        nameView.setText(productInfoBean.getSyntheticalName(getApp().getPackshowName(),true));
        priceText.setPriceTextWithCompany(data.showOriginalprice(getApp().getSalePriceType(),getApp().getScalenumber ()), data.getPacknorms(),companyIsShow);
        // ORs the strike-through flag into the existing paint flags so the original price reads as
        // crossed out next to the promote price.
        priceText.getPaint().setFlags(priceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        promotePText.setPriceTextWithCompany(productInfoBean.getPromoteprice(getApp().getSalePriceType(),getApp().getScalenumber ()),productInfoBean.getCompany(),companyIsShow);
        selBox.setChecked(data.getChosed());
        //更新数量
        if(getApp().getSalePriceType()==1) {
            // Sale price type 1 shows the count from showNumber; every other type shows the raw
            // number.
            numText.setText(""+data.showNumber());
        }
        else {
            numText.setText(""+data.getNumber());
        }
        boolean limitStock = getApp().isLimitStock();
        // One value, built from the company, check and limit settings, the user's stock region and
        // the sale price type, drives both the stock label and the out-of-stock state.
        float allstock = productInfoBean.showStock(getApp().getBasicCompanyID(), getApp().isCheckStock(),limitStock, user.getUseStockRegion(),getApp().getSalePriceType());
        if (!getApp().isHideStock()) {
            stockText.setText( "库存：" + allstock);
            stockText.setVisibility(View.VISIBLE);
        } else {
            stockText.setVisibility(View.GONE);
        }

        //商品还是缺货的话，加个标志，并且不能点击
        selBox.setEnabled(true);
        // Zero counts as out of stock: allstock 0.0 shows the badge and blocks checking, while 0.5
        // keeps the box enabled.
        if (allstock <= 0) {
            stockView.setVisibility(View.VISIBLE);
            selBox.setEnabled(false);
        }

        selBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //实现check监听
                CheckBox chbox = (CheckBox)view;
                // By the time onClick runs the box has already toggled, so isChecked is the new
                // state; the adapter does not write it back to data, leaving that to the listener.
                boolean isChecked = chbox.isChecked();
                if(exchangeProductClickListener != null)
                {
                    exchangeProductClickListener.OnCheckListener(data,isChecked,position);
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(exchangeProductClickListener != null)
                {
                    // Plus and minus only report the item and position; the adapter changes
                    // nothing itself.
                    exchangeProductClickListener.OnAddProductNum(data,position);
                }
            }
        });

        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(exchangeProductClickListener != null)
                {
                    exchangeProductClickListener.OnDecreaseProductNum(data,position);
                }
            }
        });

        numText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh EditText is built for each tap and prefilled with the same number the
                // row shows.
                final EditText inputServer = new EditText(mContext);
                inputServer.setFocusable(true);
                if(getApp().getSalePriceType()==1) {
                    inputServer.setText(""+data.showNumber());
                }
                else {
                    inputServer.setText(""+data.getNumber());
                }
                // Type 1 accepts whole counts only; other types also allow a decimal point.
                if(getApp().getSalePriceType()==1)
                {
                    inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                else {
                    inputServer.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("输入数量").setView(inputServer).setNegativeButton("取消", null);
                // Read once when the dialog opens and used by both validation paths.
                final float minBuyNumber = productInfoBean.getMinnumber();
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if(getApp().getSalePriceType()==1) {
                            int num;
                            try {
                                // Unparsable text, such as an empty field, shows the same under-1
                                // message as a zero.
                                num = Integer.parseInt(inputServer.getText().toString());
                            } catch (NumberFormatException e) {
                                MyToast.show("商品数量不能小于1");
                                return;
                            }
                            if(num<1)
                            {
                                MyToast.show("商品数量不能小于1");
                                return;
                            }
                            else if(exchangeProductClickListener != null)
                            {
                                // In type 1 the entry is a count of minimum units: with
                                // minBuyNumber 2.5 and input 3, num*minBuyNumber gives 7.5, which
                                // goes through formatScale2 to the listener.
                                float inputNum2  = CommonUtil.formatScale2(num*minBuyNumber);
                                exchangeProductClickListener.OnModifyProductNum(data,inputNum2,position);
                            }
                        }
                        else {
                            float inputNum;
                            try {
                                // Other types take the quantity directly; an unparsable entry
                                // shows the minimum-number message.
                                inputNum  = Float.valueOf(inputServer.getText().toString());
                            } catch (NumberFormatException e) {
                                MyToast.show("商品数量不能小于" + minBuyNumber);
                                return;
                            }
                            // Checks run in order: below the minimum, then CommonUtil.getNum
                            // against the minimum, whose failure shows the whole-multiple message;
                            // with minimum 2, input 1.5 stops at the first check.
                            if (inputNum < minBuyNumber) {
                                MyToast.show("商品数量不能小于" + minBuyNumber);
                                return;
                            } else if (!CommonUtil.getNum(inputNum, minBuyNumber)) {
                                MyToast.show(data.getProductname() + "最小包装是" + minBuyNumber + ",请购买整数倍");
                                return;
                            } else if(exchangeProductClickListener != null) {
                                // Only a value passing both checks reaches the listener, passed on
                                // unchanged.
                                exchangeProductClickListener.OnModifyProductNum(data,inputNum,position);
                            }
                        }

                    }
                });
                // The EditText is placed in the dialog's layout when show() runs, so its
                // FrameLayout params exist only afterwards; reading them before this would give
                // nothing to set margins on.
                builder.show();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) inputServer.getLayoutParams();
                params.setMargins(50, 40, 50, 20);
                inputServer.setLayoutParams(params);
                // Puts the cursor after the prefilled number.
                inputServer.setSelection(inputServer.getText().length());
            }
        });
        }

    @Override
    protected int getLayoutResourseId() {
         // Row layout holding all the itemex_ views looked up in convert.
         return R.layout.item_exchangeproduct;
        }

    @Override
    public void itemViewClickListener(OrderItemBean data, int position) {
        if(exchangeProductClickListener != null)
        {
            exchangeProductClickListener.OnClickItemViewListener(data,position);
        }
        }
    /**
     * Callbacks for row actions; each gets the bound OrderItemBean and its adapter position, and
     * OnModifyProductNum also gets the validated quantity.
     */
    public interface ItemExchangeProductClickListener {
        void OnCheckListener(OrderItemBean orderItem,boolean isChecked,int position);
        void OnAddProductNum(OrderItemBean orderItem,int position);
        void OnDecreaseProductNum(OrderItemBean orderItem,int position);
        void OnModifyProductNum(OrderItemBean orderItem,float num,int position);
        void OnClickItemViewListener(OrderItemBean orderItem,int position);
        }

}
