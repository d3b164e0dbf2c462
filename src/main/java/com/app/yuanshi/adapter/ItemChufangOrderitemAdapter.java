/*
 * Fills each prescription drug row of a fixed layout from a DzcfDetailDrug, showing name, spec,
 * count and usage text; rows have no click handling.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.DzcfDetailDrug;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemChufangOrderitemAdapter extends BaseRecyclerViewAdapter<DzcfDetailDrug> {

	public ItemChufangOrderitemAdapter(Context context, List<DzcfDetailDrug> datas) {
		super(context, datas);
	}

	@Override
	public void convert(BaseRecyclerViewHolder holder, DzcfDetailDrug item, int position) {

		TextView productName = (TextView) holder.getView(R.id.productName);
		TextView productGuige = (TextView) holder.getView(R.id.productGuige);
		TextView productNumber = (TextView) holder.getView(R.id.productNumber);
		TextView frequencyInfo = (TextView) holder.getView(R.id.frequencyInfo);
		productName.setText(item.getDrugName());
		// Spec and count unit are joined by a slash, e.g. 10mg and box read 10mg/box.
		productGuige.setText(item.getSpec()+"/"+item.getCountUnit());
		productNumber.setText("X"+item.getCount());
		// Usage, frequency and daily dose are joined by commas; by string concatenation, a null
		// field appears as the text null.
		frequencyInfo.setText(item.getUseWay()+","+item.getFrequency()+","+item.getUseLevelDaily());
	}

	@Override
	protected int getLayoutResourseId() {
		return R.layout.item_chufangorderitem;
	}

	/**
	 * 接口点击
	 *
	 * @param item
	 * @param position
	 */
	@Override
	public void itemViewClickListener(DzcfDetailDrug item, int position) {

	}
}
