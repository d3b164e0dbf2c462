/*
 * Binds one order line per row, as either a full product card or a compact summary, chosen by the
 * adapter-wide showType. showType also picks the layout and the view type, so every row in one
 * adapter shares a layout. convert dispatches to the matching update method. Both methods read
 * prices and quantities through the app's sale price type and scale number, nest an
 * ItemOrderitemExchangeAdapter for the line's exchange items, and, when isShowItemButton is set,
 * show an after-sale button labelled by the line's refund status. Button and row taps go to the
 * IOrderItemClickListener if one is set. In the full view with buttons on, buyUser and orderStatus
 * must be set before binding.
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
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemOrderItemAdapter extends BaseRecyclerViewAdapter<OrderItemBean> {
    /**
     * Display modes stored in showType; convert and getLayoutResourseId test only against
     * ORDER_SIMPLE_SHOW, so any other value gets the full card.
     */
    public static final int ORDER_NOMAL_SHOW = 1;
    public static final int ORDER_SIMPLE_SHOW = 0;

    private int showType = ORDER_NOMAL_SHOW;
    /**
     * When true, rows show the after-sale area; the full view clears it during a points-exchange
     * bind (see updateNomalOrderItemsView).
     */
    private boolean isShowItemButton = false;
    private int priceType = getApp().getSalePriceType();
    private boolean isJifenChange;
    /**
     * Buyer whose company type decides whether after-sale is limited to orders waiting for
     * delivery; it is read only in the full view when buttons are shown, and must be non-null
     * then.
     */
    private UserBean buyUser;
    private String orderStatus;//订单总状态
    /**
     * Receives after-sale, log and row taps; every call site checks it for null, so leaving it
     * unset just drops the taps.
     */
    private ItemOrderItemAdapter.IOrderItemClickListener orderItemClickListener;

    public ItemOrderItemAdapter(Context context, List<OrderItemBean> list) {
        super(context, list);
    }

    public void setOrderItemClickListener(ItemOrderItemAdapter.IOrderItemClickListener orderItemClickListener) {
        this.orderItemClickListener = orderItemClickListener;
    }

    public void setBuyUser(UserBean buyUser) {
        this.buyUser = buyUser;
    }

    public void setShowItemButton(boolean showItemButton) {
        isShowItemButton = showItemButton;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setJifenChange(boolean jifenChange) {
        isJifenChange = jifenChange;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Returns the same type for every position, so the RecyclerView treats all rows of this
     * adapter as one kind.
     */
    @Override
    public int getItemViewType(int position) {
        return showType;
    }

    /**
     * The layout follows the mode: compact summary for ORDER_SIMPLE_SHOW, product card for
     * anything else.
     */
    @Override
    protected int getLayoutResourseId() {
        if (showType == ORDER_SIMPLE_SHOW) {
            return R.layout.item_orderdetailsimpleinfo;
        } else {
            return R.layout.item_orderitemproduct;
        }
    }

    /**
     * Fills the product card: image, name, prescription marker, spec, points or prices, quantity,
     * nested exchange list and, when enabled, the after-sale button.
     */
    private void updateNomalOrderItemsView(BaseRecyclerViewHolder holder, final OrderItemBean data, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.orderproduct_pic);
        TextView orderproductName = (TextView) holder.getView(R.id.order_pro_name);
        TextView chufangTypeTv = (TextView) holder.getView(R.id.chufangTypeTv);
        TextView productGuige = (TextView) holder.getView(R.id.order_pro_guige);
        LinearLayout mPromotePricelayout = (LinearLayout) holder.getView(R.id.promotePriceLy);
        PriceTextView mPromoteView = (PriceTextView) holder.getView(R.id.itemPromote_price);
        PriceTextView originalPriceTv = (PriceTextView) holder.getView(R.id.orderproduct_price);
        TextView jifenPriceTv = (TextView) holder.getView(R.id.orderproduct_Jifenprice);
        TextView flagView = (TextView) holder.getView(R.id.flagTv);
        TextView orderproductBuyNum = (TextView) holder.getView(R.id.orderproduct_buyNum);
        RecyclerView exchangeRecyclerView = (RecyclerView) holder.getView(R.id.orderList_exchangeRv);

        // Hide every price view first and reshow only the ones this line needs, since a recycled
        // holder may still carry the previous row's visibility.
        originalPriceTv.setVisibility(View.GONE);
        mPromotePricelayout.setVisibility(View.GONE);
        flagView.setVisibility(View.GONE);
        jifenPriceTv.setVisibility(View.GONE);
        final ProductInfoBean productInfo = data.getProduct();
        // Prescription type 1 shows the prescription marker; any other value hides it.
        if (productInfo.getPrescriptiontype() == 1) {
            chufangTypeTv.setVisibility(View.VISIBLE);
        } else {
            chufangTypeTv.setVisibility(View.GONE);
        }
        // Points-exchange orders show a whole number of points instead of money.
        if (isJifenChange) {
            // This clears the adapter-wide flag, not just this row's, so after one points bind
            // every later row hides the after-sale area until setShowItemButton(true) is called
            // again.
            isShowItemButton = false;
            // The cast truncates toward zero, so a promote value of 12.9 shows as "12积分".
            int mjifenCount = (int) data.showPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber());
            jifenPriceTv.setText(mjifenCount + "积分");
            jifenPriceTv.setVisibility(View.VISIBLE);
        } else {
            float originalprice = data.showOriginalprice(getApp().getSalePriceType(), getApp().getScalenumber());
            float promoteprice = data.showPromoteprice(getApp().getSalePriceType(), getApp().getScalenumber());
            // A strike price appears only when the line is discounted: original 20.0 and promote
            // 15.0 show both plus the flag, while equal prices show just 15.0 in the promote
            // layout.
            if (originalprice > promoteprice) {
                //原价大于折扣价 则显示原价
                originalPriceTv.setPriceText(originalprice);
                originalPriceTv.setVisibility(View.VISIBLE);
                flagView.setVisibility(View.VISIBLE);
            }
            mPromoteView.setPriceText(promoteprice);
            mPromotePricelayout.setVisibility(View.VISIBLE);
        }
        TextView returnProduct = (TextView) holder.getView(R.id.orderproduct_return);
        TextView prelog = (TextView) holder.getView(R.id.orderproduct_prelog);

        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), productInfo.getFirstProductImageName(), imageView, 35);
        // Products of company id 15 get the name built with false as the second argument; all
        // others pass true.
        if (productInfo.getCompanyid() == 15) {
            orderproductName.setText(productInfo.getSyntheticalName(getApp().getPackshowName(), false));
        } else {
            orderproductName.setText(productInfo.getSyntheticalName(getApp().getPackshowName(), true));
        }
        productGuige.setText(productInfo.getGuige());

        // Sale price type 1 takes the quantity from showNumber(); any other type prints the raw
        // getNumber().
        if (getApp().getSalePriceType() == 1) {
            //原价显示时 数量转换
            orderproductBuyNum.setText("x" + data.showNumber());
        } else {
            orderproductBuyNum.setText("x" + data.getNumber());
        }
        // A new layout manager and exchange adapter are built on every bind, so the nested list
        // always shows the current line's exchange items rather than a recycled row's.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exchangeRecyclerView.setLayoutManager(layoutManager);
        ItemOrderitemExchangeAdapter exchangeAdapter = new ItemOrderitemExchangeAdapter(mContext, data.getExchangeItemList());
        exchangeRecyclerView.setAdapter(exchangeAdapter);
        LinearLayout orderitemstate = (LinearLayout) holder.getView(R.id.orderproduct_state);
        orderitemstate.setVisibility(View.VISIBLE);
        if (isShowItemButton) {
            returnProduct.setVisibility(View.VISIBLE);
            prelog.setVisibility(View.GONE);
            // The label maps the line status: waitRefund, RefundFinish and RefundRefuse get their
            // own text, and any other status falls back to 申请售后. getStatus() is the receiver of
            // equals, so it must be non-null here.
            if (data.getStatus().equals("waitRefund")) {
                returnProduct.setText("退款中");
            } else if (data.getStatus().equals("RefundFinish")) {
                returnProduct.setText("退款成功");
            } else if (data.getStatus().equals("RefundRefuse")) {
                returnProduct.setText("退款被拒绝");
            } else {
                returnProduct.setText("申请售后");
            }
            // Buyers whose company type contains "个人" or "业务员" see the button only while the whole
            // order is waitDelivery; other buyers keep it visible in every order status.
            if (buyUser.getOurcompanytype().contains("个人") || buyUser.getOurcompanytype().contains("业务员")) {
                //个人客户只有在待发货状态下可申请售后
                if (orderStatus.equals("waitDelivery")) {
                    returnProduct.setVisibility(View.VISIBLE);

                } else {
                    returnProduct.setVisibility(View.GONE);
                }
            }
            // Listeners are replaced on each bind, so a recycled view always reports the line it
            // currently shows; the status passed is read at tap time.
            returnProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderItemClickListener != null) {
                        orderItemClickListener.onReturnProductClick(data.getStatus(), data);
                    }
                }
            });
            prelog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderItemClickListener != null) {
                        orderItemClickListener.onClickLookPreLog(data);
                    }
                }
            });
        } else {
            //如果不显示 则隐藏
            prelog.setVisibility(View.GONE);
            returnProduct.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the compact summary row. Unlike the card, it uses the line's own product name, always
     * shows the original price, and labels only waitRefund and RefundFinish, so RefundRefuse falls
     * back to 申请售后. It also skips the buyer type check.
     */
    private void updateSimpleOrderView(BaseRecyclerViewHolder holder, final OrderItemBean data, int position) {
        TextView productName = (TextView) holder.getView(R.id.ordersimple_productname);
        TextView guige = (TextView) holder.getView(R.id.ordersimple_guige);
        TextView number = (TextView) holder.getView(R.id.simple_orderNumber);
        PriceTextView itemPrice = (PriceTextView) holder.getView(R.id.simple_itemPrice);
        RecyclerView exchangeRecyclerView = (RecyclerView) holder.getView(R.id.simpleorderList_exchangeRv);

        productName.setText(data.getProductname());
        guige.setText("规格：" + data.getProduct().getGuige());
        if (getApp().getSalePriceType() == 1) {
            number.setText("x" + data.showNumber());
        } else {
            number.setText("x" + data.getNumber());
        }
        itemPrice.setPriceText(data.showOriginalprice(getApp().getSalePriceType(), getApp().getScalenumber()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        exchangeRecyclerView.setLayoutManager(layoutManager);
        ItemOrderitemExchangeAdapter exchangeAdapter = new ItemOrderitemExchangeAdapter(mContext, data.getExchangeItemList());
        // Uses this class's constant; both classes define ORDER_NOMAL_SHOW as 1, so the nested
        // list gets its card layout.
        exchangeAdapter.setShowType(ORDER_NOMAL_SHOW);
        exchangeRecyclerView.setAdapter(exchangeAdapter);

        // Here the whole state area is toggled, whereas the card view keeps it visible and toggles
        // the two buttons instead.
        LinearLayout orderitemstate = (LinearLayout) holder.getView(R.id.orderproduct_state);
        if (isShowItemButton) {
            orderitemstate.setVisibility(View.VISIBLE);
            TextView returnProduct = (TextView) holder.getView(R.id.orderproduct_return);
            TextView prelog = (TextView) holder.getView(R.id.orderproduct_prelog);
            prelog.setVisibility(View.GONE);
            if (data.getStatus().equals("waitRefund")) {
                returnProduct.setText("退款中");
            } else if (data.getStatus().equals("RefundFinish")) {
                returnProduct.setText("退款成功");
            } else {
                returnProduct.setText("申请售后");
            }

            returnProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderItemClickListener != null) {
                        orderItemClickListener.onReturnProductClick(data.getStatus(), data);
                    }
                }
            });
            prelog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderItemClickListener != null) {
                        orderItemClickListener.onClickLookPreLog(data);
                    }
                }
            });
        } else {
            orderitemstate.setVisibility(View.GONE);
        }

    }

    /**
     * Each bind goes to one update method by the current showType; position is passed on but
     * neither method reads it.
     */
    @Override
    public void convert(BaseRecyclerViewHolder holder, OrderItemBean data, int position) {
        if (showType == ORDER_SIMPLE_SHOW) {
            updateSimpleOrderView(holder, data, position);

        } else {
            updateNomalOrderItemsView(holder, data, position);
        }

    }


    /**
     * Row taps reach the listener with the bound line and its position.
     */
    @Override
    public void itemViewClickListener(OrderItemBean data, int position) {
        if (orderItemClickListener != null) {
            orderItemClickListener.onOrderItemClick(data, position);
        }
    }

    /**
     * Callbacks for the host screen: the after-sale button with the status at tap time, a
     * whole-row tap, and the log button.
     */
    public interface IOrderItemClickListener {
        void onReturnProductClick(String status, OrderItemBean item);

        void onOrderItemClick(OrderItemBean item, int position);

        void onClickLookPreLog(OrderItemBean item);
    }

}
