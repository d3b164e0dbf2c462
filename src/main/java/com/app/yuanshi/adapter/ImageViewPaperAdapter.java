/*
 * Pages through a fixed list of ready-made ImageViews in a ViewPager. Each page object is the
 * ImageView itself: it is added to the container when instantiated and removed when destroyed, so
 * isViewFromObject is a plain reference comparison.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ImageViewPaperAdapter extends PagerAdapter {

    private List<ImageView> list;
    private Context context;

    public ImageViewPaperAdapter(List<ImageView> list, Context context) {
        super();
        this.list = list;
        this.context = context;
    }

    public List<ImageView> getList() {
        return list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so each ImageView must be removed in destroyItem before
        // it can be added again.
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
