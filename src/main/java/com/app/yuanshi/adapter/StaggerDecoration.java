/*
 * Gives every RecyclerView item a top offset of 3 dp, with no left, right or bottom space.
 */
package com.app.yuanshi.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.tool.DensityUtil;

public class StaggerDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // set replaces whatever offsets the super call left.
        outRect.set(0, DensityUtil.dp2px(view.getContext(), 3f), 0, 0);
    }
}
