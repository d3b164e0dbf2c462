/*
 * Binds points-log rows showing the content, the date and a signed points amount.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.ActivityIntegrallog;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 积分明细
 */
public class ItemJifenMingxiAdapter extends BaseRecyclerViewAdapter<ActivityIntegrallog> {

    public ItemJifenMingxiAdapter(Context mContext, List<ActivityIntegrallog> mData) {
        super(mContext, mData);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, ActivityIntegrallog data, int position) {
        TextView jifenContent = (TextView) holder.getView(R.id.jifenContent);
        TextView jifenTime = (TextView) holder.getView(R.id.jifenTime);//时间
        TextView jifenTotal = (TextView) holder.getView(R.id.jifenTotal);//积分
        jifenContent.setText(data.getContent());
        jifenTime.setText(data.getGetdate());
        // The points string must parse as an integer, otherwise NumberFormatException is thrown.
        // Positive values get a "+" prefix, so "20" shows "+20", while "0" and "-15" show
        // unchanged.
        if (Integer.parseInt(data.getIntegral()) > 0) {
            jifenTotal.setText("+" + data.getIntegral());
        } else {
            jifenTotal.setText(data.getIntegral());
        }
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_jifenmingxi;
    }

    @Override
    public void itemViewClickListener(ActivityIntegrallog data, int position) {

    }
}
