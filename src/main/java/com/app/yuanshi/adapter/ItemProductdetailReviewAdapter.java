/*
 * Binds a product's published reviews to read-only rows: the reviewer's avatar, a name masked to
 * its first and last characters, the date, the star score, the text and a horizontal strip of
 * photos. Photos are downloaded with Glide on every bind into a fresh list. That list is owned by
 * a new inner ItemImageAddAdapter with delete icons hidden, and tapping a photo opens it in a
 * popup.
 */
package com.app.yuanshi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.CircleImageView;
import com.app.baseframe.widget.RatingBar;
import com.app.yuanshi.data.Review;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.screen.popup.ImageViewShowPopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

public class ItemProductdetailReviewAdapter extends BaseRecyclerViewAdapter<Review> {
    public ItemProductdetailReviewAdapter(Context mContext, List<Review> mList) {
        super(mContext, mList);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_productdetailreview;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, Review data, int position) {
        CircleImageView userHead = holder.getView(R.id.userHead);
        TextView userName = holder.getView(R.id.userName);
        TextView reviewTime = holder.getView(R.id.reviewTime);
        RatingBar userRating = holder.getView(R.id.item_starts);
        TextView reviewContent = holder.getView(R.id.reviewContent);
        RecyclerView reviewImageRv=holder.getView(R.id.reviewImageRv);
        //设置用户头像显示
        String user_head = "avatar/user/";
        UserBean user = data.getUser();
        String avatarname = user.getAvatarname();
        // Without an avatar name, any Glide request still bound to the recycled view is cleared
        // and the image is emptied, so another user's avatar does not remain.
        if (avatarname != null && !TextUtils.isEmpty(avatarname)) {
            String imagePath = (getApp().getAppServerUrl() + user_head + avatarname);
            // mContext is cast to Activity, so this adapter needs an Activity context. Glide is
            // used only when CommonUtil.isDestroy returns false for it.
            if (!CommonUtil.isDestroy((Activity) mContext)) {
                Glide.with(mContext).load(imagePath).into(userHead);
            }
        } else {
            if (!CommonUtil.isDestroy((Activity) mContext)) {
                Glide.with(mContext).clear(userHead);
            }
            userHead.setImageDrawable(null);
        }
        String userNameTemp = user.getFullname();
        StringBuilder starName = new StringBuilder();
        // Keeps the first and last characters and replaces the rest with stars. A five-character
        // name becomes its first character, three stars, then its last character, while one- and
        // two-character names stay unchanged.
        for (int i = 0; i < userNameTemp.length(); i++) {
            if (i == 0 || i == userNameTemp.length() - 1) {
                starName.append(userNameTemp.charAt(i));
            } else {
                starName.append("*");
            }
        }
        userName.setText(starName.toString());
        reviewTime.setText(data.getCreatedate());
        // The int score is widened to float for the rating widget.
        userRating.setStar((float) data.getProductscore());
        reviewContent.setText(data.getContent());
        // A new list is made on each bind, so images from earlier binds are dropped. Each download
        // callback adds to the list of the bind that started it.
        List<Drawable> addImgList = new ArrayList<>();
        List<String> picList = data.reviewPicList();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        reviewImageRv.setLayoutManager(manager);
        ItemImageAddAdapter itemImageAddAdapter = new ItemImageAddAdapter(mContext, addImgList);
        // The strip is display-only: the delete icon is hidden and onClickDelete does nothing.
        itemImageAddAdapter.setHideDeleteIcon(true);
        reviewImageRv.setAdapter(itemImageAddAdapter);
        itemImageAddAdapter.setItemLicenceListener(new ItemImageAddAdapter.ItemLicenceListener() {
            @Override
            public void onClickDelete(int deletedPosition) {

            }
            @Override
            public void onClickItemView(Drawable drawable) {
                showPhoto(drawable,reviewImageRv);
            }
        });
        // Downloads run on every bind. DiskCacheStrategy.RESOURCE lets repeat binds read the
        // decoded image from disk instead of the network.
        if (picList != null) {
            Logger.e("picList==" + picList.size());
            String reviewUrl = getApp().getAppServerUrl() + "review/";
            for (String picName : picList) {
                String view1ImageUrl = reviewUrl + picName;
                Logger.e("view1ImageUrl==" + view1ImageUrl);
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                Glide.with(mContext).load(view1ImageUrl).apply(options).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Images appear in the order their downloads finish, not necessarily in
                        // picList order.
                        addImgList.add(resource);
                        reviewImageRv.getAdapter().notifyDataSetChanged();
                    }
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }
        }
    }

    @Override
    public void itemViewClickListener(Review data, int position) {

    }

    private void showPhoto(Drawable drawable, View parent) {
        ImageViewShowPopup imageViewShowPopup = new ImageViewShowPopup(mContext);
        imageViewShowPopup.setImgDrawable(drawable);
        imageViewShowPopup.showAtLocation(parent, Gravity.BOTTOM, 0, CommonUtil.getNavigationBarHeight(mContext));
    }
}
