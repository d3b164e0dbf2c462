/*
 * Binds order summaries to RecyclerView rows in one of two layouts chosen by showType: a compact
 * row listing order code and product names, or a full card with a nested product list. Both paths
 * turn the order's status string into a label, run a payment countdown for unpaid orders, build a
 * freight and packing fee note, and fill a horizontal row of action buttons handled by
 * ItemFrameButtonAdapter. setOrderData must be called before rows are bound, because binding reads
 * the buyer and passes the activity and business type on to the button adapter. User actions and
 * expired countdowns are reported through IOrderClickListener.
 */
package com.app.yuanshi.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.CountDownTimerView;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItemOrderAdapter extends BaseRecyclerViewAdapter<UserOrderInfoBean> {

    /**
     * Layout selectors passed to setShowType; the whole adapter uses one of them at a time, not a
     * per-row choice.
     */
    public static final int ORDER_SIMPLE_SHOW = 0;
    public static final int ORDER_NOMAL_SHOW = 1;

    /**
     * Must be set through setOrderData before binding: the simple view calls isHasBranch on it,
     * and both views pass it to getOrdercanceltime.
     */
    private UserBean buyUser;
    /**
     * Read once from the application in the constructor. The simple view asks getApp() again on
     * every bind instead of reading this field.
     */
    private int priceType;
    private int showType = ORDER_NOMAL_SHOW;
    private  int bussinessType;
    private Activity activity;
/**
 * Turns on the action-button row in the normal layout only. The simple layout always shows its
 * buttons.
 */
private boolean isShowOrderBtn;
    /**
     * May stay null; every callback site checks it first, so events are dropped when no listener
     * is set.
     */
    private IOrderClickListener orderClickListener;


    public ItemOrderAdapter(Context context, List<UserOrderInfoBean> list) {
        super(context, list);
        this.priceType = getApp().getSalePriceType();

    }

    /**
     * Stores the context that each bind passes to ItemFrameButtonAdapter.setOrderData. It does not
     * refresh rows that are already bound.
     */
    public void setOrderData(Activity activity,UserBean user, int bussinessType) {
        this.activity=activity;
        this.buyUser = user;
        this.bussinessType = bussinessType;
    }

    public void setOrderClickListener(IOrderClickListener orderClickListener) {
        this.orderClickListener = orderClickListener;
    }

    public void setShowOrderBtn(boolean showOrderBtn) {
        isShowOrderBtn = showOrderBtn;
    }

    /**
     * Changes both the view type and the layout id. Set it before the list is displayed so every
     * row inflates the matching layout.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public int getItemViewType(int position) {
        return showType;
    }

    @Override
    protected int getLayoutResourseId() {
        if (showType == ORDER_SIMPLE_SHOW) {
            return R.layout.item_simpleorder;
        } else {
            return R.layout.item_orderinfo;
        }
    }

    /**
     * Fills the full order card. It sets the shop name, a status label and countdown, the nested
     * product list, the price in money or points, the fee note, and, when enabled, the action
     * buttons. Expects getTbAdmin() and getStatus() to be non-null.
     */
    private void updateNomalOrderView(BaseRecyclerViewHolder holder, UserOrderInfoBean bean, int pos) {
        final TextView company_name = holder.getView(R.id.order_companyName);
        ImageView goStoreImg = holder.getView(R.id.goStoreImg);

        company_name.setText(bean.getTbAdmin().getFullname());
        TextView orderStatus = holder.getView(R.id.orderstatus);
        TextView waitTime = holder.getView(R.id.waitTime);
        RecyclerView orderBtn_rv = holder.getView(R.id.orderBtnRv);

        ImageView moreImg = holder.getView(R.id.moreItemImg);//更多箭头
        LinearLayout moreLy = holder.getView(R.id.moreLy);//查看更多

        // The "see more" row appears only for more than five products. For example, productnumber
        // 6 shows it and 5 hides it.
        if (bean.getProductnumber() > 5) {
            moreLy.setVisibility(View.VISIBLE);
        } else {
            moreLy.setVisibility(View.GONE);
        }
        // Holders are recycled, so the countdown from an earlier bind of this view is cancelled
        // and the label hidden first. Only a waitPay order with a parseable date can start a new
        // one.
        waitTime.setVisibility(View.GONE);
        if (waitTime.getTag() instanceof CountDownTimerView) {
            ((CountDownTimerView) waitTime.getTag()).cancel();
        }
        LinearLayout payTipLy = holder.getView(R.id.payTipLy);
        payTipLy.setVisibility(View.GONE);
        if (bean.getStatus().equals("waitPay")) {//待付款
            orderStatus.setText("\u5f85\u4ed8\u6b3e\uff1a");
            String createDate = bean.getCreatedate();
            if (!TextUtils.isEmpty(createDate)) {
                // The value is turned into milliseconds by multiplying by 60 and 1000, so it is
                // read as minutes. For example, 30 gives 1,800,000 ms.
                int time = getApp().getOrdercanceltime(buyUser);
                // For bill payments when account transfer is on, the window is fixed at 24 × 60 =
                // 1440 minutes, which is 86,400,000 ms, whatever the buyer's setting is.
                if (getApp().isAccountTransfer() && "bill".equals(bean.getPaytype())) {//账户转账，赊账，下24小时未付款取消订单
                    time = 24 * 60;
                }
                long gaptime = time * 60 * 1000;
                long currentTime = System.currentTimeMillis();

                //用来把时间字符串准换为时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    // The date is parsed in the device's default time zone. A string that does not
                    // match the pattern throws, the stack trace is printed, and the label is still
                    // made visible with no timer.
                    date = formatter.parse(createDate);
                    long cancelTime = date.getTime() + gaptime;//取消订单的时间是创建时间加上取消时长

                    // Worked example: with a 30-minute window, an order created 10 minutes ago has
                    // 1,800,000 − 600,000 = 1,200,000 ms left, so a one-second-tick countdown of
                    // 20 minutes starts.
                    long waitPayTime = cancelTime - currentTime;

                    if (waitPayTime > 0) {
                        CountDownTimerView timerView = new CountDownTimerView(waitPayTime,
                                1000, waitTime);
                        // The timer is kept in the view's tag so the next bind of this recycled
                        // view can find it and cancel it.
                        waitTime.setTag(timerView);
                        timerView.setCountDownTimerListener(new CountDownTimerView.countDownTimerListener() {
                            @Override
                            public void timeFinish() {
                                if (orderClickListener != null) {
                                    orderClickListener.orderCancel(bean);
                                }
                            }
                        });
                        timerView.start();
                    } else {
                        // The deadline has already passed, so cancellation is reported at once,
                        // during binding. This repeats each time the row is bound again.
                        if (orderClickListener != null) {
                            orderClickListener.orderCancel(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                waitTime.setVisibility(View.VISIBLE);
            }

        } else if (bean.getStatus().equals("waitDelivery")) {//待发货
            orderStatus.setText("\u4e70\u5bb6\u5df2\u4ed8\u6b3e");
        } else if (bean.getStatus().equals("waitConfirm")) {//待收货
            orderStatus.setText("\u5f85\u6536\u8d27");
        } else if (bean.getStatus().equals("finish") || bean.getStatus().equals("waitReview")) {//已完成or待评价
            // finish and waitReview share a label. Bill-paid orders whose settle type is not
            // finish are shown with a different, settlement-pending label instead.
            orderStatus.setText("\u5df2\u5b8c\u6210");
            if("bill".equals(bean.getPaytype())&&!"finish".equals(bean.getSettletype())){
                orderStatus.setText("\u8d26\u671f\u5f85\u7ed3\u7b97");
            }
        } else if (bean.getStatus().equals("refunded")) {//已退款
            orderStatus.setText("\u9000\u6b3e\u6210\u529f");
        } else if (bean.getStatus().equals("payCancel")) {//订单已取消
            orderStatus.setText("\u8ba2\u5355\u5df2\u53d6\u6d88");
        }
        RecyclerView productRV = holder.getView(R.id.order_productRV);
        LinearLayoutManager goodslm = new LinearLayoutManager(mContext);
        goodslm.setOrientation(RecyclerView.VERTICAL);
        productRV.setLayoutManager(goodslm);
        // A new product adapter is built on each bind. It gets the order's items, its points mode,
        // the buyer and the status, so item rows can choose their own display.
        ItemOrderItemAdapter productAdaper = new ItemOrderItemAdapter(mContext, bean.getOrderItems());
        productAdaper.setShowType(ItemOrderItemAdapter.ORDER_NOMAL_SHOW);

        // The points mode is set only when the pay type is exactly jifen. An empty or null pay
        // type counts as a money payment.
        if(!TextUtils.isEmpty(bean.getPaytype())&&bean.getPaytype().equals("jifen")){
            productAdaper.setJifenChange(true);
        }else{
            productAdaper.setJifenChange(false);
        }
        productAdaper.setBuyUser(buyUser);
        productAdaper.setOrderStatus(bean.getStatus());

        moreLy.setOnClickListener(new View.OnClickListener() {//查看全部点击
            @Override
            public void onClick(View v) {
                if (orderClickListener != null) {
                    orderClickListener.itemOrderItemClick(bean);
                }
            }
        });
        // Taps on a product, and the nested "see more" row, both open the whole order. Refund taps
        // forward the single item, and the pre-log callback does nothing.
        productAdaper.setOrderItemClickListener(new ItemOrderItemAdapter.IOrderItemClickListener() {
            @Override
            public void onOrderItemClick(OrderItemBean orderItem, int pos) {
                if (orderClickListener != null) {
                    orderClickListener.itemOrderItemClick(bean);
                }
            }

            @Override
            public void onReturnProductClick(String productId, OrderItemBean orderItemBean) {
                if (orderClickListener != null) {
                    orderClickListener.orderItemRefundClick(orderItemBean);
                }
            }

            @Override
            public void onClickLookPreLog(OrderItemBean orderItemBean) {

            }
        });
        productRV.setAdapter(productAdaper);
        PriceTextView orderPrice = holder.getView(R.id.order_payPrice);
        TextView orderJifenPrice = holder.getView(R.id.orderJifenPrice);
        // Both price views are hidden, then only one is shown by pay type. Both texts are still
        // filled, but only the visible one is seen.
        orderPrice.setVisibility(View.GONE);
        orderJifenPrice.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(bean.getPaytype())&&bean.getPaytype().equals("jifen")){
            orderJifenPrice.setVisibility(View.VISIBLE);

        }else{
            orderPrice.setVisibility(View.VISIBLE);
        }

        orderJifenPrice.setText(bean.getTotal()+"\u79ef\u5206");

            orderPrice.setPriceText(bean.getTotal());

        TextView orderYunfei = holder.getView(R.id.orderYunfei);
        if (getApp().isRegionFare()) {
            String orderYunfeiStr = "";
            // Four cases for freight and packing fee. For example, freight 8 and packing 0 gives
            // the freight-only note with amount 8. If either value is negative, no branch matches
            // and the note is an empty string.
            if (bean.getYunfei() == 0 && bean.getPackPrice()==0) {
                orderYunfeiStr = "\uff08\u514d\u8fd0\u8d39\uff09";
            } else if (bean.getYunfei() > 0 && bean.getPackPrice()==0) {
                orderYunfeiStr = "\uff08\u5305\u542b\u8fd0\u8d39\uffe5" + bean.getYunfei() + "\uff09";
            }else if (bean.getYunfei() > 0 && bean.getPackPrice()>0) {
                orderYunfeiStr = "\uff08\u5305\u542b\u8fd0\u8d39\uffe5" + bean.getYunfei() + " \u6253\u5305\u8d39\uffe5"+bean.getPackPrice()+"\uff09";
            }else if (bean.getYunfei() == 0 && bean.getPackPrice()>0) {
                orderYunfeiStr = "\uff08\u5305\u542b\u6253\u5305\u8d39\uffe5" + bean.getPackPrice() + "\uff09";
            }
            orderYunfei.setText(orderYunfeiStr);
            orderYunfei.setVisibility(View.VISIBLE);
        } else {
            orderYunfei.setVisibility(View.GONE);
        }

        // 积分订单不显示操作按钮，只作用于当前条目
        boolean showOrderBtn = isShowOrderBtn;
        if(!TextUtils.isEmpty(bean.getPaytype())&&bean.getPaytype().equals("jifen")){
          showOrderBtn=false;
        }
        if (showOrderBtn) {
            // The list is passed to the button adapter and filled after setAdapter, still inside
            // this bind call.
            List<UserOrderInfoBean.Orderbutton> list = new ArrayList<UserOrderInfoBean.Orderbutton>();
            LinearLayoutManager orderBtnlm = new LinearLayoutManager(mContext);
            orderBtnlm.setOrientation(RecyclerView.HORIZONTAL);
            orderBtn_rv.setLayoutManager(orderBtnlm);
            ItemFrameButtonAdapter orderBtn_adapter = new ItemFrameButtonAdapter(mContext, list);
            orderBtn_adapter.setOrderData(activity,bean,buyUser,bussinessType);
            orderBtn_rv.setAdapter(orderBtn_adapter);

            // waitPay gets cancel, buy-again and pay buttons, waitConfirm gets buy-again and
            // confirm, and every other status gets only buy-again.
            if (bean.getStatus().equals("waitPay")) {
                list.add(UserOrderInfoBean.Orderbutton.CANCELORDER);
                list.add(UserOrderInfoBean.Orderbutton.BUYAGAIN);
                list.add(UserOrderInfoBean.Orderbutton.WAITPAY);
            } else if (bean.getStatus().equals("waitConfirm")) {
                list.add(UserOrderInfoBean.Orderbutton.BUYAGAIN);
                list.add(UserOrderInfoBean.Orderbutton.CONFIRMORDER);
            } else {
                list.add(UserOrderInfoBean.Orderbutton.BUYAGAIN);
            }

            // A settle-bill button is added for bill orders that are not yet settled, when online
            // bill payment is on and the order is not refunded, unpaid or cancelled.
            if(getApp().isBillOnlinePay()&&!bean.getStatus().equals("refunded")
                    &&!bean.getStatus().equals("waitPay")&&!bean.getStatus().equals("payCancel")&&"bill".equals(bean.getPaytype())
                    &&!"finish".equals(bean.getSettletype())){
                list.add(UserOrderInfoBean.Orderbutton.WAITSETTLEBILL);
            };


        }

        // The shop name and the store icon both report the order's shop to the listener.
        company_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(orderClickListener!=null){
                    orderClickListener.orderCompanyNameClick(bean.getTbAdmin());
                }
            }
        });

        goStoreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderClickListener!=null){
                    orderClickListener.orderCompanyNameClick(bean.getTbAdmin());
                }
            }
        });
    }

    /**
     * Fills the compact row. It sets the buyer or order-number marker, the status and countdown, a
     * product summary line, the creation time, the amount, the fee note and the buttons. The
     * countdown and button rules match the normal view.
     */
    private void updateSimpleOrderView(BaseRecyclerViewHolder holder, UserOrderInfoBean bean, int pos) {
        LinearLayout useLy = holder.getView(R.id.orderUserLy);
        TextView userName = holder.getView(R.id.orderUsername);
        View danhaoflag=holder.getView(R.id.danhaoflag);
        // A buyer with branches sees who placed each order. Otherwise the order-number marker is
        // shown in its place.
        if (buyUser.isHasBranch()) {//有分店时显示下单人名称
            userName.setText(bean.getUsername());
            useLy.setVisibility(View.VISIBLE);
            danhaoflag.setVisibility(View.GONE);
        } else {//无分店时显示单号标记
            useLy.setVisibility(View.GONE);
            danhaoflag.setVisibility(View.VISIBLE);
        }

        TextView ordercode = holder.getView(R.id.simpleOrder_ordercode);
        TextView status = holder.getView(R.id.simpleOrder_status);
        TextView waitaddress = holder.getView(R.id.simpleOrder_waitTime);
        waitaddress.setVisibility(View.GONE);
        // Same timer reset as the normal view, here on the simple layout's countdown label.
        if (waitaddress.getTag() instanceof CountDownTimerView) {
            ((CountDownTimerView) waitaddress.getTag()).cancel();
        }
        TextView productdes = holder.getView(R.id.simpleOrder_productDes);
        TextView time = holder.getView(R.id.simpleOrder_time);
        PriceTextView amount = holder.getView(R.id.simpleOrder_OrderAmount);
        RecyclerView orderBtn_rv = holder.getView(R.id.orderBtnRv);


        ordercode.setText(bean.getOrdercode());

        if (bean.getStatus().equals("waitPay")) {//待付款
            status.setText("\u5f85\u4ed8\u6b3e\uff1a");
            String createDate = bean.getCreatedate();
            if (!TextUtils.isEmpty(createDate)) {
                int time2 = getApp().getOrdercanceltime(buyUser);
                if (getApp().isAccountTransfer() && "bill".equals(bean.getPaytype())) {//账户转账，赊账，下24小时未付款取消订单
                    time2 = 24 * 60;
                }
                // The same minute-to-millisecond conversion as the normal view. For example, 1440
                // minutes gives 86,400,000 ms.
                long gaptime = time2 * 60 * 1000;
                long currentTime = System.currentTimeMillis();

                //用来把时间字符串准换为时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = formatter.parse(createDate);
                    long cancelTime = date.getTime() + gaptime;//取消订单的时间是创建时间加上取消时长

                    long waitPayTime = cancelTime - currentTime;

                    if (waitPayTime > 0) {
                        CountDownTimerView timerView = new CountDownTimerView(waitPayTime,
                                1000, waitaddress);
                        waitaddress.setTag(timerView);
                        timerView.setCountDownTimerListener(new CountDownTimerView.countDownTimerListener() {
                            @Override
                            public void timeFinish() {
                                if (orderClickListener != null) {
                                    orderClickListener.orderCancel(bean);
                                }
                            }
                        });
                        timerView.start();
                    } else {
                        if (orderClickListener != null) {
                            orderClickListener.orderCancel(bean);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                waitaddress.setVisibility(View.VISIBLE);
            }


        } else if (bean.getStatus().equals("waitDelivery")) {//待发货
            // The label text for waitDelivery differs from the one the normal view uses.
            status.setText("\u5f85\u53d1\u8d27");
        } else if (bean.getStatus().equals("waitConfirm")) {//待收货
            status.setText("\u5f85\u6536\u8d27");
        } else if (bean.getStatus().equals("finish") || bean.getStatus().equals("waitReview")) {//已完成
            status.setText("\u5df2\u5b8c\u6210");
            if("bill".equals(bean.getPaytype())&&!"finish".equals(bean.getSettletype())){
                status.setText("\u8d26\u671f\u5f85\u7ed3\u7b97");
            }
        } else if (bean.getStatus().equals("refunded")) {//已退款
            status.setText("\u9000\u6b3e\u6210\u529f");
        } else if (bean.getStatus().equals("payCancel")) {//订单已取消
            status.setText("\u8ba2\u5355\u5df2\u53d6\u6d88");
        }

        List<OrderItemBean> orderItems = bean.getOrderItems();
        // At most ten items are named. With 12 items productCount stays 10, and with 3 items it
        // drops to 3. Expects getOrderItems() to be non-null.
        int productCount = 10;//订单商品显示名称的个数，多余的不显示
        if (orderItems.size() <= productCount) {
            productCount = orderItems.size();
        }
        String productsDes = "";
        for (int i = 0; i < productCount; i++) {
            OrderItemBean orderItemBean = orderItems.get(i);
            // Sale price type 1 uses showNumber() for the quantity, and other types use the raw
            // getNumber().
            if (getApp().getSalePriceType() == 1) {
                productsDes = productsDes + orderItemBean.getProductname() + "x" + orderItemBean.showNumber();
            } else {
                productsDes = productsDes + orderItemBean.getProductname() + "x" + orderItemBean.getNumber();
            }

            // The separator goes only between names. For 3 items this gives A x n1, sep, B x n2,
            // sep, C x n3, with nothing after the last.
            if (i + 1 < productCount) {
                productsDes = productsDes + "\uff0c";
            }

        }
        productdes.setText(productsDes);

        time.setText(bean.getCreatedate());

        // Points orders show the total as plain text with a points suffix, and other orders go
        // through setPriceText.
        if(!TextUtils.isEmpty(bean.getPaytype())&&bean.getPaytype().equals("jifen")){
            amount.setText(bean.getTotal()+"\u79ef\u5206");
        }else{
            amount.setPriceText(bean.getTotal());
        }


        TextView orderYunfei = holder.getView(R.id.orderYunfei);
        if (getApp().isRegionFare()) {
            String orderYunfeiStr = "";
            if (bean.getYunfei() == 0 && bean.getPackPrice()==0) {
                orderYunfeiStr = "\uff08\u514d\u8fd0\u8d39\uff09";
            } else if (bean.getYunfei() > 0 && bean.getPackPrice()==0) {
                orderYunfeiStr = "\uff08\u5305\u542b\u8fd0\u8d39\uffe5" + bean.getYunfei() + "\uff09";
            }else if (bean.getYunfei() > 0 && bean.getPackPrice()>0) {
                orderYunfeiStr = "\uff08\u5305\u542b\u8fd0\u8d39\uffe5" + bean.getYunfei() + " \u6253\u5305\u8d39\uffe5"+bean.getPackPrice()+"\uff09";
            }else if (bean.getYunfei() == 0 && bean.getPackPrice()>0) {
                orderYunfeiStr = "\uff08\u5305\u542b\u6253\u5305\u8d39\uffe5" + bean.getPackPrice() + "\uff09";
            }
            orderYunfei.setText(orderYunfeiStr);
            orderYunfei.setVisibility(View.VISIBLE);
        } else {
            orderYunfei.setVisibility(View.GONE);
        }

        // Unlike the normal view, the buttons here do not depend on isShowOrderBtn or on a jifen
        // pay type.
        List<UserOrderInfoBean.Orderbutton> list = new ArrayList<UserOrderInfoBean.Orderbutton>();
        LinearLayoutManager orderBtnlm = new LinearLayoutManager(mContext);
        orderBtnlm.setOrientation(RecyclerView.HORIZONTAL);
        orderBtn_rv.setLayoutManager(orderBtnlm);
        ItemFrameButtonAdapter orderBtn_adapter = new ItemFrameButtonAdapter(mContext, list);
        orderBtn_adapter.setOrderData(activity,bean,buyUser,bussinessType);
        orderBtn_rv.setAdapter(orderBtn_adapter);

        if (bean.getStatus().equals("waitPay")) {
            list.add(UserOrderInfoBean.Orderbutton.CANCELORDER);
            list.add(UserOrderInfoBean.Orderbutton.BUYAGAIN);
            list.add(UserOrderInfoBean.Orderbutton.WAITPAY);
        } else if (bean.getStatus().equals("waitConfirm")) {
            list.add(UserOrderInfoBean.Orderbutton.BUYAGAIN);
            list.add(UserOrderInfoBean.Orderbutton.CONFIRMORDER);
        } else {
            list.add(UserOrderInfoBean.Orderbutton.BUYAGAIN);
        }

        if(getApp().isBillOnlinePay()&&!bean.getStatus().equals("refunded")
                &&!bean.getStatus().equals("waitPay")&&!bean.getStatus().equals("payCancel")&&"bill".equals(bean.getPaytype())
                &&!"finish".equals(bean.getSettletype())){
            list.add(UserOrderInfoBean.Orderbutton.WAITSETTLEBILL);
        };

    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final UserOrderInfoBean bean, final int pos) {


        {
            if (showType == ORDER_SIMPLE_SHOW) {
                updateSimpleOrderView(holder, bean, pos);
            } else {
                updateNomalOrderView(holder, bean, pos);
            }
        }
    }

    @Override
    public void itemViewClickListener(UserOrderInfoBean orderListBean, int pos) {
        if (showType == ORDER_SIMPLE_SHOW) {
            if (orderClickListener != null) {
                orderClickListener.itemOrderItemClick(orderListBean);
            }
        }
    }

    /**
     * Of these callbacks, this adapter calls only itemOrderItemClick, orderCancel,
     * orderItemRefundClick and orderCompanyNameClick.
     */
    public interface IOrderClickListener {
        void itemOrderItemClick(UserOrderInfoBean orderSumInfos);

        void orderBargain(UserOrderInfoBean orderSumInfos);

        void orderPay(UserOrderInfoBean orderSumInfos);

        void orderConfirm(UserOrderInfoBean orderSumInfos);

        /**
         * Called when a row's payment countdown finishes, or during binding when an unpaid order's
         * deadline has already passed.
         */
        void orderCancel(UserOrderInfoBean orderSumInfos);

        void buyAgain(UserOrderInfoBean orderSumInfos);

        void orderItemRefundClick(OrderItemBean orderItemBean);

        void orderCompanyNameClick(TbAdminBean tbAdmin);

    }
}
