/*
 * Stand-in for the Android support library class that refresh-layout-kernel 2.0.6 (SmartRefreshLayout)
 * tests views against; this app uses the AndroidX class, so no view here is one of these.
 */
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }
}
