/*
 * Keeps a drop-down suggestion list filtered by a case-insensitive substring match. The full list
 * lives in originalData and the visible subset in filteredData; getCount and getItem read only the
 * subset. The Filter from getFilter scans originalData in performFiltering, then publishResults
 * replaces the contents of filteredData. updateOriginalData swaps in a new full list but leaves
 * filteredData alone, so the visible items change only on the next filter pass.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapter extends ArrayAdapter<String> {
    /**
     * volatile because performFiltering reads this reference on the Filter's worker thread while
     * updateOriginalData replaces it; the shown code only ever assigns a new list here and never
     * mutates one in place.
     */
    private volatile List<String> originalData;
    private List<String> filteredData;

    public CustomAdapter(Context context, List<String> data) {
        super(context, android.R.layout.simple_dropdown_item_1line, data);
        // Copied into our own lists, so later changes to the caller's list do not change the
        // adapter's data.
        originalData = new ArrayList<>(data);
        filteredData = new ArrayList<>(data);
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public String getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<String> filtered = new ArrayList<>();

                if (constraint == null || constraint.length() == 0) {
                    // 如果搜索框为空，显示全部数据
                    filtered.addAll(originalData);
                } else {
                    // 正常过滤逻辑
                    String filterPattern = constraint.toString().toLowerCase().trim();
                    // The constraint is lowercased and trimmed first, so typing " AbC " keeps
                    // items "abcd" and "XABC" but drops "ab c".
                    for (String item : originalData) {
                        if (item.toLowerCase().contains(filterPattern)) {
                            filtered.add(item);
                        }
                    }
                }

                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Cleared and refilled in place rather than reassigned, so a list obtained earlier
                // from getFilteredData sees the new results.
                filteredData.clear();
                filteredData.addAll((List<String>) results.values);

                // 更新适配器通知
                if (results.count > 0) {
                    // An empty result set invalidates the data set instead of merely signalling a
                    // change.
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    public void updateOriginalData(List<String> newData) {
        List<String> updated = new ArrayList<>();
        if (newData != null) {
            updated.addAll(newData);
        }
        // The view is notified, but filteredData still holds the old matches until the filter runs
        // again.
        originalData = updated;
        // 重要：更新 originalData 后，通知适配器数据已变化
        notifyDataSetChanged();
    }

    public List<String> getFilteredData() {
        return filteredData;
    }
}
