/*
 * Moves the search view in step with the view with the image id. The image's translation gives an
 * expansion ratio. The child's vertical translation is pinned to a fixed dimension, and its
 * margins are recomputed and reapplied through its layout params on every change.
 */
package com.app.behavior;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.umeng.umlink.R;

public class HeaderSearchBehavior extends CoordinatorLayout.Behavior<View> {
    public HeaderSearchBehavior(Context context, AttributeSet attrs) {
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
            // ratio is 1 when the image is untranslated and 0 once it has moved up by its height
            // minus the collapsed header height.
            float factor = Math.abs(dependency.getTranslationY() / (dependency.getHeight() - resources.getDimension(com.dsyl.ylyt.drugshop.R.dimen.collapsed_header_height)));
            float ratio = 1 - factor;

            float collapsedSearchMarginTop = resources.getDimension(com.dsyl.ylyt.drugshop.R.dimen.collapsed_search_margin_top);
            float collapsedFloatOffsetY = resources.getDimension(com.dsyl.ylyt.drugshop.R.dimen.collapsed_float_offset_y);
            float collapsedSearchMarginRight= resources.getDimension(com.dsyl.ylyt.drugshop.R.dimen.collapsed_search_margin_right);
            float collapsedSearchMarginLeft= resources.getDimension(com.dsyl.ylyt.drugshop.R.dimen.collapsed_search_margin_left2right);

            float search2TitleFloatOffsetX = collapsedFloatOffsetY + child.getHeight() / 2f;



            child.setTranslationY(collapsedSearchMarginTop);
            CoordinatorLayout.LayoutParams layoutParams=(CoordinatorLayout.LayoutParams)child.getLayoutParams();
            // This lift grows from 0 when expanded to the full offset when collapsed: an offset
            // dimension of 20 and child height 40 give 40, so ratio 0.5 yields 20.
            int searchFloatOffsetX = (int) (search2TitleFloatOffsetX - search2TitleFloatOffsetX * ratio);
           // The left margin gains the lift minus up to 12 px, the top margin is its negative, and
           // the right margin slides from the left-margin dimension at ratio 1 to the right-margin
           // dimension at ratio 0.
           layoutParams.setMargins((int) ((int) collapsedSearchMarginLeft+searchFloatOffsetX-12f*(1-ratio)),-searchFloatOffsetX,(int) (collapsedSearchMarginRight+(collapsedSearchMarginLeft-collapsedSearchMarginRight)*ratio),0);
             child.setLayoutParams(layoutParams);

            return true;
        }

        return false;
    }


}
