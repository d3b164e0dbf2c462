/*
 * Binds category labels as selectable chips: background, text colour and weight follow each
 * CategoryShop's isChose() flag, and the name is shown as text. Selection state lives in the data,
 * so a change shows only after the row is rebound.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.CategoryShop;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemCategoryLabelAdapter extends BaseRecyclerViewAdapter<CategoryShop> {

    public ItemCategoryLabelAdapter(Context context, List<CategoryShop> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_labelcategory;
    }


    @Override
    public void convert(BaseRecyclerViewHolder helper, CategoryShop item, int positon) {
        LinearLayout bgLy = helper.getView(R.id.bgLy);
        TextView nameLabel = helper.getView(R.id.labelName);
        // Both branches set background, colour and typeface, so a recycled chip never keeps the
        // other state's style.
        if(item.isChose()){
            bgLy.setBackgroundResource(R.drawable.selectbg_maincolor);
            nameLabel.setTextColor(Color.WHITE);
            nameLabel.setTypeface(Typeface.DEFAULT_BOLD);

        }else{
            bgLy.setBackgroundResource(R.drawable.selectbg_white);
            nameLabel.setTextColor(Color.BLACK);
            nameLabel.setTypeface(Typeface.DEFAULT);

        }
        nameLabel.setText(item.getName());
    }

    @Override
    public void itemViewClickListener(CategoryShop item, int postion) {

    }
}
