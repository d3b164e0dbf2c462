/*
 * Draws the image clipped to a rounded rectangle the size of the view. The radius comes from
 * roundRadius and defaults to 8dp, which is 24px at density 3.
 */
package com.app.baseframe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dsyl.ylyt.drugshop.R;

/**
 * An ImageView with rounded corners (roundRadius, 8dp unless set).
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * Path and rectangle are fields, reused on every draw so onDraw allocates nothing.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0);
        radius = a.getDimension(R.styleable.RoundImageView_roundRadius, 8 * getResources().getDisplayMetrics().density);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw from the current width and height, so a size change is picked up.
        clip.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore keep the clip limited to this image's own drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
