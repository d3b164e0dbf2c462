/*
 * Chooses between two row layouts for activity data from a single adapter-wide showType. That flag
 * is returned as every row's view type and picks both the layout id and the bind path, so
 * setShowType affects all rows at once. convert sends each row to updateManjianLayout or
 * updateTejiaLayout according to that same flag.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.util.DisplayMetrics;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.ActivityData;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemActionTypeAdapter extends BaseRecyclerViewAdapter<ActivityData> {
    public static final int ITEM_MANJIAN_SHOW = 0;
    public static final int ITEM_TEJIA_SHOW = 1;

    private int showType = ITEM_MANJIAN_SHOW;

    /**
     * Filled with the default display's metrics when the adapter is constructed.
     */
    DisplayMetrics dm = new DisplayMetrics();

    public ItemActionTypeAdapter(Context mContext, List<ActivityData> mDatas) {
        super(mContext, mDatas);
        findActivity(mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

    }


    /**
     * Any value other than ITEM_MANJIAN_SHOW selects the viewpage layout and the tejia bind path.
     */
    public void setShowType(int itemType) {
        this.showType = itemType;
    }

    @Override
    protected int getLayoutResourseId() {
        if (showType == ITEM_MANJIAN_SHOW)
            return R.layout.item_actiongridview;
        else
            return R.layout.item_actionviewpage;
    }

    /**
     * Every row reports the same view type, so rows of both layouts never mix in one list.
     */
    @Override
    public int getItemViewType(int position) {
        return showType;
    }


    @Override
    public void convert(final BaseRecyclerViewHolder holder, final ActivityData data, final int position) {
        if (showType == ITEM_MANJIAN_SHOW) {//满减
            updateManjianLayout(holder, data, position);
        } else {//特价

            updateTejiaLayout(holder, data, position);
        }
    }

    private void updateManjianLayout(final BaseRecyclerViewHolder holder, final ActivityData data, final int position) {

    }

    private void updateTejiaLayout(final BaseRecyclerViewHolder holder, final ActivityData data, final int position) {

    }

    @Override
    public void itemViewClickListener(ActivityData model, int position) {
    }


}
