/*
 * Pulls the child up as the view with the image id collapses. Its translation is pinned to a fixed
 * dimension and its top margin turns negative by the collapsed share of the main height.
 */
package com.app.behavior;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.umeng.umlink.R;

public class HeadermainBehavior extends CoordinatorLayout.Behavior<View> {
    public HeadermainBehavior(Context context, AttributeSet attrs) {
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
            // ratio is 1 with no translation and 0 after the image has moved up by its height
            // minus the collapsed header height.
            float factor = Math.abs(dependency.getTranslationY() / (dependency.getHeight() - resources.getDimension(com.dsyl.ylyt.drugshop.R.dimen.collapsed_header_height)));
            float ratio = 1 - factor;

            float main_height = resources.getDimension(com.dsyl.ylyt.drugshop.R.dimen.collapsed_main_height);
            child.setTranslationY(resources.getDimension(com.dsyl.ylyt.drugshop.R.dimen.collapsed_main_top));
            CoordinatorLayout.LayoutParams layoutParams=(CoordinatorLayout.LayoutParams)child.getLayoutParams();
            // The top margin is minus main_height times (1 - ratio): a height of 80 at ratio 0.25
            // gives -60, and a fully collapsed image gives -80.
            layoutParams.setMargins(0,-(int) (main_height -ratio*main_height),0,0);
            child.setLayoutParams(layoutParams);

            return true;
        }
        return false;
    }
}
