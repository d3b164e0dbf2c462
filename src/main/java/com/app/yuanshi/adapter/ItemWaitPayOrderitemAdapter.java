/*
 * Shows each unpaid order as a banner page with the first product's image, the order total, a pay
 * button and a countdown to the order's cancellation deadline. onCreateHolder records every holder
 * it makes, so cancelTimers can reach each countdown that was started. onBindView cancels the
 * holder's previous timer, works out the time left from the creation date plus the cancel window,
 * and then either starts a one-second countdown or, when the deadline has already passed, reports
 * the order at once. Pay clicks and expiries both go to the one waitPayOrderListener set through
 * setOrderListener.
 */
package com.app.yuanshi.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.widget.CountDownTimerView;
import com.app.baseframe.widget.PriceTextView;
import com.app.baseframe.widget.RoundImageView;
import com.app.yuanshi.MainApplication;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.dsyl.ylyt.drugshop.R;
import com.youth.banner.adapter.BannerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItemWaitPayOrderitemAdapter extends BannerAdapter<UserOrderInfoBean, ItemWaitPayOrderitemAdapter.BannerViewHolder> {
    protected Context mContext;
    private MainApplication app;
    private int priceType;
    /**
     * Receives both pay clicks and expiries; while it is null, every callback is skipped.
     */
    private waitPayOrderListener orderListener;
    /**
     * Holds each holder ever created, including pages not on screen, so cancelTimers can reach
     * their timers; holders are never removed from it.
     */
    private final List<BannerViewHolder> holders = new ArrayList<>();

    public void setOrderListener(waitPayOrderListener orderListener) {
        this.orderListener = orderListener;
    }

    public ItemWaitPayOrderitemAdapter(Context context, List<UserOrderInfoBean> list) {
        super(list);
        this.mContext = context;
        // The context must be an Activity whose application is a MainApplication, or these casts
        // throw ClassCastException.
        app = (MainApplication) ((Activity)mContext).getApplication();
        priceType= app.getSalePriceType();
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waitpayorderitem, parent, false);
        BannerViewHolder holder = new BannerViewHolder(view);
        holders.add(holder);
        return holder;
    }

    /**
     * Stops every page's countdown, for a screen that goes away: a timer left running would later
     * cancel its order from there.
     */
    public void cancelTimers() {
        for (BannerViewHolder holder : holders) {
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }
        }
    }

    @Override
    public void onBindView(BannerViewHolder holder, final UserOrderInfoBean data, int position, int size) {
        // A recycled holder can still carry the timer of the order it showed before; cancelling it
        // first stops that timer from counting on this page and from reporting the earlier order.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        // Only the first order item supplies the image, so the order needs at least one item or
        // get(0) throws.
        OrderItemBean firstItem = (OrderItemBean) data.getOrderItems().get(0);
        ProductInfoBean.glideProductImage(mContext,app.getAppServerUrl(),firstItem.getProduct().getFirstProductImageName(),holder.waitPayPImg,0);
        String orderCreateTime = data.getCreatedate();
        // With no creation date, this whole block is skipped, and the total is not set either.
        if (!TextUtils.isEmpty(orderCreateTime)) {
            // The cancel window is in minutes, as the conversion below shows.
            int cancelTime = app.getOrdercanceltime(app.getUserInfo());
            // bill payments with account transfer get one day to pay
            if (app.isAccountTransfer() && "bill".equals(data.getPaytype()))
                cancelTime = 1440;
            // Minutes to milliseconds: a 30-minute window gives 30 * 60 * 1000 = 1,800,000 ms, and
            // 1440 gives 86,400,000 ms.
            long time = cancelTime * 60 * 1000;

            long currentTime = System.currentTimeMillis();
            long diff;
            try {
                // The creation date must match this pattern; a parse failure goes to the catch, so
                // no timer starts and nothing is reported, though the total is still set below.
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date orderTime = sDateFormat.parse(orderCreateTime);
                // Example: an order created at 10:00:00 with a 30-minute window and a current time
                // of 10:20:00 gives diff = 600,000 ms, a ten-minute countdown. At 10:31:00, diff
                // is negative and the order is reported at once.
                diff = orderTime.getTime()+time-currentTime;
                if (diff > 0) {
                    // The countdown ticks every 1000 ms and is given the left-time view of this
                    // page.
                    holder.countDownTimer = new CountDownTimerView(diff, 1000, holder.waitPay_leftTime);
                    holder.countDownTimer.setCountDownTimerListener(new CountDownTimerView.countDownTimerListener() {
                        @Override
                        public void timeFinish() {
                            if (orderListener != null) {
                                // Reports the order this page was bound to when the timer was
                                // made, since data is captured as a final parameter.
                                orderListener.orderCannel(data);
                            }
                        }
                    });
                    holder.countDownTimer.start();
                } else {
                    // This runs during binding, so each bind of an expired order reports it again.
                    if (orderListener != null) {
                        orderListener.orderCannel(data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.waitPay_money.setPriceText(data.getTotal());
        }

        // The click listener is replaced on each bind, so it always pays the order shown now.
        holder.waitPay_toPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderListener != null) {
                    orderListener.toPay(data);
                }
            }
        });
    }

    /**
     * toPay comes from the pay button. orderCannel comes either when a countdown finishes or when
     * a bind finds the deadline already past.
     */
    public interface waitPayOrderListener {
        void toPay(UserOrderInfoBean orderBean);
        void orderCannel(UserOrderInfoBean orderBean);
    }
    /**
     * Holds the page views plus the countdown last started for this page, so a later bind or
     * cancelTimers can stop it.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        RoundImageView waitPayPImg;
        TextView waitPay_leftTime,waitPay_toPay;
        PriceTextView waitPay_money;
        CountDownTimerView countDownTimer;
        public BannerViewHolder(View itemView) {
            super(itemView);
            waitPayPImg = itemView.findViewById(R.id.waitPayPImg);
            waitPay_leftTime = itemView.findViewById(R.id.waitPay_leftTime);
            waitPay_money = itemView.findViewById(R.id.waitPay_money);
            waitPay_toPay = itemView.findViewById(R.id.waitPay_toPay);
        }
    }


}
