/*
 * Sets up one RecyclerView with an ItemProductShowViewAdapter and switches the pair between a
 * one-column list and a two-column staggered grid. It asks the page for the next page when a
 * downward scroll reaches the bottom. Paging is tracked by three fields: page, loading and
 * noMoreData. A request sets loading, and only a later call to updateNotifyDataSetChanged,
 * notifyDataSetChanged or finishLoadMoreWithNoMoreData clears it, so the page must answer every
 * loadMoreProductListener call with one of these or no further request is made.
 */
package com.app.yuanshi.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.yuanshi.MainApplication;
import com.app.yuanshi.adapter.ItemProductShowViewAdapter;
import com.app.yuanshi.adapter.StaggerDecoration;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;

import java.util.List;

/**
 * 商品列表（列表或双列宫格）：放在页面给的 parentView 里，列表就是 parentView 本身（RecyclerView 时）
 * 或加进 parentView 的一个 RecyclerView。滑到底部时请求下一页，页面把新商品加进同一个列表后通知这里。
 */
public class ProductListShowView {

    public interface IProductItemListener {
        void OnClickItemViewListener(ProductInfoBean product);

        /**
         * page is the number being asked for, one more than the last page reported as inserted.
         */
        void loadMoreProductListener(int page);
    }

    private RecyclerView productListRv;
    private ItemProductShowViewAdapter productAdapter;
    private StaggerDecoration gridDecoration;
    private IProductItemListener itemListener;
    private Context context;
    /**
     * Number of the last page shown. It starts at 1 because the list given to the constructor
     * counts as the first page.
     */
    private int page = 1;
    private boolean loading;
    /**
     * Stays true until resetNoMoreData is called; notifyDataSetChanged leaves it unchanged.
     */
    private boolean noMoreData;

    public ProductListShowView(View parentView, MainApplication app, Context context, UserBean user, List<ProductInfoBean> productList) {
        this.context = context;
        // Any other parentView must be a ViewGroup, because it is cast to one to add the list.
        if (parentView instanceof RecyclerView) {
            productListRv = (RecyclerView) parentView;
        } else {
            productListRv = new RecyclerView(context);
            ((ViewGroup) parentView).addView(productListRv, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        productListRv.setLayoutManager(new LinearLayoutManager(context));
        productAdapter = new ItemProductShowViewAdapter(context, productList);
        productAdapter.setUser(user);
        // Prices show when there is no user or the user's audittype is 1; for example, audittype 0
        // hides them. initData sets this again.
        productAdapter.setShowPrice(user == null || user.getAudittype() == 1);
        productAdapter.setSupportBuy(app.isSupportBuy());
        productAdapter.setItemProductShowListener(new ItemProductShowViewAdapter.ItemProductShowListener() {
            @Override
            public void onItemViewClick(ProductInfoBean productInfoBean, int position) {
                if (itemListener != null) {
                    itemListener.OnClickItemViewListener(productInfoBean);
                }
            }

            @Override
            public void updateItemNotifyItem(int position) {
                productAdapter.notifyItemChanged(position);
            }
        });
        productListRv.setAdapter(productAdapter);
        productListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) returning
                // false means the bottom is reached. For example, with page 3 loaded, page 4 is
                // asked for once until loading clears.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && !loading && !noMoreData && itemListener != null) {
                    // Set before the call, so a listener that answers at once, inside
                    // loadMoreProductListener, clears it again instead of having its reset
                    // overwritten.
                    loading = true;
                    itemListener.loadMoreProductListener(page + 1);
                }
            }
        });
    }

    public void setItemListener(IProductItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * showType 是 ItemProductShowViewAdapter 的列表(0)或宫格(1)；showPrice 为 false 时不显示价格和加购。
     */
    public void initData(int showType, boolean showPrice, boolean showscqy, boolean supportBuy) {
        productAdapter.setShowType(showType);
        productAdapter.setShowPrice(showPrice);
        productAdapter.setShowscqy(showscqy);
        productAdapter.setSupportBuy(supportBuy);
        // The old decoration is removed first, so calling initData twice in grid mode does not add
        // the spacing twice.
        if (gridDecoration != null) {
            productListRv.removeItemDecoration(gridDecoration);
            gridDecoration = null;
        }
        if (showType == ItemProductShowViewAdapter.ITEM_GRIDLAYOUT_SHOW) {
            productListRv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            gridDecoration = new StaggerDecoration();
            productListRv.addItemDecoration(gridDecoration);
        } else {
            productListRv.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * 第一页的数据换好了。
     */
    public void notifyDataSetChanged() {
        // A refreshed first page restarts counting at 1. Call resetNoMoreData as well if paging
        // had already ended.
        page = 1;
        loading = false;
        productAdapter.notifyDataSetChanged();
    }

    /**
     * 后面一页的 count 个商品已加在 position 之后。
     */
    public void updateNotifyDataSetChanged(int position, int count) {
        // For example, with 20 items shown and 20 more added, call this with (20, 20), and page
        // goes from 1 to 2.
        page++;
        loading = false;
        productAdapter.notifyItemRangeInserted(position, count);
    }

    public void finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
    }

    /**
     * Does not touch the adapter; it only lets scroll-driven requests start again from page 2.
     */
    public void resetNoMoreData() {
        page = 1;
        loading = false;
        noMoreData = false;
    }
}
