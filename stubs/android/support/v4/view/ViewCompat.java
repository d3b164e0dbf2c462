/*
 * Stand-in for the Android support library, which refresh-layout-kernel 2.0.6 (SmartRefreshLayout)
 * was built against; this app runs on AndroidX, so the members it calls hand on to AndroidX.
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
