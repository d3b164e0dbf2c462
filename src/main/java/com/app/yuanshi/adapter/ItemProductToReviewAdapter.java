/*
 * Binds each order item of a review form to a row with a star rating and its text label, an
 * editable review text, a horizontal strip of review photos and an add-photo button. Rating and
 * text edits are written straight into the item's review object, so the list data holds the form
 * state across rebinds. Photos already on the server are fetched once per item object into the
 * item's addImgList. The inner ItemImageAddAdapter shows that same list, and deletions remove from
 * it. The add button hides once three or more images are present, and its tap goes to the
 * registered IProductToReviewClickListener.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.screen.popup.ImageViewShowPopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dsyl.ylyt.drugshop.R;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class ItemProductToReviewAdapter extends BaseRecyclerViewAdapter<OrderItemBean> {
    /**
     * Labels for scores 1 to 5: a score s reads entry s-1, so score 3 picks the middle label.
     * Scores used in convert and in the rating listener must stay in 1..5 to index this array.
     */
    private String[] reviewState={"非常差","差","一般","好","非常好"};
    private IProductToReviewClickListener productToReviewClickListener;
    /**
     * Holds the items whose server photos were already requested. Items are compared by object
     * identity rather than equals, so rebinding the same item does not append the same downloads
     * to its addImgList again.
     */
    private final Set<OrderItemBean> picsLoaded = Collections.newSetFromMap(new IdentityHashMap<OrderItemBean, Boolean>());
    public ItemProductToReviewAdapter(Context mContext, List<OrderItemBean> mList) {
        super(mContext, mList);
    }

    /**
     * When no listener is set, add-photo taps do nothing.
     */
    public void setProductToReviewClickListener(IProductToReviewClickListener productToReviewClickListener) {
        this.productToReviewClickListener = productToReviewClickListener;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_orderreview;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, OrderItemBean data, int position) {
        ImageView reviewProImage=holder.getView(R.id.review_proImage);
        RatingBar ratingBar=holder.getView(R.id.review_starts);
        // A bind shows the item's own score, which a recycled row or a redraw would otherwise reset.
        ratingBar.setStar(data.getReview().getProductscore());
        TextView review_starts_state=holder.getView(R.id.review_starts_state);
        // For example, a score of 4 shows reviewState[3].
        review_starts_state.setText(reviewState[data.getReview().getProductscore()-1]);
        EditText contentEdit=holder.getView(R.id.review_contents);
        RelativeLayout addPhotoLy=holder.getView(R.id.addPhotoLy);
        RecyclerView reviewImageRv=holder.getView(R.id.reviewImageRv);
        // The previous bind's watcher is kept in the tag. Removing it before setText stops the old
        // item's watcher from copying this item's text into the old item's review.
        if (contentEdit.getTag() instanceof TextWatcher) {
            contentEdit.removeTextChangedListener((TextWatcher) contentEdit.getTag());
        }
        // Null or empty content clears the field so the previous row's text is not left behind.
        if(!TextUtils.isEmpty(data.getReview().getContent())){
            contentEdit.setText(data.getReview().getContent());
        }else {
            contentEdit.setText("");
        }
        TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                data.getReview().setContent(text);
            }
        };
        // The watcher is added only after setText, so loading the stored text does not fire
        // afterTextChanged. From here on, each edit stores the full text in the item's review.
        contentEdit.addTextChangedListener(textWatcher);
        // Kept in the tag so the next bind of this view can remove it.
        contentEdit.setTag(textWatcher);
        List<Drawable> addImgList=data.getAddImgList();
        // Tagging the strip with its current item lets the asynchronous image callbacks check
        // whether this view still shows the item they were started for.
        reviewImageRv.setTag(data);
        if(data.getReview()!=null) {
            List<String> picList = data.getReview().reviewPicList();
            String reviewUrl = getApp().getAppServerUrl()+"review/";
            // picsLoaded.add returns false for an item already in the set, so server photos are
            // requested only on the first bind of each item object.
            if(picList!=null&&picsLoaded.add(data)){
                for (String picName:picList){
                    String imagePath=reviewUrl+picName;
                    // RESOURCE keeps the decoded image in Glide's disk cache, and dontAnimate
                    // shows it without a transition.
                    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                    Glide.with(mContext).load(imagePath).apply(options).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                           // The image is added to the item's own list even when the row has moved
                           // on, so it appears when the item is rebound. Images are appended in
                           // arrival order, which can differ from picList order.
                           addImgList.add(resource);
                           // The views are touched only while the strip still belongs to this
                           // item. Otherwise they now show another item's data.
                           if(reviewImageRv.getTag()==data&&reviewImageRv.getAdapter()!=null){
                               reviewImageRv.getAdapter().notifyDataSetChanged();
                               if(addImgList.size()>=3){
                                   addPhotoLy.setVisibility(View.GONE);
                               }else {
                                   addPhotoLy.setVisibility(View.VISIBLE);
                               }
                           }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                }
            }
        }
       // Three or more images hide the add button; for example, two images leave it visible.
       if(addImgList.size()>=3){
            addPhotoLy.setVisibility(View.GONE);
        }else {
            addPhotoLy.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        reviewImageRv.setLayoutManager(manager);
        // A new inner adapter is built on each bind over the item's own list, so display and
        // deletion both act on the item's data.
        ItemImageAddAdapter itemImageAddAdapter=new ItemImageAddAdapter(mContext,addImgList);
        reviewImageRv.setAdapter(itemImageAddAdapter);
        itemImageAddAdapter.setItemLicenceListener(new ItemImageAddAdapter.ItemLicenceListener() {
            @Override
            public void onClickDelete(int deletedPosition) {
                // deletedPosition indexes addImgList directly, because the inner adapter shows
                // that same list.
                addImgList.remove(deletedPosition);
                reviewImageRv.getAdapter().notifyDataSetChanged();
                if(addImgList.size()>=3){
                    addPhotoLy.setVisibility(View.GONE);
                }else {
                    addPhotoLy.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onClickItemView(Drawable drawable) {
                showPhoto(drawable,reviewImageRv);
            }
        });
        ProductInfoBean productData=data.getProduct();
        String appServerUrl=getApp().getAppServerUrl();
        ProductInfoBean.glideProductImage(mContext,appServerUrl,productData.getFirstProductImageName(),reviewProImage,0);
        // The listener is replaced on each bind so it updates only the current item. The float is
        // cut to an int, so 3.5 would store 3.
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                int stars=(int)RatingCount;
                review_starts_state.setText(reviewState[stars-1]);
                data.getReview().setProductscore(stars);
            }
        });
        // position is the one captured at bind time.
        addPhotoLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(productToReviewClickListener!=null){
                    productToReviewClickListener.onProductItemSelectImageClick(data,position);
                }
            }
        });
    }

    /**
     * Opens the tapped image in a popup at the bottom of the window, offset upward by the
     * navigation bar height.
     */
    private void showPhoto(Drawable drawable,View parent){
        ImageViewShowPopup imageViewShowPopup=new ImageViewShowPopup(mContext);
        imageViewShowPopup.setImgDrawable(drawable);
        imageViewShowPopup.showAtLocation(parent, Gravity.BOTTOM, 0, CommonUtil.getNavigationBarHeight(mContext));
    }
    @Override
    public void itemViewClickListener(OrderItemBean data, int position) {

    }
    /**
     * Callback for the add-photo tap, given the item and its bind-time position.
     */
    public  interface IProductToReviewClickListener{
        void onProductItemSelectImageClick(OrderItemBean orderItem,int position);
    }
}
