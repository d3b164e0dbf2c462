/*
 * Binds each shopping-cart order item to one row, deciding from app-wide settings (sale price
 * type, stock checking, stock hiding), the user's audit type, and the product's state and activity
 * which price, stock, quantity and checkbox widgets appear or are disabled. convert first resets
 * every view it toggles to a default, so a recycled holder never keeps an earlier row's state. It
 * then applies the conditions in order, so later branches override earlier ones. Every user action
 * is forwarded through ItemShopcartProductClickListener with the item or its position. The only
 * data the adapter changes itself is the item's chosen flag. setUser must be called before rows
 * bind.
 */
package com.app.yuanshi.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.MyToast;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.ActivityData;
import com.app.yuanshi.data.ActivityFullreduction;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/*购物车数据adapter*/
public class ItemShopcartProductAdapter extends BaseRecyclerViewAdapter<OrderItemBean> {
    /**
     * May stay null. Every call site checks it before forwarding, so actions are silently dropped
     * until a listener is set.
     */
    private ItemShopcartProductClickListener itemShopcartProductClickListener;
    /**
     * Read in convert for the audit type and stock region without a null check, so it must be set
     * before the first bind.
     */
    private UserBean user;
    /*是否显示历史价格*/
    private boolean showHistoryPrice;
    /*是否隐藏置换功能，如果是，则置换活动不能使用*/
    private boolean hideExchange;

    /**
     * Only rows bound after this call see the new value. Rows already on screen keep their
     * exchange entry until they are rebound.
     */
    public void setHideExchange(boolean hideExchange) {
        this.hideExchange = hideExchange;
    }

    public void setItemShopcartProductClickListener(ItemShopcartProductClickListener itemShopcartProductClickListener) {
        this.itemShopcartProductClickListener = itemShopcartProductClickListener;
    }

    public ItemShopcartProductAdapter(Context context, List<OrderItemBean> data) {
        super(context, data);
    }

    public void setShowHistoryPrice(boolean showHistoryPrice) {
        this.showHistoryPrice = showHistoryPrice;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, OrderItemBean data, int position) {
        // Passed to showStock below together with the region flag, the user's stock region and the
        // sale price type.
        boolean isCheckStock = getApp().isCheckStock();
        RelativeLayout productInfoRl = holder.getView(R.id.productInfoRl);
        LinearLayout exchangeLayout = holder.getView(R.id.shopcartPro_exchangeLy);
        LinearLayout deleteLayout = holder.getView(R.id.ll_item_delete);
        // Defaults for a recycled holder. The exchange entry, state badge, activity label and
        // history price start hidden, and are shown only by the checks further down.
        exchangeLayout.setVisibility(View.GONE);
        ImageView product_image = holder.getView(R.id.product_pic);

        ImageView productState_Pic = holder.getView(R.id.productState_pic);
        productState_Pic.setVisibility(View.GONE);

        LinearLayout productInfoLayout = holder.getView(R.id.productInfoLLy);
        TextView pro_name = holder.getView(R.id.pro_name);
        TextView chufangType = holder.getView(R.id.chufangTypeTv);
        LinearLayout cartNumEdit = holder.getView(R.id.cartNumEdit);
        ImageView pro_sub = holder.getView(R.id.pro_sub);
        ImageView pro_add = holder.getView(R.id.pro_add);
        LinearLayout priceLayout = holder.getView(R.id.cartPriceLy);
        TextView cartPriceGone = holder.getView(R.id.cartPriceGone);
        cartPriceGone.setVisibility(View.GONE);
        priceLayout.setVisibility(View.VISIBLE);
        cartNumEdit.setVisibility(View.VISIBLE);

        PriceTextView pro_price = holder.getView(R.id.pro_price);
        EditText pro_num = holder.getView(R.id.pro_num);
        CheckBox pro_chose = holder.getView(R.id.prochose);

        TextView norms = holder.getView(R.id.shopcartnorms);
        TextView shopcartActivityDes = holder.getView(R.id.shopcartActivityDes);
        shopcartActivityDes.setVisibility(View.GONE);
        TextView shopcartKucunTv = holder.getView(R.id.shopcartKucunTv);
        View bottomLine = holder.getView(R.id.bottomLine);
        LinearLayout nomalVisLy = holder.getView(R.id.nomalVisLy);
        TextView limitTv = holder.getView(R.id.limitTv);
        nomalVisLy.setVisibility(View.VISIBLE);
        limitTv.setVisibility(View.GONE);
        // The divider is hidden only on the last row. For five items, position 4 has no line and
        // positions 0–3 have one.
        if (position == getItemCount() - 1) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
        LinearLayout shopcart_historyPriceLy = holder.getView(R.id.shopcart_historyPriceLy);
        PriceTextView shopcart_historyPrice = holder.getView(R.id.shopcart_historyPrice);
        shopcart_historyPriceLy.setVisibility(View.GONE);
        // The current price flag can be true only in sale price type 0, where it copies
        // isPricecompany(). For type 1, or any other type, it stays false.
        boolean current_price_can_see = false;
        if (getApp().getSalePriceType()==0){
            current_price_can_see=getApp().isPricecompany();
        }
        ProductInfoBean productInfo = data.getProduct();
        // The prescription label appears only for prescription type 1. Every other value hides it.
        if (productInfo.getPrescriptiontype() == 1) {
            chufangType.setVisibility(View.VISIBLE);
        } else {
            chufangType.setVisibility(View.GONE);
        }
        // The exchange entry needs both the product's exchange flag and hideExchange false.
        // Otherwise it stays GONE from the reset above.
        if (productInfo.isHasExchange() && !hideExchange) {
            exchangeLayout.setVisibility(View.VISIBLE);
        }
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), productInfo.getFirstProductImageName(), product_image, 35);
        // The history price needs a positive value, showHistoryPrice on, and audit type 1. A
        // full-reduction activity further down hides it again.
        if ((productInfo.getHistoryPrice() > 0)&&showHistoryPrice&&user.getAudittype()==1) {
            shopcart_historyPrice.setPriceText(productInfo.getHistoryPrice());
            shopcart_historyPriceLy.setVisibility(View.VISIBLE);
        }
        // Company id 15 passes false as the second argument to getSyntheticalName. Every other
        // company passes true.
        if (productInfo.getCompanyid() == 15) {
            pro_name.setText(productInfo.getSyntheticalName(getApp().getPackshowName(), false));
        } else {
            pro_name.setText(productInfo.getSyntheticalName(getApp().getPackshowName(), true));
        }
        norms.setText(productInfo.getGuige());
        // The outer info block and the inner info layout both report the same row click, so a tap
        // on either reaches OnClickItemViewListener with this position.
        productInfoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemShopcartProductClickListener != null) {
                    itemShopcartProductClickListener.OnClickItemViewListener(position);
                }
            }
        });
        productInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemShopcartProductClickListener != null) {
                    itemShopcartProductClickListener.OnClickItemViewListener(position);
                }

            }
        });
        // An activity label needs both a non-null type and a non-zero activity id. A type with id
        // 0 shows nothing.
        if ((productInfo.getActivitytype() != null) && productInfo.getActivityid() != 0) {
            if (productInfo.getActivitytype().equals(ActivityData.DISCOUNT)) {
                shopcartActivityDes.setText("限时特价");
                shopcartActivityDes.setVisibility(View.VISIBLE);
            } else if (productInfo.getActivitytype().equals(ActivityData.FULLREDUCTION)) {
                ActivityFullreduction activityFullreduction = productInfo.getActivityFullreduction();
                if (activityFullreduction != null) {
                    String fulldesContent = "";
                    // Entries are joined with ";" between them and none after the last, so
                    // ["A","B","C"] becomes "A;B;C". A single entry keeps the red frame. Several
                    // entries drop the background.
                    if ((activityFullreduction.getFulldesContentList() != null) && (activityFullreduction.getFulldesContentList().size() > 0)) {
                        for (int i = 0; i < activityFullreduction.getFulldesContentList().size(); i++) {
                            String content = activityFullreduction.getFulldesContentList().get(i);
                            if (i < (activityFullreduction.getFulldesContentList().size() - 1)) {
                                content = content + ";";
                            }
                            fulldesContent += content;
                        }
                        if (activityFullreduction.getFulldesContentList().size() == 1) {
                            shopcartActivityDes.setBackgroundResource(R.drawable.frame_red);
                        } else {
                            shopcartActivityDes.setBackground(null);
                        }
                    } else {
                        // If the list is null or empty, the single description string is used
                        // instead, with the red frame.
                        fulldesContent = activityFullreduction.getFulldesContent();
                        shopcartActivityDes.setBackgroundResource(R.drawable.frame_red);
                    }
                    shopcartActivityDes.setText(fulldesContent);
                    shopcartActivityDes.setVisibility(View.VISIBLE);
                }
                // Full-reduction items never show the history price. This runs even when
                // activityFullreduction is null.
                if (shopcart_historyPriceLy.getVisibility() == View.VISIBLE) {
                    shopcart_historyPriceLy.setVisibility(View.GONE);
                }
            }
        }
        // The price comes from getDiscountPrice for the current sale price type and scale number,
        // labelled with the item's pack norms. The third argument is the flag worked out above.
        pro_price.setPriceTextWithCompany(productInfo.getDiscountPrice(getApp().getSalePriceType(),getApp().getScalenumber()), data.getPacknorms(), current_price_can_see);
        pro_chose.setVisibility(View.VISIBLE);
        pro_chose.setEnabled(true);
        // Type 1 displays showNumber(). Any other type displays the stored number directly, so
        // both must match the format used when the quantity is edited below.
        if (getApp().getSalePriceType()==1) {   //按件
            pro_num.setText(data.showNumber() + "");
        } else {    //按基数
            pro_num.setText(data.getNumber() + "");
        }
        // The checkbox starts from the item's chosen flag. The state, stock and purchase-limit
        // checks below may force it off.
        pro_chose.setChecked(data.getChosed());
        boolean isRegion = getApp().isLimitStock();
        // This stock figure drives both the colour of the stock text and the out-of-stock check
        // further down, even when the stock text itself is hidden.
        float regionStock = productInfo.showStock(getApp().getBasicCompanyID(), isCheckStock, isRegion, user.getUseStockRegion(),getApp().getSalePriceType());
        if (!getApp().isHideStock()) {
            // Above 10 the text is black3. At 10 or less it uses the price colour. For example,
            // 10.5 is black3 and 10 is red-toned.
            if (regionStock > 10) {
                shopcartKucunTv.setTextColor(mContext.getResources().getColor(R.color.black3));
            } else {
                shopcartKucunTv.setTextColor(mContext.getResources().getColor(R.color.pricecolor));
            }
            // regionStock is a float, so concatenation prints it with a decimal, for example 12
            // shows as "12.0", followed by the product's unit.
            shopcartKucunTv.setText("库存剩余" + regionStock + productInfo.getCompany());
            shopcartKucunTv.setVisibility(View.VISIBLE);
        } else {
            shopcartKucunTv.setVisibility(View.GONE);
        }
        // Users whose audit type is not 1 get the placeholder instead of price and quantity. The
        // state and stock checks below are skipped for them, so their chosen flag is left as it
        // was.
        if (user.getAudittype() != 1) {//未认证不能看见数量和价格
            priceLayout.setVisibility(View.GONE);
            cartPriceGone.setVisibility(View.VISIBLE);
        } else {
            // An off-shelf state (0) is checked before stock. Both cases hide the quantity editor,
            // show a badge and clear the chosen flag on the item itself, so the deselection
            // outlives this view.
            if (productInfo.getState() == 0) {
                cartNumEdit.setVisibility(View.GONE);
                productState_Pic.setImageResource(R.drawable.outstate);
                productState_Pic.setVisibility(View.VISIBLE);
                data.setChosed(false);
                pro_chose.setChecked(false);
                pro_chose.setEnabled(false);
            } else if (regionStock<=0) {
                cartNumEdit.setVisibility(View.GONE);
                productState_Pic.setImageResource(R.drawable.outstock);
                productState_Pic.setVisibility(View.VISIBLE);
                data.setChosed(false);
                pro_chose.setChecked(false);
                pro_chose.setEnabled(false);
            }else{
                // A product with a number purchase limit stays in stock but cannot be selected.
                // The normal block is swapped for the limit text.
                if (productInfo.isNumberLimitBuy()){
                    data.setChosed(false);
                    pro_chose.setChecked(false);
                    pro_chose.setEnabled(false);
                    nomalVisLy.setVisibility(View.GONE);
                    limitTv.setVisibility(View.VISIBLE);
                }
            }
        }
        // A final reference captured by the quantity dialog so it can read the minimum purchase
        // number when the dialog opens.
        final ProductInfoBean product = productInfo;
        RecyclerView exchangeOrderitemsRv = holder.getView(R.id.exchangeOrderitemsRv);
        // The nested exchange list gets a new layout manager and adapter on every bind. With no
        // exchange items, the list is just hidden.
        if ((data.getExchangeItemList() != null) && (data.getExchangeItemList().size() > 0)) {
            //如果置换明细数量大于0
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            exchangeOrderitemsRv.setLayoutManager(linearLayoutManager);
            ItemShopcartExchangeProductAdapter itemOrderItemsAdapter = new ItemShopcartExchangeProductAdapter(mContext, data.getExchangeItemList());
            exchangeOrderitemsRv.setAdapter(itemOrderItemsAdapter);
            // A tap on a nested exchange item reports that nested item, not this row's position.
            itemOrderItemsAdapter.setRecycleViewCliclListener(new onRecycleViewCliclListener<OrderItemBean>() {
                @Override
                public void onItemViewClick(OrderItemBean data, int pos) {
                    if (itemShopcartProductClickListener != null) {
                        itemShopcartProductClickListener.OnClickExchangeProduct(data);
                    }
                }
            });
            exchangeOrderitemsRv.setVisibility(View.VISIBLE);

        } else {
            exchangeOrderitemsRv.setVisibility(View.GONE);
        }


        // All listeners are reassigned on each bind, so a recycled holder reports the position and
        // item it was last bound to.
        exchangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemShopcartProductClickListener != null) {
                    itemShopcartProductClickListener.onClickToExchange(data, position);
                }
            }
        });
        pro_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = ((CheckBox) view).isChecked();
                if (itemShopcartProductClickListener != null) {
                    itemShopcartProductClickListener.OnCheckListener(isChecked, position);
                }
            }
        });
        pro_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemShopcartProductClickListener != null) {
                    itemShopcartProductClickListener.OnAddProductNum(position);
                }
            }
        });
        pro_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemShopcartProductClickListener != null) {
                    itemShopcartProductClickListener.OnDecreaseProductNum(position);
                }
            }
        });

        // Opens a dialog to type a quantity. The mode and minimum are read when the dialog opens,
        // not at bind time.
        pro_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText inputServer = new EditText(mContext);
                inputServer.setBackground(mContext.getDrawable(R.drawable.frame_rectangle_gray));
                inputServer.setFocusable(true);
                inputServer.setGravity(Gravity.CENTER);
                // Type 1 counts whole units: it shows showNumber() and accepts digits only. Other
                // types show the raw number and allow decimals.
                if (getApp().getSalePriceType()==1){
                    inputServer.setText(data.showNumber() + "");
                }else{
                    inputServer.setText(data.getNumber() + "");
                }

                if (getApp().getSalePriceType()==1){
                    inputServer.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else{
                    inputServer.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                inputServer.setSelectAllOnFocus(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("请输入数量").setView(inputServer)
                        .setNegativeButton("取消", null);
                // The product's minimum purchase number. In type 1 it is the per-unit multiplier.
                // Otherwise it is the lowest allowed amount.
                final float buyminnum = product.getMinnumber();
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String inputServerContent = inputServer.getText().toString();
                        // Empty input only shows a toast. The positive button still closes the
                        // dialog, so the user has to reopen it.
                        if (TextUtils.isEmpty(inputServerContent)){
                            MyToast.show("请输入数量");
                            return ;
                        }
                        // More than nine characters is rejected. A nine-digit entry, at most
                        // 999,999,999, still fits in an int for parseInt below.
                        if (inputServerContent.length()>9){
                            MyToast.show("您输入的数据过大");
                            return;
                        }
                        if (getApp().getSalePriceType()==1){
                            // The unit count is multiplied by the minimum and passed through
                            // formatScale2. For example, 3 units with a minimum of 2.5 reports
                            // 7.5.
                            int moduleinfoNum=Integer.parseInt(inputServerContent);
                            if (moduleinfoNum<1){
                                MyToast.show("商品数量不能小于1");
                                return;
                            }
                                if (itemShopcartProductClickListener != null) {
                                    float real_count = CommonUtil.formatScale2(moduleinfoNum * buyminnum);
                                    itemShopcartProductClickListener.OnModifyProductNum(real_count, position);
                                }
                        }else{
                            float moduleNum;
                            try {
                                // Input such as "." passes the checks above but fails parsing, and
                                // is reported with the same "enter a quantity" toast.
                                moduleNum = Float.valueOf(inputServerContent);
                            } catch (NumberFormatException e) {
                                MyToast.show("请输入数量");
                                return;
                            }
                            // Amounts below the minimum are refused. With a minimum of 2, an entry
                            // of 1.5 is rejected and 2 is accepted.
                            if (moduleNum < buyminnum) {
                                MyToast.show("商品数量不能小于" + buyminnum);
                                return;
                            }
                            if (itemShopcartProductClickListener != null) {
                                itemShopcartProductClickListener.OnModifyProductNum(moduleNum, position);
                            }
                        }
                    }
                });
                // getLayoutParams returns null until show attaches the input to the dialog's
                // frame, so the margins can only be set after this call.
                builder.show();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) inputServer.getLayoutParams();
                layoutParams.setMargins(50, 40, 50, 20);
                inputServer.setLayoutParams(layoutParams);
                // Moves the caret to the end of the prefilled number.
                inputServer.setSelection(inputServer.getText().length());
            }
        });


        // Delete forwards both the item and its position. Removing it from the list is up to the
        // listener.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemShopcartProductClickListener != null) {
                    itemShopcartProductClickListener.onSlideDeleteProduct(data, position);
                }
            }
        });
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_shopcartproduct;
    }

    /**
     * A base-class item click goes to the same callback as the info-area clicks in convert.
     */
    @Override
    public void itemViewClickListener(OrderItemBean data, int position) {
        if (itemShopcartProductClickListener != null) {
            itemShopcartProductClickListener.OnClickItemViewListener(position);
        }
    }

    /**
     * Every quantity and selection change is reported here. The adapter does not change counts
     * itself, so the list must be rebound by the listener's owner.
     */
    public interface ItemShopcartProductClickListener {
        void OnCheckListener(boolean isCheck, int position);

        void OnAddProductNum(int position);

        void OnDecreaseProductNum(int position);

        void OnModifyProductNum(float realcount, int position);

        void onClickToExchange(OrderItemBean orderItemBean, int position);

        void OnClickExchangeProduct(OrderItemBean orderItemBean);

        void onSlideDeleteProduct(OrderItemBean orderItemBean, int position);

        void OnClickItemViewListener(int position);

    }

}
