/*
 * Renders each store activity group as a header plus a three-column grid of up to three sample
 * products. A non-empty discount list takes precedence, and the full-reduction list is then
 * ignored. With neither list, the header views are left as they were and the grid is empty.
 * Tapping any sample reports the whole activity group and its row position, never the product.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.ActivityData;
import com.app.yuanshi.data.ActivityDiscount;
import com.app.yuanshi.data.ActivityFullreduction;
import com.app.yuanshi.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

public class ItemStoreActivityAdapter extends BaseRecyclerViewAdapter<ActivityData> {

    public void setClickListener(ItemStoreProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * May stay null. The nested product click checks it before reporting.
     */
    private ItemStoreProductClickListener clickListener;

    public ItemStoreActivityAdapter(Context context, List<ActivityData> data) {
        super(context, data);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, ActivityData data, final int position) {
        List<ActivityDiscount> activityDiscounts = data.getActivityDiscountList();
        List<ActivityFullreduction> activityFullreductions = data.getActivityFullList();
        ImageView storeActivityIcon = holder.getView(R.id.storeActivityIcon);
        TextView storeActivityName = holder.getView(R.id.storeActivityName);
        RecyclerView storeActivitrRv = holder.getView(R.id.storeActivitrRv);
        LinearLayout storeActivityMoreLy = holder.getView(R.id.storeActivityMoreLy);
        List<ProductInfoBean> activityProductLs = new ArrayList<>();
        // Products are taken in order across all discount activities until three are collected.
        // For example, activities holding 2 and 4 products give both from the first and the first
        // one from the second. Later products are looped over but not added.
        if ((activityDiscounts != null) && activityDiscounts.size() > 0) {
            storeActivityIcon.setImageResource(R.drawable.storetejiaicon);
            storeActivityName.setText("限时特价专区");
            for (ActivityDiscount activityDiscount : activityDiscounts) {
                List<ProductInfoBean> productInfoBeans = activityDiscount.getProductList();
                for (ProductInfoBean productInfoBean : productInfoBeans) {
                    if (activityProductLs.size() < 3) {
                        activityProductLs.add(productInfoBean);
                    }
                }
            }
        } else if ((activityFullreductions != null) && (activityFullreductions.size() > 0)) {
            storeActivityIcon.setImageResource(R.drawable.storemjicon);
            storeActivityName.setText("超级满减");
            for (ActivityFullreduction activityFullreduction : activityFullreductions) {
                List<ProductInfoBean> productInfoBeans = activityFullreduction.getProductList();
                for (ProductInfoBean productInfoBean : productInfoBeans) {
                    if (activityProductLs.size() < 3) {
                        activityProductLs.add(productInfoBean);
                    }
                }
            }
        }
        // Three columns match the cap of three, so every sample sits in a single row. Vertical
        // scrolling is turned off so the grid does not scroll inside the outer list.
        final int ITEM_COUNT=3;
        storeActivitrRv.setLayoutManager(new GridLayoutManager(mContext,ITEM_COUNT) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A new product adapter with prices shown is built on every bind from the collected
        // samples.
        ItemDetailRecommandAdapter activityProductAdapter = new ItemDetailRecommandAdapter(mContext, activityProductLs);
        activityProductAdapter.setShowPrice(true);
        storeActivitrRv.setAdapter(activityProductAdapter);
        // The tapped product and its index are ignored. The listener receives the activity group
        // and this row's position.
        activityProductAdapter.setRecycleViewCliclListener(new onRecycleViewCliclListener<ProductInfoBean>() {
            @Override
            public void onItemViewClick(ProductInfoBean productInfoBean, int pos) {
                if (clickListener != null) {
                    clickListener.OnClickItemViewListener(data, position);
                }

            }
        });
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_storeactivity;
    }

    /**
     * Base-class row clicks do nothing here. Only taps on sample products report.
     */
    @Override
    public void itemViewClickListener(ActivityData data, int position) {

    }

    public interface ItemStoreProductClickListener {
        void OnClickItemViewListener(ActivityData data, int position);

    }
}
