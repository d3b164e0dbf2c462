/*
 * Stand-in for the Android support library, which refresh-layout-kernel 2.0.6 (SmartRefreshLayout)
 * was built against; this app runs on AndroidX, so the members it calls hand on to AndroidX.
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public class NestedScrollingParentHelper {
    private final androidx.core.view.NestedScrollingParentHelper helper;

    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        helper = new androidx.core.view.NestedScrollingParentHelper(viewGroup);
    }

    public void onNestedScrollAccepted(View child, View target, int axes) {
        helper.onNestedScrollAccepted(child, target, axes);
    }

    public int getNestedScrollAxes() {
        return helper.getNestedScrollAxes();
    }

    public void onStopNestedScroll(View target) {
        helper.onStopNestedScroll(target);
    }
}
