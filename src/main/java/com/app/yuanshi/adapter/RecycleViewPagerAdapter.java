/*
 * Pages through a list of ready-made RecyclerViews. The view at each position is added to the
 * container and used as its own page key, then removed when the pager destroys the page, and pages
 * are matched by identity.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class RecycleViewPagerAdapter extends PagerAdapter {

    private List<RecyclerView> list;
    private Context context;

    public RecycleViewPagerAdapter(List<RecyclerView> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing by position picks the same view the key holds, since the key is the view
        // itself.
        container.removeView(list.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // True only for the exact view that instantiateItem returned.
        return view == o;
    }
}
