/*
 * Stand-in for the Android support library class that refresh-layout-kernel 2.0.6 (SmartRefreshLayout)
 * tests views against; this app uses the AndroidX class, so no view here is one of these.
 */
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
