/*
 * Shows each Bitmap of the list in one ImageView per row, with no click handling.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 图片列表
 */
public class ItemImagePicAdapter extends BaseRecyclerViewAdapter<Bitmap> {
    public ItemImagePicAdapter(Context mContext, List<Bitmap> mData) {
        super(mContext, mData);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, Bitmap data, int position) {
        ImageView imagePic = (ImageView) holder.getView(R.id.imagePic);
        imagePic.setImageBitmap(data);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_imagepic;
    }

    /**
     * Taps on a row are ignored.
     */
    @Override
    public void itemViewClickListener(Bitmap data, int position) {

    }
}
