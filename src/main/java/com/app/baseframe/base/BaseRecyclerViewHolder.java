package com.app.baseframe.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.widget.CountDownTimerView;

/**
 * Row holder of BaseRecyclerViewAdapter: looks views up by id once and keeps them. A row that runs
 * a countdown keeps its timer here, so that a rebind can cancel it.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public CountDownTimerView adapterCountDownTimer;

    private final SparseArray<View> views = new SparseArray<>();

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }
}
