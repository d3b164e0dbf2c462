/*
 * Binds one exchange product per row, showing its image, combined name, promotional price with an
 * optional company name, an add button and a price area. Two adapter-wide flags, isShowPrice and
 * isSatisfy, are set by the caller and apply to every row alike. isShowPrice picks between the
 * price and its placeholder text, and isSatisfy decides whether the add button shows. The setters
 * only store the flag, so rows already bound keep their old state until they are bound again.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 功  能: 换购商品item
 */
public class ItemDetailExchangeProductAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {


    boolean isShowPrice;//是否显示价格 true-显示 false-不显示
    private boolean isSatisfy;//满足时显示添加按钮

    public ItemDetailExchangeProductAdapter(Context context, List<ProductInfoBean> data) {
        super(context, data);
    }


    public void setShowPrice(boolean showPrice) {
        isShowPrice = showPrice;
    }

    public void setSatisfy(boolean satisfy) {
        isSatisfy = satisfy;
    }

    @Override
    public void convert(BaseRecyclerViewHolder viewHolder, ProductInfoBean data, int position) {

        //显示厂家
        boolean commanyShow = false;
        // The company name beside the price is allowed only when the sale price type is 0; for any
        // other type commanyShow stays false, whatever isPricecompany returns.
        if (getApp().getSalePriceType() == 0) {
            commanyShow = getApp().isPricecompany();
        }
        LinearLayout priceLayout = (LinearLayout) viewHolder.getView(R.id.detailEx_priceLy);
        TextView priceGone = (TextView) viewHolder.getView(R.id.detailEx_priceGone);

        ImageView productImage = (ImageView) viewHolder.getView(R.id.exchange_PImg);
        TextView productName = (TextView) viewHolder.getView(R.id.exchange_PName);
        PriceTextView productPrice = (PriceTextView) viewHolder.getView(R.id.exchange_PPrice);
        ImageView addImg = (ImageView) viewHolder.getView(R.id.exchange_PAdd);


        ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(),data.getFirstProductImageName(),productImage,0);

        productName.setText(data.getSyntheticalName(getApp().getPackshowName(), true));
        productPrice.setPriceTextWithCompany(data.getPromoteprice(getApp().getSalePriceType(),getApp().getScalenumber()),data.getCompany(),commanyShow);


        // Both branches set the visibility so that a recycled row never keeps the add button from
        // an earlier bind.
        if(isSatisfy){
            addImg.setVisibility(View.VISIBLE);
        }else {
            addImg.setVisibility(View.GONE);
        }


        // Exactly one of the price layout and the placeholder text ends up visible, decided by the
        // same flag for every row.
        if (isShowPrice) {
            priceLayout.setVisibility(View.VISIBLE);
            priceGone.setVisibility(View.GONE);
        } else {
            priceGone.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
        }

        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_detailexchangeproduct;
    }

    @Override
    public void itemViewClickListener(ProductInfoBean data, int position) {
    }
}
