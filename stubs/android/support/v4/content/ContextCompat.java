/*
 * Stand-in for the Android support library, which refresh-layout-kernel 2.0.6 (SmartRefreshLayout)
 * was built against; this app runs on AndroidX, so the members it calls hand on to AndroidX.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
