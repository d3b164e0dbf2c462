/*
 * Binds each home-page activity row. A row shows the activity name, either a date range or a
 * countdown when less than a day remains, rotating promotion texts, and a nested grid of products
 * taken from the first discount entry and the first full-reduction entry. The countdown timer is
 * kept on the holder and cancelled at the start of each bind, so a recycled row never runs two
 * timers. Taps on nested products are passed, together with the bound activity, to the listener
 * set with setOnViewClickListener. setActivityProductSize only affects rows bound after it is
 * called.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.CountDownTimerView;
import com.app.baseframe.widget.TextSwitchView;
import com.app.yuanshi.data.ActivityData;
import com.app.yuanshi.data.ActivityDiscount;
import com.app.yuanshi.data.ActivityFullreduction;
import com.app.yuanshi.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 首页活动适配器
 */
public class ItemHomeActivityAdapter extends BaseRecyclerViewAdapter<ActivityData> {

    public ItemHomeActivityAdapter(Context mContext, List<ActivityData> mData) {
        super(mContext, mData);
    }

    /**
     * Column count of the nested product grid. It defaults to 2 and is read on every bind.
     */
    private int activityProductSize = 2;


    /**
     * Optional; while it is null, taps on nested products are ignored.
     */
    private onViewClickListener onViewClickListener;

    public interface onViewClickListener {
        /**
         * Receives the row's activity and the position inside the nested product list, not the
         * row's position in this adapter.
         */
        void OnClick(ActivityData activityData, int position);
    }

    public void setOnViewClickListener(onViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public void setActivityProductSize(int activityProductSize) {
        this.activityProductSize = activityProductSize;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ActivityData activityData, final int position) {
        // Cancel any countdown left on this recycled holder by an earlier bind, otherwise the old
        // timer keeps writing its value into timeDownTv over the new row.
        if (holder.adapterCountDownTimer != null) {
            holder.adapterCountDownTimer.cancel();
        }

        TextView homeActivityThemeName = (TextView) holder.getView(R.id.homeActivityThemeName);
        ImageView nomalIcon = (ImageView) holder.getView(R.id.nomalIcon);
        GifImageView timeIcon = (GifImageView) holder.getView(R.id.timeIcon);
        TextView activityTimeTv = (TextView) holder.getView(R.id.activityTimeTv);
        TextView timeDownTv = (TextView) holder.getView(R.id.timeDownTv);
        LinearLayout timeDownLy = (LinearLayout) holder.getView(R.id.timeDownLy);
        TextSwitchView ActionTextSwitchView = (TextSwitchView) holder.getView(R.id.ActionTextSwitchView);
        final RecyclerView activityProductShowRv = (RecyclerView) holder.getView(R.id.activityProductShowRv);
        Date SystemDate = Calendar.getInstance().getTime();//获取系统的日期
        // Names longer than five characters get the smaller 10sp size.
        if (activityData.getActivityname().length() > 5) {
            homeActivityThemeName.setTextSize(10f);
        } else {
            homeActivityThemeName.setTextSize(12f);
        }
        homeActivityThemeName.setText(activityData.getActivityname());
        // Shows month and day only; for example, a start of March 5 and an end of March 12 give
        // "(3月5日-3月12日)".
        SimpleDateFormat dateFormate = new SimpleDateFormat("M月d日");
        try {
            Date startDate = activityData.getStartdate();//开始日期
            // The start date arrives as a Date but the end date arrives as text in this pattern.
            // Any exception here jumps to the empty catch, leaving the visibilities and date text
            // the recycled view already had.
            Date endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(activityData.getEnddate());//结束日期
            // Milliseconds remaining until the end date; the cut-off below is one day, 86,400,000
            // ms.
            long systemTime = endDate.getTime() - SystemDate.getTime();
            if (systemTime >= 24 * 60 * 60 * 1000) {
                activityTimeTv.setVisibility(View.VISIBLE);
                timeDownLy.setVisibility(View.GONE);
            } else if (systemTime > 0 && systemTime < 24 * 60 * 60 * 1000) {
                // With under a day left the row counts down; for example, 3,600,000 ms remaining
                // gives a one-hour countdown ticking every 1000 ms into timeDownTv. The timer is
                // stored on the holder so the next bind can cancel it.
                holder.adapterCountDownTimer = new CountDownTimerView(systemTime, 1000, timeDownTv);
                holder.adapterCountDownTimer.setCountDownTimerListener(new CountDownTimerView.countDownTimerListener() {

                    @Override
                    public void timeFinish() {

                    }
                });
                holder.adapterCountDownTimer.start();
                activityTimeTv.setVisibility(View.GONE);
                timeDownLy.setVisibility(View.VISIBLE);

            } else {
                // Activities that have ended (zero or negative time remaining) also show the
                // static date range.
                activityTimeTv.setVisibility(View.VISIBLE);
                timeDownLy.setVisibility(View.GONE);
            }

            // The date text is set in every branch, even when the view is hidden.
            activityTimeTv.setText("(" + dateFormate.format(startDate) + "-" + dateFormate.format(endDate) + ")");
        } catch (Exception e) {

        }
        //在顶部显示活动内容
        List<String> manjianDesList = new ArrayList<>();
        List<ActivityDiscount> itemDiscountList = activityData.getActivityDiscountList();
        List<ActivityFullreduction> itemActivityFullList = activityData.getActivityFullList();


        // A discount adds the fixed "限时特价" label first. The animated time icon replaces the normal
        // icon only when the countdown row was made visible above, so this check relies on the
        // timing block running first.
        if (itemDiscountList != null && itemDiscountList.size() > 0) {
            manjianDesList.add("限时特价");
            if (timeDownLy.getVisibility() == View.VISIBLE) {
                nomalIcon.setVisibility(View.GONE);
                timeIcon.setVisibility(View.VISIBLE);
            } else {
                nomalIcon.setVisibility(View.VISIBLE);
                timeIcon.setVisibility(View.GONE);
            }
        } else {
            nomalIcon.setVisibility(View.VISIBLE);
            timeIcon.setVisibility(View.GONE);

        }

        if (itemActivityFullList != null) {
            // Each full-reduction entry contributes all of its tier texts, or its single
            // description when it has no tiers.
            for (ActivityFullreduction activityFullreduction : itemActivityFullList) {
                //处理多个阶梯内容
                if (activityFullreduction.getFulldesContentList() != null && activityFullreduction.getFulldesContentList().size() > 0) {
                    manjianDesList.addAll(activityFullreduction.getFulldesContentList());
                } else {
                    manjianDesList.add(activityFullreduction.getFulldesContent());
                }

            }
        }


        if (manjianDesList.size() > 0) {
            ActionTextSwitchView.setResources(manjianDesList);
            // The 8000 ms hold time is set only when there is more than one text to rotate.
            if (manjianDesList.size() > 1) {
                ActionTextSwitchView.setTextStillTime(8000);//显示的时间
            }
            ActionTextSwitchView.setVisibility(View.VISIBLE);
        } else {
            ActionTextSwitchView.setVisibility(View.GONE);
        }

        // A new layout manager and a new nested adapter are attached on every bind.
        activityProductShowRv.setLayoutManager(new GridLayoutManager(mContext, activityProductSize));
        // With both kinds of activity, the grid holds up to 2 discount products and is topped up
        // with full-reduction products to 4 when this adapter has at most 2 rows, otherwise 1 plus
        // 1. With only one kind, it takes up to 4 products, or up to 2. Only the first entry of
        // each list is read.
        List<ProductInfoBean> productList = new ArrayList<>();
        //根据活动的个数挑选活动中对应的商品数量
        if (itemDiscountList != null && itemDiscountList.size() > 0 && itemActivityFullList != null && itemActivityFullList.size() > 0) {

            // getItemCount is the number of activity rows in this adapter, so fewer rows means
            // more products per row. For example, with 3 rows, a discount with 5 products and a
            // full reduction with 3 give 1 product from each.
            if (getItemCount() <= 2) {
                for (ProductInfoBean productInfo : itemDiscountList.get(0).getProductList()) {
                    if (productList.size() < 2) {
                        productList.add(productInfo);
                    }
                }
                // Filling continues up to 4 in total, so if the discount entry had only 1 product,
                // 3 full-reduction products are taken.
                for (ProductInfoBean productInfo : itemActivityFullList.get(0).getProductList()) {
                    if (productList.size() < 4) {
                        productList.add(productInfo);
                    }
                }
            } else {
                //选取1件商品,2件商品
                for (ProductInfoBean productInfo : itemDiscountList.get(0).getProductList()) {


                    if (productList.size() < 1) {
                        productList.add(productInfo);
                    }
                }
                for (ProductInfoBean productInfo : itemActivityFullList.get(0).getProductList()) {
                    if (productList.size() < 2) {
                        productList.add(productInfo);
                    }
                }
            }

        } else if (itemDiscountList != null && itemDiscountList.size() > 0) {

            if (getItemCount() <= 2) {
                for (ProductInfoBean productInfo : itemDiscountList.get(0).getProductList()) {
                    if (productList.size() < 4) {
                        productList.add(productInfo);
                    }
                }
            } else {
                //选取2件商品
                for (ProductInfoBean productInfo : itemDiscountList.get(0).getProductList()) {
                    if (productList.size() < 2) {
                        productList.add(productInfo);
                    }
                }
            }


        } else if (itemActivityFullList != null && itemActivityFullList.size() > 0) {

            if (getItemCount() <= 2) {
                for (ProductInfoBean productInfo : itemActivityFullList.get(0).getProductList()) {

                    if (productList.size() < 4) {
                        productList.add(productInfo);
                    }
                }
            } else {
                //选取2件商品
                for (ProductInfoBean productInfo : itemActivityFullList.get(0).getProductList()) {

                    if (productList.size() < 2) {
                        productList.add(productInfo);
                    }
                }
            }

        }

        // Taps inside the nested adapter report the nested position along with this row's
        // activity.
        ItemHomeActionManjianAdapter activityproductAdapter = new ItemHomeActionManjianAdapter(mContext, productList);
        activityproductAdapter.setRecycleViewCliclListener(new onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object o, int position) {
                if (onViewClickListener != null) {
                    onViewClickListener.OnClick(activityData, position);
                }
            }
        });
        activityProductShowRv.setAdapter(activityproductAdapter);


    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_homeactivity;
    }

    /**
     * Taps on the row itself do nothing; clicks arrive only through the nested products.
     */
    @Override
    public void itemViewClickListener(ActivityData activityData, int position) {


    }


}
