/*
 * Shows a product's detail images, one image name per row loaded against the app server URL, and
 * reports a tapped row's string to the click listener if one is set.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemProductDetailImgAdapter extends BaseRecyclerViewAdapter<String> {
    private IItemProductDetailImageClickListener productDetailImageClickListener;

    public interface IItemProductDetailImageClickListener {
        public void onClick(String url);
    }

    public void setProductDetailImageClickListener(IItemProductDetailImageClickListener productDetailImageClickListener) {
        this.productDetailImageClickListener = productDetailImageClickListener;
    }

    public ItemProductDetailImgAdapter(Context context, List<String> mlist) {
        super(context, mlist);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, String data, int position) {
        ImageView img = (ImageView) holder.getView(R.id.productdetail_img);
        // The string is passed as the image name together with the server URL, with 0 as the last
        // argument, as for the exchange rows.
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), data, img, 0);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_detailimg;
    }

    /**
     * The listener receives the same string the row was bound with; nothing is sent when no
     * listener is set.
     */
    @Override
    public void itemViewClickListener(String data, int position) {
        if (productDetailImageClickListener != null) {
            productDetailImageClickListener.onClick(data);
        }
    }
}
