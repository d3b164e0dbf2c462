/*
 * The constructor builds a horizontal row of starCount ImageViews sized from the attributes. Each
 * star's click listener sets the rating to that star's 1-based position, but only while the bar is
 * clickable, and then tells the listener. setStar redraws every star from fresh copies of the full
 * and empty drawables. A half star is a ClipDrawable showing the left half of the full star,
 * layered over the empty one.
 */
package com.app.baseframe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dsyl.ylyt.drugshop.R;

/**
 * A row of stars showing a rating (half stars too). When clickable, a tap on a star sets the rating
 * to that star and tells the listener.
 */
public class RatingBar extends LinearLayout {

    /**
     * The android namespace, used to read android:clickable straight from the attribute set.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final int starCount;
    private final int starSize;
    private final int starPadding;
    private final Drawable starEmpty;
    private final Drawable starFill;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Taps rate unless the layout or the code turns clicking off.
        setClickable(attrs == null || attrs.getAttributeBooleanValue(ANDROID_NS, "clickable", true));
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        starCount = a.getInt(R.styleable.RatingBar_starCount, 5);
        // Defaults of 16dp stars and 4dp gaps, converted with the screen density; at density 2
        // that is 32px stars with 8px gaps.
        starSize = a.getDimensionPixelSize(R.styleable.RatingBar_starSize, (int) (16 * density));
        starPadding = a.getDimensionPixelSize(R.styleable.RatingBar_starPadding, (int) (4 * density));
        Drawable empty = a.getDrawable(R.styleable.RatingBar_starEmpty);
        Drawable fill = a.getDrawable(R.styleable.RatingBar_starFill);
        a.recycle();
        // Either drawable falls back to the baseframe star drawables when the layout does not set
        // it.
        starEmpty = empty != null ? empty : context.getDrawable(R.drawable.baseframe_star_empty);
        starFill = fill != null ? fill : context.getDrawable(R.drawable.baseframe_star_fill);
        for (int i = 0; i < starCount; i++) {
            ImageView starView = new ImageView(context);
            LayoutParams params = new LayoutParams(starSize, starSize);
            if (i > 0) {
                // Only stars after the first get a left margin, so the row has no gap at its
                // start.
                params.leftMargin = starPadding;
            }
            starView.setLayoutParams(params);
            // Each listener keeps its own rating; a tap on the third star gives 3.
            final int rating = i + 1;
            starView.setOnClickListener(v -> {
                // Checked at tap time, so a later setClickable(false) stops taps from changing the
                // rating.
                if (isClickable()) {
                    setStar(rating);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(rating);
                    }
                }
            });
            addView(starView);
        }
        // The bar starts with every star empty until a rating is set.
        setStar(0);
    }

    /**
     * Shows the rating: whole stars full, a fraction of a half or more as half a star.
     */
    public void setStar(float star) {
        // Clamps to the range 0 to starCount; with 5 stars, 7 shows 5 full stars and -1 shows
        // none.
        float value = Math.max(0, Math.min(star, starCount));
        for (int i = 0; i < starCount; i++) {
            ImageView starView = (ImageView) getChildAt(i);
            // For 3.6, stars 0 to 2 get part of at least 1 and show full, star 3 gets 0.6 and
            // shows half, and star 4 gets -0.4 and shows empty. With 3.4, star 3 gets 0.4 and
            // shows empty.
            float part = value - i;
            if (part >= 1) {
                starView.setImageDrawable(copy(starFill));
            } else if (part >= 0.5f) {
                ClipDrawable half = new ClipDrawable(copy(starFill), Gravity.LEFT, ClipDrawable.HORIZONTAL);
                // Level 5000 out of the ClipDrawable's 10000 shows the left half of the full star.
                half.setLevel(5000);
                starView.setImageDrawable(new LayerDrawable(new Drawable[]{copy(starEmpty), half}));
            } else {
                starView.setImageDrawable(copy(starEmpty));
            }
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    private static Drawable copy(Drawable drawable) {
        // Each star gets its own mutated drawable, so state changes on one do not reach the
        // others. A drawable without a ConstantState is returned as is and shared.
        Drawable.ConstantState state = drawable.getConstantState();
        return state != null ? state.newDrawable().mutate() : drawable;
    }

    public interface OnRatingChangeListener {
        /**
         * Taps always pass a whole number here, as a float.
         */
        void onRatingChange(float ratingCount);
    }
}
