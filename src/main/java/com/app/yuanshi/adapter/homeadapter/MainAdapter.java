/*
 * Flattens a mixed home feed into one RecyclerView list of plain objects, where the runtime class
 * of each entry picks its row type: a Banner, a List whose first element is a CategoryShop, a
 * String title, a ProductInfoBean, or anything else, including the private Loading marker. setData
 * replaces the whole list, addProducts appends a page, and showLoading and hideLoading keep at
 * most one Loading marker at the tail. getItemViewType, onCreateViewHolder and onBindViewHolder
 * all read the same items list, so an entry's position and class must stay in step across those
 * three calls.
 */
package com.app.yuanshi.adapter.homeadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.yuanshi.data.CategoryShop;
import com.app.yuanshi.data.ProductInfoBean;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct within this adapter.
     */
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_PRODUCT_TITLE = 2;
    private static final int TYPE_PRODUCT = 3;
    private static final int TYPE_LOADING = 4;

    private List<Object> items = new ArrayList<>();
    private Context context;

    public MainAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // The checks run in order and the first match wins, so a Loading object, or a List whose
        // first element is not a CategoryShop, falls through every branch to TYPE_LOADING.
        if (item instanceof Banner) {
            return TYPE_BANNER;
        } else if (item instanceof List && ((List<?>) item).get(0) instanceof CategoryShop) {
            return TYPE_CATEGORY;
        } else if (item instanceof String) {
            return TYPE_PRODUCT_TITLE;
        } else if (item instanceof ProductInfoBean) {
            return TYPE_PRODUCT;
        } else {
            return TYPE_LOADING;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_BANNER:
                // 这里需要根据实际的 Banner 布局进行修改
                return new BannerViewHolder(inflater.inflate(R.layout.item_product_grid, parent, false));
            case TYPE_CATEGORY:
                // 这里需要根据实际的分类布局进行修改
                return new CategoryViewHolder(new RecyclerView(parent.getContext()));
            case TYPE_PRODUCT_TITLE:
                // 这里需要根据实际的商品标题布局进行修改
                return new ProductViewHolder(inflater.inflate(R.layout.item_product_grid, parent, false));
            case TYPE_PRODUCT:
                return new ProductViewHolder(inflater.inflate(R.layout.item_product_grid, parent, false));
            case TYPE_LOADING:
                // The loading row is a bare ProgressBar wrapped in an anonymous holder, and
                // onBindViewHolder has nothing to bind for it.
                return new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) {
                };
            default:
                throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // This switches on the holder's type instead of re-checking the item, so each cast relies
        // on getItemViewType having classified the same position; title and loading rows reach the
        // default branch.
        switch (holder.getItemViewType()) {
            case TYPE_BANNER:
                ((BannerViewHolder) holder).bind((Banner) item);
                break;
            case TYPE_CATEGORY:
                ((CategoryViewHolder) holder).bind((List<CategoryShop>) item);
                break;
            case TYPE_PRODUCT:
                ((ProductViewHolder) holder).bind((ProductInfoBean) item);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<Object> newItems) {
        // The list is cleared before adding, so the adapter holds only the new entries, and
        // notifyDataSetChanged then rebinds every visible row.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void addProducts(List<ProductInfoBean> products) {
        // The start position is taken before the append, so with 10 entries and 5 new products the
        // reported range is positions 10 to 14; the products go after whatever is last, including
        // a Loading marker that is still shown.
        int startPosition = items.size();
        items.addAll(products);
        notifyItemRangeInserted(startPosition, products.size());
    }

    // 加载指示符辅助方法
    public void showLoading() {
        // Returns early when the tail is already a Loading marker, so repeated calls leave a
        // single loading row.
        if (!items.isEmpty() && items.get(items.size() - 1) instanceof Loading) {
            return;
        }
        items.add(new Loading());
        notifyItemInserted(items.size() - 1);
    }

    public void hideLoading() {
        if (!items.isEmpty() && items.get(items.size() - 1) instanceof Loading) {
            items.remove(items.size() - 1);
            // The notification comes after the remove, so items.size() now equals the marker's old
            // index: with 6 entries, the marker at 5 is removed and position 5 is reported.
            notifyItemRemoved(items.size());
        }
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        private ViewPager2 bannerViewPager;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(Banner banner) {
        }
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView categoryRecyclerView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            // Only a RecyclerView item view sets categoryRecyclerView, and onCreateViewHolder
            // passes a new RecyclerView for TYPE_CATEGORY.
            if (itemView instanceof RecyclerView) {
                categoryRecyclerView = (RecyclerView) itemView;
            }
        }

        public void bind(List<CategoryShop> categories) {
            // Each bind installs a new horizontal LinearLayoutManager on the nested list.
            categoryRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage;
        private TextView productName;
        private TextView productPrice;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            // These three ids come from item_product_grid, which onCreateViewHolder inflates for
            // both product and title rows.
            productImage = itemView.findViewById(R.id.gridProduct_img);
            productName = itemView.findViewById(R.id.gridProduct_name);
            productPrice = itemView.findViewById(R.id.gridProduct_price);
        }

        public void bind(ProductInfoBean product) {
            productName.setText(product.getName());
            productPrice.setText("22"); // 这里可以使用 String.format 来格式化价格

            // 加载图片
            Glide.with(itemView.getContext())
                    .load(product.getFirstProductImageName())
                    .error(R.drawable.productdefaults) // 加载失败时的占位图
                    .into(productImage);
        }
    }

    /**
     * Private marker class: only showLoading creates it and only hideLoading removes it, and
     * getItemViewType maps it to TYPE_LOADING by falling through every other check.
     */
    private static class Loading {
    }
}
