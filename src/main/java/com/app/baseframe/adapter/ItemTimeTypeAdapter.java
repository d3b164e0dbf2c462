/*
 * Binds a list of plain strings into rows inflated from item_timetype, writing each string into
 * the row's typeStr text view, while the click hook is left empty.
 */
package com.app.baseframe.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemTimeTypeAdapter extends BaseRecyclerViewAdapter<String> {
    public ItemTimeTypeAdapter(Activity activity, List<String> list) {
        super(activity, list);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_timetype;
    }

    @Override
    public void itemViewClickListener(String orderListBean, int is_rp) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, String typeStr, int i) {
        // The TextView is looked up by id on every bind and its text replaced, so a reused row
        // shows the current string rather than an earlier one.
        TextView textView= (TextView) holder.getView(R.id.typeStr);
        textView.setText(typeStr);
    }



}
