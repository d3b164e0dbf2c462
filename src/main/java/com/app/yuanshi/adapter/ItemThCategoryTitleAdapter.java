/*
 * Draws category title rows whose look follows each CategoryShop's chosen flag. A chosen item gets
 * black bold text and the selection image, and the others get gray regular text with the image
 * hidden. The adapter only reads isChose and does nothing on a tap, so the highlighted row changes
 * only when the flags in the data change and the list is rebound.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.CategoryShop;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemThCategoryTitleAdapter extends BaseRecyclerViewAdapter<CategoryShop> {

    public ItemThCategoryTitleAdapter(Context context,List<CategoryShop> mDatas) {
        super(context,mDatas);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_thcategorytitle;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, CategoryShop item,int position) {
        TextView thCategotyName = (TextView)holder.getView(R.id.thCategotyName);
        ImageView selImg = (ImageView)holder.getView(R.id.selImg) ;

        // Both branches set colour, typeface and image visibility, so a recycled row never keeps
        // the previous item's selection look.
        if(item.isChose()){
            thCategotyName.setTextColor(Color.BLACK);
            thCategotyName.setTypeface(Typeface.DEFAULT_BOLD);
            selImg.setVisibility(View.VISIBLE);
        }else {
            thCategotyName.setTextColor(Color.GRAY);
            thCategotyName.setTypeface(Typeface.DEFAULT);
            selImg.setVisibility(View.GONE);
        }
        thCategotyName.setText(item.getName());
    }

    @Override
    public void itemViewClickListener(CategoryShop categoryShop, int position) {

    }
}
