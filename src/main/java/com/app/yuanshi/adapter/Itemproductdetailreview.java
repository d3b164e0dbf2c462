/*
 * Shows product reviews with the reviewer's name masked by hideName, the review text, and a rating
 * bar fixed at five stars and set non-clickable. Rows ignore clicks.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.RatingBar;
import com.app.yuanshi.data.Review;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class Itemproductdetailreview extends BaseRecyclerViewAdapter <Review>{
    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_reviewscontent;
    }

    public Itemproductdetailreview(Context context, List<Review> list) {
        super(context, list);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, Review data, int position) {
        ImageView itemReviewHead = (ImageView) holder.getView(R.id.item_review_head);
        TextView itemReviewName = (TextView) holder.getView(R.id.item_review_name);
        TextView itemReviewContent = (TextView) holder.getView(R.id.item_review_content);
        RatingBar ratingBar = (RatingBar) holder.getView(R.id.item_review_starts);
        ratingBar.setClickable(false);

        // The masked name is shown in place of the full name.
        itemReviewName.setText(hideName(data.getFullname()));
        itemReviewContent.setText(data.getContent());
        // This value is fixed and is not read from the Review.
        ratingBar.setStar(5.0f);
    }

    @Override
    public void itemViewClickListener(Review data, int position) {

    }

    // keeps the first character and masks the rest with '*'
    private String hideName(String username) {
        // Null, empty and single-character names come back unchanged. For example, "abcd" becomes
        // "a***", and "ab" becomes "a*".
        if (!TextUtils.isEmpty(username) && username.length() > 1) {
            char[] usernameChars = username.toCharArray();
            // Starting at index 1 keeps the first character, and the result has the same length as
            // the input.
            for (int i = 1; i < username.length(); i++) {
                usernameChars[i] = '*';
            }
            username = String.valueOf(usernameChars);
        }
        return username;
    }
}
