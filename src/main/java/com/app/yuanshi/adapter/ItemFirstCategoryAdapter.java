/*
 * Binds top-level categories to a side list: the row at getSelection() gets a visible marker, the
 * category background and bold text, and all other rows get the window background and normal text.
 * Taps on a row produce no callback here.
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

public class ItemFirstCategoryAdapter extends BaseRecyclerViewAdapter<CategoryShop> {

    public ItemFirstCategoryAdapter(Context context, List<CategoryShop> dataList) {
        super(context, dataList);
    }
    @Override
    public void convert(BaseRecyclerViewHolder helper, CategoryShop data, final int position) {

        View vflag = helper.getView(R.id.selectFlag);
        TextView et = (TextView) helper.getView(R.id.item_name);
        // Blanks are stripped from the name with replaceBlank before display.
        et.setText(CommonUtil.replaceBlank(data.getName()));
        // Both branches set the marker, background, colour and typeface, so a recycled row never
        // keeps the look of the previous selection.
        if(position == getSelection()) {
            vflag.setVisibility(View.VISIBLE);
            et.setBackgroundColor(mContext.getResources().getColor(R.color.categorybg));
            et.setTextColor(mContext.getResources().getColor(R.color.black));
            et.setTypeface(Typeface.DEFAULT_BOLD);
        }
        else
        {
            vflag.setVisibility(View.GONE);
            et.setBackgroundColor(mContext.getResources().getColor(R.color.window_bg));
            et.setTextColor(mContext.getResources().getColor(R.color.black));
            et.setTypeface(Typeface.DEFAULT);
        }
    }
    @Override
    public void itemViewClickListener(CategoryShop data, int position) {
    }
    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_firstcategory;
    }
}
