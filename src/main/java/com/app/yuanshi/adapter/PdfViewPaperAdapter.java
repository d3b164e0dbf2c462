/*
 * Pages through a list of ready-made PDFView pages. instantiateItem adds the view at a position to
 * the pager's container and returns that same view as the page key; destroyItem removes it, and
 * isViewFromObject matches by identity. getList returns the same list the adapter pages over.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.github.barteksc.pdfviewer.PDFView;

import java.util.List;

public class PdfViewPaperAdapter extends PagerAdapter {

    private List<PDFView> list;
    private Context context;

    public PdfViewPaperAdapter(List<PDFView> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public List<PDFView> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so addView throws IllegalStateException if this view is
        // still attached elsewhere.
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity works because instantiateItem returns the view itself as the key.
        return view == o;
    }
}
