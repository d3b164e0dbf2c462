/*
 * Builds the main home page as one RecyclerView whose entries are whole section lists plus
 * individual product entries. setData puts the banner, category and promotion lists first, then
 * adds the featured list, and the title String with its products, only when each is non-null;
 * addProducts appends further products after them. getItemViewType classifies a List by its first
 * element's class. onCreateViewHolder inflates home_productcategory for the banner and category
 * codes, and each CategoryViewHolder owns a horizontal nested RecyclerView with its own
 * CategoryAdapter.
 */
package com.app.yuanshi.adapter.mainhome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.yuanshi.data.CategoryHome;
import com.app.yuanshi.data.Lunbotu;
import com.app.yuanshi.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_CATEGORIES = 1;
    private static final int TYPE_PROMOTION = 2;
    private static final int TYPE_PRODUCT_HEADER = 3;
    private static final int TYPE_PRODUCT = 4;

    private List<Object> items = new ArrayList<>();
    private Context context;

    public MainAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Lunbotu> banners, List<CategoryHome> categories, List<CategoryHome> promotions,
                        List<ProductInfoBean> featuredProducts, List<ProductInfoBean> productsList) {
        // The banner, category and promotion lists are added without checks, so they always take
        // positions 0, 1 and 2, even when one of them is empty.
        items.clear();
        // 添加各个部分的数据
        items.add(banners);
        items.add(categories);
        items.add(promotions);
        if (featuredProducts != null) {
            // The featured list is added as one entry, so when featuredProducts is null the title
            // moves up from position 4 to position 3.
            items.add(featuredProducts);
        }
        if (productsList != null) {
            items.add("商品列表"); // 商品标题
            // Each product becomes its own row, while each section list fills one row.
            items.addAll(productsList);
        }
        notifyDataSetChanged();
    }

    public void addProducts(List<ProductInfoBean> products) {
        // The start is the size before the append, so 8 entries plus 4 new products report
        // positions 8 to 11.
        int position = items.size();
        items.addAll(products);
        notifyItemRangeInserted(position, products.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_BANNER:
            // The banner and category codes share one case and one layout, so both produce a
            // CategoryViewHolder.
            case TYPE_CATEGORIES:
                View view = inflater.inflate(R.layout.home_productcategory, parent, false);
                return new CategoryViewHolder(view);
            default:
                return null; // 实际项目中应处理所有类型
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Dispatch goes by the holder's class rather than by the view type, and holders of any
        // other class are left unbound.
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).bind((List<Lunbotu>) item);
        } else if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bind((List<CategoryHome>) item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof List) {
            // The type comes from the first element, and an empty list shows as an empty
            // category row. Promotion lists also hold CategoryHome, so they map to TYPE_CATEGORIES.
            if (((List<?>) item).isEmpty()) {
                return TYPE_CATEGORIES;
            }
            if (((List<?>) item).get(0) instanceof Lunbotu) {
                return TYPE_BANNER;
            } else if (((List<?>) item).get(0) instanceof CategoryHome) {
                return TYPE_CATEGORIES;
            }
        }
        if (item instanceof String) {
            return TYPE_PRODUCT_HEADER;
        }
        // Anything that is neither a recognised List nor a String falls through to a product row;
        // for example the featured list, whose first element is a ProductInfoBean, comes out as
        // TYPE_PRODUCT.
        return TYPE_PRODUCT;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 轮播图ViewHolder
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private HomeBannerAdapter adapter;

        BannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        void bind(List<Lunbotu> banners) {
           adapter.setItems(banners);
        }
    }

    // 分类ViewHolder
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private CategoryAdapter adapter;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.pcategory_list);
            // The layout manager, cache size and fixed size are set once when the holder is
            // created, so bind only swaps the data of the holder's own CategoryAdapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            adapter = new CategoryAdapter();
            // Keeping up to 20 off-screen category cells lets the user scroll back horizontally
            // without those cells being rebound.
            recyclerView.setAdapter(adapter);recyclerView.setItemViewCacheSize(20); // 设置缓存大小
            recyclerView.setHasFixedSize(true); // 固定大小优化
        }

        void bind(List<CategoryHome> categories) {
               // CategoryAdapter.setItems copies into its own list, so later changes to the passed
               // list are not seen until the next bind.
               adapter.setItems(categories);
        }
    }


}
