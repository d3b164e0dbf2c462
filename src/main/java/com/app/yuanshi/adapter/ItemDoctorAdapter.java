/*
 * Binds a list of TbUsers for selection, putting each user's eCode into the row's single name
 * text; item clicks are left empty here.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.TbUsers;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 *    功  能: 业务员item
 */

public class ItemDoctorAdapter extends BaseRecyclerViewAdapter<TbUsers> {
    public ItemDoctorAdapter(Context context, List<TbUsers> data) {
        super(context, data);
    }

    @Override
    public void convert(BaseRecyclerViewHolder viewHolder, TbUsers data, int position) {
        TextView doctorName = (TextView) viewHolder.getView(R.id.doctorName);
        // The text shown is the eCode, not a name field, even though the view is called
        // doctorName.
        doctorName.setText(data.geteCode());
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_doctor;
    }

    @Override
    public void itemViewClickListener(TbUsers data, int position) {

    }
}
