/*
 * Lists commission settlements with one row per TbPercentage, showing the month followed by a
 * fixed settlement label and the settled amount written through PriceTextView. Rows ignore clicks.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.TbPercentage;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemYwyBillAdapter extends BaseRecyclerViewAdapter<TbPercentage> {
    public ItemYwyBillAdapter(Context context, List<TbPercentage> list) {
        super(context, list);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, TbPercentage data, int position) {
        TextView monthTv = (TextView) holder.getView(R.id.monthTv);
        PriceTextView settlePriceTv = (PriceTextView) holder.getView(R.id.settlePriceTv);

        String month = data.getMonth();
        // A null month shows as the text "null" before the label, because string concatenation
        // turns null into "null".
        monthTv.setText(month + "提成结算");
        // Formatting of the amount is left to PriceTextView.
        settlePriceTv.setPriceText(data.getPercentprice());
    }

    @Override
    public void itemViewClickListener(TbPercentage data, int position) {

    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.itemywyzhangdan;
    }
}
