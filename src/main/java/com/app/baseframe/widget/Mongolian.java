package com.app.baseframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dsyl.ylyt.drugshop.R;

/**
 * A see-through dark mask laid over the screen while a panel is open; it takes the touches that
 * fall on it, so what lies under it cannot be used meanwhile.
 */
public class Mongolian extends View {

    public Mongolian(Context context) {
        this(context, null);
    }

    public Mongolian(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundResource(R.color.baseframe_mask);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
