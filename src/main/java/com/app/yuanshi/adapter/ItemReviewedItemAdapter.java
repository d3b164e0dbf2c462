/*
 * Binds one product review per row: the reviewing company's name, the product's image, name, spec
 * and star score, the review text, and a horizontal strip of review photos. Photos are fetched one
 * by one with Glide and appended to a list that the strip's adapter reads, so each finished load
 * refreshes the strip. Tapping a photo opens it in a popup. Taps on the company or product areas
 * go to the listener set through setReviewedItemClickListener, if one is set.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.widget.RatingBar;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.Review;
import com.app.yuanshi.screen.popup.ImageViewShowPopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

public class ItemReviewedItemAdapter extends BaseRecyclerViewAdapter<Review> {

    /**
     * Receives taps from a row: onCompanyClick gets the review's company id, and onProductClick
     * gets the review's product.
     */
    public interface IReviewedItemClickListener {
        void onCompanyClick(int companyId);
        void onProductClick(ProductInfoBean productInfoBean);
    }

    /**
     * Optional; while it is null, company and product taps do nothing.
     */
    private IReviewedItemClickListener reviewedItemClickListener;

    public ItemReviewedItemAdapter(Context pContext, List<Review> pDataList) {
        super(pContext, pDataList);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_revieweditem;
    }

    public void setReviewedItemClickListener(IReviewedItemClickListener reviewedItemClickListener) {
        this.reviewedItemClickListener = reviewedItemClickListener;
    }

    @Override
    public void convert(final BaseRecyclerViewHolder holder, Review data, int position) {
        LinearLayout companyLayout = (LinearLayout) holder.getView(R.id.companyLy);

        final TextView companyNameText = (TextView) holder.getView(R.id.orderCompanyName);
        final ImageView productImage = (ImageView) holder.getView(R.id.review_item_pic);
        final TextView productNameText = (TextView) holder.getView(R.id.review_product_name);
        final TextView guigeText = (TextView) holder.getView(R.id.review_item_guige);
        final RatingBar ratingBar = (RatingBar) holder.getView(R.id.item_review_starts);
        final TextView contentText = (TextView) holder.getView(R.id.reviewItem_content);
        final RelativeLayout productLayout = (RelativeLayout) holder.getView(R.id.product_item_Ly);
        final RecyclerView reviewedImageRv = (RecyclerView) holder.getView(R.id.reviewedImageRv);

        companyNameText.setText(data.getFullname());

        // The review's product supplies the image, name and spec fields below and is also passed
        // to onProductClick; it is read without a null check, so each review needs one.
        final ProductInfoBean product = data.getProduct();

        ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(),
                product.getFirstProductImageName(), productImage,0);
        productNameText.setText(product.getSyntheticalName(getApp().getPackshowName(), false));
        guigeText.setText(product.getGuige());
        ratingBar.setStar(data.getProductscore());
        contentText.setText(data.getContent()== null ? "" :  data.getContent());

        // Raw list of loaded Drawables, shared by the Glide callbacks and the photo adapter
        // created below. Photos land in the order their loads finish, which may differ from the
        // order of picList.
        final List addImgList = new ArrayList();
        List<String> picList = data.reviewPicList();
        if(picList != null)
        {
            for(String picName : picList)
            {
                // Photos live under the server's review folder, so a name such as a.jpg becomes
                // the server URL + review/a.jpg.
                String imgUrl = getApp().getAppServerUrl() + "review/" + picName;
                // RESOURCE keeps the decoded image in the disk cache, and dontAnimate skips any
                // transition when the Drawable arrives.
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                Glide.with(mContext).load(imgUrl).apply(options).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        addImgList.add(resource);
                        // The adapter is looked up when the load finishes rather than captured. If
                        // a load finishes before setAdapter below runs, the null check skips the
                        // refresh, and the Drawable already sits in the list the new adapter will
                        // read.
                        RecyclerView.Adapter imgAdapter = reviewedImageRv.getAdapter();
                        if (imgAdapter != null) {
                            imgAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                 });

            }
        }

        // A fresh layout manager and adapter are set on every bind, so the strip starts from this
        // review's own photo list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        reviewedImageRv.setLayoutManager(layoutManager);

        ItemImageAddAdapter adapter = new ItemImageAddAdapter(mContext,addImgList);
        // Photos are display-only here, so the adapter's delete icon is hidden.
        adapter.setHideDeleteIcon(true);
        reviewedImageRv.setAdapter(adapter);
        adapter.setItemLicenceListener(new ItemImageAddAdapter.ItemLicenceListener() {
            @Override
            public void onClickDelete(int position) {

            }

            @Override
            public void onClickItemView(Drawable drawable) {
                // The tapped photo's Drawable goes straight to the popup, which is anchored to
                // this row's photo strip.
                showPhoto(drawable,reviewedImageRv);
            }
        });



        companyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(reviewedItemClickListener != null)
                {
                    reviewedItemClickListener.onCompanyClick(data.getCompanyid());
                }
            }
        });

        productLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(reviewedItemClickListener != null)
                {
                    reviewedItemClickListener.onProductClick(product);
                }
            }
        });


    }

    @Override
    public void itemViewClickListener(Review data, int Position) {

    }


    /**
     * Shows one Drawable in a popup at the bottom of the window that holds the anchor view, raised
     * by the navigation bar height that CommonUtil reports.
     */
    private void showPhoto(Drawable drawable, View view)
    {
        ImageViewShowPopup popup = new ImageViewShowPopup(mContext);

        popup.setImgDrawable(drawable);
        popup.showAtLocation(view, Gravity.BOTTOM, 0, CommonUtil.getNavigationBarHeight(mContext));
    }
}
