/*
 * Binds one recommended product per row, showing its image, name, discount price with an optional
 * company name, a prescription label, and an activity label. The activity label is either a
 * discount tag or the text of a full-reduction offer. isShowPrice is one caller-set flag for all
 * rows that picks between the price area and its placeholder. The activity labels are hidden first
 * and then shown only by a matching, complete activity, so recycled rows do not carry labels over.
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
import com.app.yuanshi.data.ActivityData;
import com.app.yuanshi.data.ProductInfoBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 功  能: 推荐商品item
 */
public class ItemDetailRecommandAdapter extends BaseRecyclerViewAdapter<ProductInfoBean> {
    boolean isShowPrice;//是否显示价格 true-显示 false-不显示

    public ItemDetailRecommandAdapter(Context context, List<ProductInfoBean> data) {
        super(context, data);
    }

    public void setShowPrice(boolean showPrice) {
        isShowPrice = showPrice;
    }

    @Override
    public void convert(BaseRecyclerViewHolder viewHolder, ProductInfoBean data, int position) {
        LinearLayout priceLayout = (LinearLayout) viewHolder.getView(R.id.detailRe_PriceLy);
        TextView priceGone = (TextView) viewHolder.getView(R.id.detailRe_priceGone);

        ImageView productImage = (ImageView) viewHolder.getView(R.id.recomm_product_img);
        TextView productName = (TextView) viewHolder.getView(R.id.recomm_product_name);
        PriceTextView productPrice = (PriceTextView) viewHolder.getView(R.id.recomm_product_price);
        TextView chufangTv = (TextView) viewHolder.getView(R.id.chufangTypeTv);
        TextView disLab = (TextView) viewHolder.getView(R.id.recomm_discountlabel);
        TextView manjianTv = (TextView) viewHolder.getView(R.id.recom_manjianDes);
        // Both activity labels start hidden on every bind; the activity checks below only ever
        // turn at most one of them on.
        disLab.setVisibility(View.GONE);
        manjianTv.setVisibility(View.GONE);


        String imageName = data.getFirstProductImageName();
        ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(),imageName,productImage,0);
        // The price comes from getDiscountPrice using the app's sale price type and scale number,
        // and is shown unchanged whatever activity branch runs below.
        float realprice = data.getDiscountPrice(getApp().getSalePriceType(),getApp().getScalenumber());
        productName.setText(data.getName());
        // Only prescription type 1 shows the prescription label; every other value hides it.
        if (data.getPrescriptiontype() == 1) {//处方药显示标签
            chufangTv.setVisibility(View.VISIBLE);
        } else {
            chufangTv.setVisibility(View.GONE);
        }
        //是否显示商品公司名称
        boolean commanyShow = false;
        // Same rule as the price layouts elsewhere: the company is shown only under sale price
        // type 0, and then only if isPricecompany is set.
        if (getApp().getSalePriceType() == 0) {
            commanyShow = getApp().isPricecompany();
        }

        //判断商品是否处于活动中

            if (data.getActivitytype() != null && data.getActivityid()!=0) {
                //判断是否有打折活动
                if (data.getActivitytype().equals(ActivityData.DISCOUNT)) {
                    // This branch is reached only when the activity type is non-null and the
                    // activity id is non-zero. A discount activity shows its label only when the
                    // discount detail object is present.
                    if (data.getActivityDiscount()!=null) {
                        disLab.setVisibility(View.VISIBLE);
                        manjianTv.setVisibility(View.GONE);
                    } else {
                        disLab.setVisibility(View.GONE);
                    }
                } else if (data.getActivitytype().equals(ActivityData.FULLREDUCTION)) {//判断是否有满减活动
                    // A full-reduction activity shows its description text only when the reduction
                    // detail is present. Activity types that are neither discount nor full
                    // reduction leave both labels hidden from the reset above.
                    if ( data.getActivityFullreduction()!=null) {

                        disLab.setVisibility(View.GONE);
                        manjianTv.setText(data.getActivityFullreduction().getFulldesContent());
                        manjianTv.setVisibility(View.VISIBLE);
                    }else{
                        manjianTv.setVisibility(View.GONE);
                    }

                }
            } else {
                disLab.setVisibility(View.GONE);
                manjianTv.setVisibility(View.GONE);
            }



        // commanyShow decides whether data.getCompany() is appended to the price.
        productPrice.setPriceTextWithCompany(realprice,data.getCompany(),commanyShow);
        // One of the two price views is always made visible, so a recycled row never shows both or
        // neither.
        if (isShowPrice) {
            priceLayout.setVisibility(View.VISIBLE);
            priceGone.setVisibility(View.GONE);
        } else {
            priceGone.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_detailrecomm_layout;
    }

    @Override
    public void itemViewClickListener(ProductInfoBean data, int position) {
    }
}
