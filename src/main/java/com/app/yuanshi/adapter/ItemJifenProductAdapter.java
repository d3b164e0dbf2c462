/*
 * Binds points-redeemable product rows with an image, a combined name and a points price, and
 * opens the product detail screen on tap when a user has been set.
 */
package com.app.yuanshi.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 积分商品适配器
 */
public class ItemJifenProductAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {

    /**
     * Set through setUser; while it is null, row taps do nothing.
     */
    UserBean user;

    public void setUser(UserBean user) {
        this.user = user;
    }

    public ItemJifenProductAdapter(Context mContext, List<ProductInfoBean> mData) {
        super(mContext, mData);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ProductInfoBean data, final int position) {
        ImageView jifenproductImg = (ImageView) holder.getView(R.id.jifenproduct_img);
        TextView jifenproductName = (TextView) holder.getView(R.id.jifenproduct_name);
        TextView jifenPriceTv = (TextView) holder.getView(R.id.jifenPriceTv);


        // The image is loaded using the app server URL and the product's first image name.
        ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(), data.getFirstProductImageName(), jifenproductImg, 0);
        jifenproductName.setText( data.getSyntheticalName(getApp().getPackshowName(),true));
        // Concatenating with an empty string turns the numeric points price into text.
        jifenPriceTv.setText("" + data.getIntegralprice());
    }

    @Override
    public void itemViewClickListener(ProductInfoBean data, int position) {
            if(user != null){
                // mContext is cast to Activity here, so the adapter must be created with an
                // Activity context.
                ProductManageActivity.actionStartToProductDetail2((Activity) mContext,user,data);
            }
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_jifenproduct;
    }
}
