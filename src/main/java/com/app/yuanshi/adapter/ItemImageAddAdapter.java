/*
 * Shows a grid of drawables, each with an optional delete icon. Delete taps are forwarded by
 * position and image taps by drawable to the ItemLicenceListener. Deleting is left to the
 * listener, since the adapter never changes its own list.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 图片显示
 */
public class ItemImageAddAdapter extends BaseRecyclerViewAdapter<Drawable> {


    public ItemImageAddAdapter(Context mContext, List<Drawable> mData) {
        super(mContext, mData);
    }

    private ItemLicenceListener itemLicenceListener;

    public ItemLicenceListener getItemLicenceListener() {
        return itemLicenceListener;
    }

    public void setItemLicenceListener(ItemLicenceListener itemLicenceListener) {
        this.itemLicenceListener = itemLicenceListener;
    }

    /**
     * When true, delete icons are hidden on rows bound afterwards; it defaults to false.
     */
    private boolean hideDeleteIcon;

    public void setHideDeleteIcon(boolean hideDeleteIcon) {
        this.hideDeleteIcon = hideDeleteIcon;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final Drawable licenceImg, final int position) {

        final ImageView licenceImageView = (ImageView) holder.getView(R.id.licenceImg);
        ImageView delphone = (ImageView) holder.getView(R.id.delphone);

        if (hideDeleteIcon) {
            delphone.setVisibility(View.GONE);
        } else {
            delphone.setVisibility(View.VISIBLE);
        }
        licenceImageView.setImageDrawable(licenceImg);

        // Reports the position captured at bind time; after a removal without a rebind, that
        // position can refer to a different item.
        delphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemLicenceListener != null) {
                    itemLicenceListener.onClickDelete(position);
                }
            }
        });

        licenceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemLicenceListener != null) {
                    itemLicenceListener.onClickItemView(licenceImg);
                }
            }
        });

    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_licence_layout;
    }

    /**
     * Taps on the row do nothing; image taps go through licenceImageView's own listener.
     */
    @Override
    public void itemViewClickListener(Drawable picture, int position) {

    }

    public interface ItemLicenceListener {

        public void onClickDelete(int position);

        public void onClickItemView(Drawable licenceImg);
    }
}
