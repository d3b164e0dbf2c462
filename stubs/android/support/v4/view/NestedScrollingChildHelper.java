/*
 * Stand-in for the Android support library, which refresh-layout-kernel 2.0.6 (SmartRefreshLayout)
 * was built against; this app runs on AndroidX, so the members it calls hand on to AndroidX.
 */
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper {
    private final androidx.core.view.NestedScrollingChildHelper helper;

    public NestedScrollingChildHelper(View view) {
        helper = new androidx.core.view.NestedScrollingChildHelper(view);
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        helper.setNestedScrollingEnabled(enabled);
    }

    public boolean startNestedScroll(int axes) {
        return helper.startNestedScroll(axes);
    }

    public void stopNestedScroll() {
        helper.stopNestedScroll();
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return helper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return helper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
