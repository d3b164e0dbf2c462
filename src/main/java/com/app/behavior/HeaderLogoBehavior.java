/*
 * Fades the title text inside the child as the view with the image id moves, recomputing each time
 * that view changes.
 */
package com.app.behavior;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.umeng.umlink.R;

public class HeaderLogoBehavior extends CoordinatorLayout.Behavior<View> {
    public HeaderLogoBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency != null && dependency.getId() == R.id.image;
    }
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency != null && dependency.getId() == R.id.image) {
            Resources resources = dependency.getResources();
            // The factor is the translation over the travel left after the collapsed header
            // height: height 300, collapsed 100 and translation -100 give 0.5, so the title alpha
            // is 0.5, and at -200 it reaches 0.
            float factor = Math.abs(dependency.getTranslationY() / (dependency.getHeight() - resources.getDimension(com.dsyl.ylyt.drugshop.R.dimen.collapsed_header_height)));
            float ratio = 1 - factor;
            ((TextView)child.findViewById(com.dsyl.ylyt.drugshop.R.id.search_tv_title)).setAlpha(ratio);

            return true;
        }

        return false;
    }
}
