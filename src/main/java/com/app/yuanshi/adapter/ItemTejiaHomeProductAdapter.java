/*
 * Binds one discounted product card per ProductInfoBean, showing its first image, its composite
 * name and its discount price. The name's flag argument depends on the company id, and the price
 * is worked out from the app's sale price type and scale number on every bind.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemTejiaHomeProductAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {


    private int priceType;//销售价格


    public ItemTejiaHomeProductAdapter(Context context, List<ProductInfoBean> mlist) {
        super(context, mlist);
        priceType = getApp().getSalePriceType();
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_tejiaproduct;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, ProductInfoBean data, final int p) {

        ImageView proImg = holder.getView(R.id.hometejia_ProImg);
        TextView proName = holder.getView(R.id.hometejia_ProName);
        PriceTextView proPrice = holder.getView(R.id.hometejia_ProPrice);
        ProductInfoBean.glideProductImage(mContext, getApp().getAppServerUrl(), data.getFirstProductImageName(), proImg, 0);

       // Products with company id 15 get their name built with the flag false; all other companies
       // pass true.
       if (data.getCompanyid()==15){
            proName.setText(data.getSyntheticalName(getApp().getPackshowName(),false));
        } else {
            proName.setText(data.getSyntheticalName(getApp().getPackshowName(),true));
        }

        // The sale price type is read from the app here on each bind and passed with the scale
        // number to compute the shown discount price.
        proPrice.setPriceText( data.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber()));
    }

    @Override
    public void itemViewClickListener(ProductInfoBean node, int p) {

    }


}
