/*
 * Uses the same switching as TextSwitchView; only the line views differ, built by the base factory
 * and then made bold at 16sp.
 */
package com.app.baseframe.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * TextSwitchView with bold, larger text.
 */
public class TextSwitchViewBoldBig extends TextSwitchView {

    public TextSwitchViewBoldBig(Context context) {
        super(context);
    }

    public TextSwitchViewBoldBig(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View makeTextView() {
        // Starts from the base line view, keeping its single line, ellipsis, gravity and colour,
        // and replaces only the typeface and the 12sp size.
        TextView textView = (TextView) super.makeTextView();
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return textView;
    }
}
