/*
 * Feeds a list view that appears endless: it reports Integer.MAX_VALUE items and maps each
 * position onto textStrs by modulo, so the strings repeat in a cycle, with an optional text color
 * applied.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemLimitStringAdapter extends BaseAdapter {

	private Context context;
	// 用来导入布局
	LayoutInflater inflater = null;

	private List<String> textStrs;

	private int textColor;

	public ItemLimitStringAdapter(Context context, List<String> textStrs) {
		this.context = context;
		this.textStrs = textStrs;

		inflater = LayoutInflater.from(context);
	}

	public void setTextColor(int textColor){
		this.textColor = textColor;
	}

	@Override
	public int getCount() {
		// The count is effectively unbounded, so the real list size is used only through the
		// modulo in getView.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_limitstring, null);

			holder.text = (TextView) convertView.findViewById(R.id.tvText);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With three strings, position 7 shows the string at index 7 % 3 = 1.
		holder.text.setText(textStrs.get(position % textStrs.size()));
		// 0 counts as "no color set", so the layout's own text color stays in place.
		if (textColor != 0){
			holder.text.setTextColor(textColor);
		}
		return convertView;
	}



}
