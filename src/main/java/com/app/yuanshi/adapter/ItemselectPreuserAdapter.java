/*
 * Lists prescription users for picking, showing username, sex, age and phone, and highlighting the
 * row whose isChosed is true. The selection is only read here; rows ignore clicks in this adapter.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.PrescriptionUser;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemselectPreuserAdapter extends BaseRecyclerViewAdapter <PrescriptionUser>{
    public ItemselectPreuserAdapter(Context context, List<PrescriptionUser> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_selectpreuser;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, PrescriptionUser data, int position) {
        TextView yyName = (TextView) holder.getView(R.id.yyName);
        TextView yyrSex = (TextView) holder.getView(R.id.yyrSex);
        TextView yyrAge = (TextView) holder.getView(R.id.yyrAge);
        TextView yyrPhone = (TextView) holder.getView(R.id.yyrPhone);
        LinearLayout backLy = (LinearLayout) holder.getView(R.id.backLy);

        // Both branches set a background, so a recycled row never keeps the highlight of a user
        // shown before.
        if (data.isChosed()) {
            backLy.setBackgroundResource(R.drawable.pinkframeandbg);
        } else {
            backLy.setBackgroundResource(R.drawable.windowbg_rectangle);
        }

        yyName.setText(data.getUsername());
        yyrSex.setText(data.getSex());
        // Appending "" makes the age a String, so setText never gets a bare int, which Android
        // would take as a resource ID.
        yyrAge.setText(data.getAge()+"");
        yyrPhone.setText(data.getPhone());
    }

    @Override
    public void itemViewClickListener(PrescriptionUser data, int position) {

    }
}
