/*
 * Keeps a scrolling view's bottom padding equal to the part of the AppBarLayout's scroll range not
 * yet scrolled off, on top of the normal ScrollingViewBehavior positioning.
 */
package com.app.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixScrollingBehavior extends AppBarLayout.ScrollingViewBehavior {
    private AppBarLayout appBarLayout;

    public FixScrollingBehavior() {
    }

    public FixScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The first dependency is cast to AppBarLayout and kept for later calls.
        if (appBarLayout == null) {
            appBarLayout = (AppBarLayout) dependency;
        }
        boolean isChange = super.onDependentViewChanged(parent, child, dependency);
        // Padding is range plus top: a range of 300 with top -100 gives 200, and a fully collapsed
        // bar gives 0. It is reset, with a layout request, only when it differs.
        boolean isSetPadding = calculateBottomPadding(appBarLayout) != child.getPaddingBottom();
        if (isSetPadding) {
            int bottomPadding = calculateBottomPadding(appBarLayout);
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), bottomPadding);
            child.requestLayout();
        }
        return isSetPadding || isChange;
    }


    private int calculateBottomPadding(AppBarLayout dependency) {
        return dependency.getTotalScrollRange() + dependency.getTop();
    }

}
