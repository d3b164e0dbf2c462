/*
 * Shows one page of a shared home-category list in a grid cell adapter. The list is cut into pages
 * of mPagerSize items and this adapter exposes only page mIndex, mapping each local position to
 * list index position + mIndex * mPagerSize. Each cell's image comes from the server's category
 * folder via Glide when a picture name exists, else from a local drawable resource, else is
 * cleared. Clicks are reported with the page-local position.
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
import com.app.yuanshi.data.CategoryHome;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class HomeCategoryAdapter2 extends BaseAdapter {


    private Activity maincontext;

    private List<CategoryHome> categoryInfoList;
    /**
     * mIndex is the zero-based page number and mPagerSize the number of items per page.
     */
    private int mIndex, mPagerSize;

    private ItemClickListener itemClickListener;

    private MainApplication app;

    private boolean showFirstName = false;

    public HomeCategoryAdapter2(Activity context,
                                List<CategoryHome> questionDetailBeans, int page,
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
        // Full pages report mPagerSize; the last page reports the remainder. With 20 items and 8
        // per page, page 2 gives 20 - 16 = 4.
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
            convertView = View.inflate(maincontext, R.layout.item_category, null);
            holder.categoryPic = convertView.findViewById(R.id.typeImage);
            holder.categoryName =  convertView.findViewById(R.id.typename);
            holder.itemLy = (LinearLayout) convertView.findViewById(R.id.itemLy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Converts the page-local position to the shared list index; page 2 with 8 per page maps
        // position 3 to index 19.
        int index = position + mIndex * mPagerSize;
        String categoryName = categoryInfoList.get(index).getName();
        String pictureName = categoryInfoList.get(index).getPicturename();
        // Android never assigns resource id 0, so 0 here means the entry has no local image.
        int resourceId = categoryInfoList.get(index).getLocalResourceId();
        String appurl = app.getAppServerUrl() + "category/";
        // Image sources are tried in order: a non-empty server picture name, then the local
        // resource, then nothing.
        if (pictureName != null && !TextUtils.isEmpty(pictureName)) {
            String url = appurl + categoryInfoList.get(index).getPicturename();
            // Glide does not start requests for a destroyed Activity, so the load is skipped when
            // CommonUtil.isDestroy(maincontext) is true.
            if(!CommonUtil.isDestroy(maincontext)) {
                Glide.with(maincontext).load(url).into(holder.categoryPic);
            }
        }else if(resourceId != 0){
            holder.categoryPic.setImageResource(resourceId);
        }else {
            // Clearing any earlier Glide request stops a recycled cell from later showing the
            // previous category's picture; the drawable is then blanked.
            if(!CommonUtil.isDestroy(maincontext)) {
                Glide.with(maincontext).clear(holder.categoryPic);
            }
            holder.categoryPic.setImageDrawable(null);
        }
        // The name is shown as stored, without passing through CommonUtil.replaceBlank.
        holder.categoryName.setText(categoryInfoList.get(index).getName());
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
