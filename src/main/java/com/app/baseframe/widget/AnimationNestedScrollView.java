/*
 * Adds no behaviour to NestedScrollView; its two constructors pass straight through, and the
 * second one lets a layout file inflate it with attributes.
 */
package com.app.baseframe.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The nested-scrolling body of the points exchange screen.
 */
public class AnimationNestedScrollView extends NestedScrollView {

    public AnimationNestedScrollView(Context context) {
        super(context);
    }

    public AnimationNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
