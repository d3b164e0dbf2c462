/*
 * Header views take positions 0 to header count minus 1, and the wrapped adapter's items follow,
 * so every item position is shifted only by the number of added headers; XRecyclerView itself
 * keeps its pull-to-refresh header at position 0, ahead of the added headers, and this stub has no
 * such item.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XRecyclerView (com.jcodecraeer): a RecyclerView that shows its header views above
 * the adapter's items, across all columns. notifyItemChanged takes the adapter's own position.
 * It has no pull-to-refresh header or load-more footer; its callers switch both off.
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private final List<View> headerViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The flag is ignored here, while XRecyclerView shows or hides its pull-to-refresh header with
     * it; this stub never has one to show.
     */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    /**
     * Ignored as well, where XRecyclerView switches its load-more footer on or off.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /**
     * @param position the item's position in the adapter given to setAdapter
     */
    public void notifyItemChanged(int position) {
        wrapAdapter.notifyItemChanged(position + headerViews.size());
    }

    private static class HeaderHolder extends ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The headers first, then the caller's adapter, whose changes it passes on shifted by the
     * number of headers.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter<? extends ViewHolder> adapter) {
            this.adapter = (Adapter<ViewHolder>) adapter;
            this.adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + headerViews.size() + i, toPosition + headerViews.size() + i);
                    }
                }
            });
        }

        private boolean isHeader(int position) {
            return position < headerViews.size();
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + adapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return TYPE_HEADER + position;
            }
            return adapter.getItemViewType(position - headerViews.size());
        }

        @Override
        public long getItemId(int position) {
            return isHeader(position) ? NO_ID : adapter.getItemId(position - headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int header = viewType - TYPE_HEADER;
            if (header >= 0 && header < headerViews.size()) {
                View view = headerViews.get(header);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                return new HeaderHolder(view);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isHeader(position)) {
                adapter.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isHeader(position)) {
                adapter.onBindViewHolder(holder, position - headerViews.size(), payloads);
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (holder instanceof HeaderHolder) {
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                }
            } else {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof HeaderHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof HeaderHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }
}
