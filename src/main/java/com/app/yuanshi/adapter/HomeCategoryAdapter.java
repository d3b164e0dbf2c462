/*
 * Shows one page of a shared category list in a grid cell adapter. The list is cut into pages of
 * mPagerSize items and this adapter exposes only page mIndex, mapping each local position to list
 * index position + mIndex * mPagerSize. getView loads each category picture with Glide from the
 * server's category folder, or clears the image when the entry has no picture name. Clicks are
 * reported to ItemClickListener with the page-local position.
 */
package com.app.yuanshi.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.baseframe.tool.CommonUtil;
import com.app.yuanshi.MainApplication;
import com.app.yuanshi.data.CategoryShop;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class HomeCategoryAdapter extends BaseAdapter {


    private Activity maincontext;

    private List<CategoryShop> categoryInfoList;
    /**
     * mIndex is the zero-based page number and mPagerSize the number of items per page.
     */
    private int mIndex, mPagerSize;

    private ItemClickListener itemClickListener;

    private MainApplication app;

    private boolean showFirstName = false;

    public HomeCategoryAdapter(Activity context,
                               List<CategoryShop> questionDetailBeans, int page,
                               int pagerSize, ItemClickListener itemClickListener) {
        this.maincontext = context;
        this.app = (MainApplication) context.getApplication();
        categoryInfoList = questionDetailBeans;
        mIndex = page;
        mPagerSize = pagerSize;
        this.itemClickListener = itemClickListener;
    }


    @Override
    public int getCount() {
        // Full pages report mPagerSize; the last page reports the remainder. With 10 items and 8
        // per page, page 0 gives 8 and page 1 gives 10 - 8 = 2.
        return (mIndex + 1) * mPagerSize <= categoryInfoList.size() ?
                mPagerSize :
                categoryInfoList.size() - mIndex * mPagerSize;
    }

    public void setShowFirstName(boolean showFirstName) {
        this.showFirstName = showFirstName;
    }

    @Override
    public Object getItem(int position) {
        return categoryInfoList.get(position + mIndex * mPagerSize);
    }

    @Override
    public long getItemId(int position) {
        return position + mIndex * mPagerSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The ViewHolder is built only when a new cell is inflated and is reused through the
            // view tag afterwards.
            convertView = View.inflate(maincontext, R.layout.item_category, null);
            holder.itemLy = (LinearLayout) convertView.findViewById(R.id.itemLy);
            holder.categoryPic = convertView.findViewById(R.id.typeImage);
            holder.categoryName =  convertView.findViewById(R.id.typename);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Converts the page-local position to an index into the shared list; for page 1 with 8 per
        // page, position 0 maps to index 8.
        int index = position + mIndex * mPagerSize;

        String pictureName = categoryInfoList.get(index).getPicturename();
        String appurl = app.getAppServerUrl() + "category/";
        if (pictureName != null && !TextUtils.isEmpty(pictureName)) {
            String url = appurl + categoryInfoList.get(index).getPicturename();
            // Glide does not start requests for a destroyed Activity, so the load is skipped when
            // CommonUtil.isDestroy(maincontext) is true.
            if(!CommonUtil.isDestroy(maincontext)) {
                Glide.with(maincontext).load(url).into(holder.categoryPic);
            }
        } else {
            // Clearing any earlier Glide request stops a recycled cell from later showing the
            // previous category's picture; the drawable is then blanked.
            if(!CommonUtil.isDestroy(maincontext)) {
                Glide.with(maincontext).clear(holder.categoryPic);
            }
            holder.categoryPic.setImageDrawable(null);
        }
        // The name goes through CommonUtil.replaceBlank before display.
        holder.categoryName.setText(CommonUtil.replaceBlank(categoryInfoList.get(index).getName()));
        holder.itemLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Passes the page-local position, so a listener indexing the full list must add
               // mIndex * mPagerSize itself.
               itemClickListener.OnItemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Caches the cell's child views so findViewById runs only once per inflated cell.
     */
    class ViewHolder {
        LinearLayout itemLy;
        ImageView categoryPic;
        TextView categoryName;
    }

    public interface ItemClickListener {
        void OnItemClick(int index);
    }
}
