/*
 * Pages through a list of ready-made Views. instantiateItem adds the view at a position to the
 * container and returns it as the key, destroyItem removes it, and pages are matched by identity.
 * getList returns the same list, so changes made through it reach the pager.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPaperAdapter extends PagerAdapter {

    private List<View> list;
    private Context context;

    public ViewPaperAdapter(List<View> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public List<View> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // addView throws IllegalStateException if the view still has another parent.
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // This matches because the key returned by instantiateItem is the view itself.
        return view == o;
    }
}
