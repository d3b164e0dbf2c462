/*
 * Lists TbUsers rows, each showing the value of geteCode in the name view and the phone number
 * beside it; clicking a row does nothing.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.TbUsers;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemYishiAdapter extends BaseRecyclerViewAdapter <TbUsers>{
    public ItemYishiAdapter(Context context, List<TbUsers> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_yishiphone;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, TbUsers data, int position) {
        TextView yishiName = (TextView) holder.getView(R.id.yishiName);
        TextView yishiTel = (TextView) holder.getView(R.id.yishiTel);
        // The name view takes geteCode, not a name field of the user.
        yishiName.setText(data.geteCode());
        yishiTel.setText(data.getPhone());
    }

    /**
     * Left empty, so tapping a row has no effect.
     */
    @Override
    public void itemViewClickListener(TbUsers data, int position) {

    }
}
