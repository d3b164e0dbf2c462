/*
 * Lists first-level categories and marks the row at getSelection() with a visible selection flag,
 * the categorybg background and bold text, while other rows hide the flag and use window_bg with
 * normal text.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.CommonUtil;
import com.app.yuanshi.data.CategoryShop;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemPublicFirstCategoryAdapter extends BaseRecyclerViewAdapter<CategoryShop> {
    public ItemPublicFirstCategoryAdapter(Context mContext, List<CategoryShop> mList) {
        super(mContext, mList);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_publicfirstcategory;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, CategoryShop data, int position) {
        View select = holder.getView(R.id.selectFlag);
        TextView item_name = holder.getView(R.id.item_name);
        // The name passes through CommonUtil.replaceBlank before it is shown.
        item_name.setText(CommonUtil.replaceBlank(data.getName()));
        // Both branches set every style, so a recycled row never keeps the previous selection's
        // look. A new selection shows only after the rows are bound again.
        if (position == getSelection()) {
            select.setVisibility(View.VISIBLE);
            item_name.setBackgroundColor(mContext.getResources().getColor(R.color.categorybg));
            item_name.setTextColor(mContext.getResources().getColor(R.color.black));
            item_name.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            select.setVisibility(View.GONE);
            item_name.setBackgroundColor(mContext.getResources().getColor(R.color.window_bg));
            item_name.setTextColor(mContext.getResources().getColor(R.color.black));
            item_name.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public void itemViewClickListener(CategoryShop data, int position) {

    }
}
