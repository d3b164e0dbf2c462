package com.app.yuanshi.adapter;

import android.widget.TextView;

/**
 * A plain holder with a single TextView field and a package-private no-argument constructor.
 */
class ViewHolder {
    public TextView text;
    ViewHolder() { }
}
