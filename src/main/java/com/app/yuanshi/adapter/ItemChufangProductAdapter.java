/*
 * Binds ordered products in a prescription form, showing image, name, spec, discounted price and
 * quantity, and collecting the condition each is prescribed for. When the product has diseases or
 * indications, they appear as selectable tags, and the selection is written back into the
 * OrderItemBean. Otherwise a free-text field is shown, and its edits are written back instead.
 * Either way the choice lands in the item's prescription description, so the item list itself
 * holds the user's input.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.flowlayout.FlowLayout;
import com.app.baseframe.flowlayout.TagAdapter;
import com.app.baseframe.flowlayout.TagFlowLayout;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.Productdisease;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ItemChufangProductAdapter extends BaseRecyclerViewAdapter<OrderItemBean> {

	public ItemChufangProductAdapter(Context context, List<OrderItemBean> datas) {
		super(context, datas);
	}

	@Override
	public void convert(BaseRecyclerViewHolder holder, final OrderItemBean item, int position) {

		ImageView oipImageView = (ImageView) holder.getView(R.id.oipImageView);
		TextView oiproName = (TextView) holder.getView(R.id.oiproName);
		TextView oiproGuige = (TextView) holder.getView(R.id.oiproGuige);
		PriceTextView oiproPrice = (PriceTextView) holder.getView(R.id.oiproPrice);
		EditText oiproNum = (EditText) holder.getView(R.id.oipro_num);
		TagFlowLayout idFlowlayout = (TagFlowLayout) holder.getView(R.id.id_flowlayout);
		idFlowlayout.setVisibility(View.GONE);
		EditText detail_disease = (EditText) holder.getView(R.id.detail_disease);
		detail_disease.setVisibility(View.GONE);

		final ProductInfoBean productInfo = item.getProduct();
		ProductInfoBean.glideProductImage(mContext,getApp().getAppServerUrl(),productInfo.getFirstProductImageName(),oipImageView ,0);

		oiproName.setText(productInfo.getSyntheticalName(getApp().getPackshowName(),true));
		oiproGuige.setText(productInfo.getNorms());
		oiproPrice.setPriceText(productInfo.getDiscountPrice(getApp().getSalePriceType(), getApp().getScalenumber()));
		// Sale price type 1 shows item.showNumber(); any other type shows the raw number.
		if (getApp().getSalePriceType()==1){
			oiproNum.setText("x"+item.showNumber());
		}else {
			oiproNum.setText("x"+item.getNumber());
		}
		final List<String> zhuzhiList = new ArrayList<>();
		final List<Productdisease> selectDis = new ArrayList<>();
		// Tag labels come from the disease names when the list has entries, otherwise from the
		// indications text split on commas, e.g. "cold,fever" gives two tags.
		if (productInfo.getDiseaseList()!=null && productInfo.getDiseaseList().size()>0){
			List<Productdisease> diseaseList = productInfo.getDiseaseList();
			for (Productdisease productdisease : diseaseList){
				zhuzhiList.add(productdisease.getDiseaseName());
			}
		}else if (!TextUtils.isEmpty(productInfo.getIndications())){
			String[] split = productInfo.getIndications().split(",");
			zhuzhiList.addAll(Arrays.asList(split));
		}
		if ( zhuzhiList.size()>0){
			TagAdapter tagAdapter = new TagAdapter<String>(zhuzhiList) {
				@Override
				public View getView(FlowLayout parent, int position, String s) {
					TextView tv= new TextView(mContext);
					tv.setPadding(30,12,30,12);
					tv.setTextSize(12);
					tv.setBackgroundResource(R.drawable.tag);
					tv.setText(s);
					return tv;
				}
			};
				idFlowlayout.setAdapter(tagAdapter);
				idFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
					@Override
					public void onSelected(Set<Integer> selectPosSet)
					{
						String disname = "";
						Logger.i(selectPosSet.toString()+"");

						// Each selection rebuilds the description from scratch: positions 0 and 2
						// over tags a, b, c give "a/c/" with a trailing slash when iterated in
						// that order, and the disease list is cleared and refilled with the
						// entries at those positions.
						selectDis.clear();
						Iterator<Integer> iterator = selectPosSet.iterator();
						while (iterator.hasNext()) {
							Integer next = iterator.next();
							disname = disname + zhuzhiList.get(next) + "/";
							// tags may come from the indications text, which has no disease entries
							if (productInfo.getDiseaseList() != null && next < productInfo.getDiseaseList().size()) {
								selectDis.add(productInfo.getDiseaseList().get(next));
							}

						}
						item.setPrescriptiondes(disname);
						// The same selectDis list is set on the item on every selection, so the
						// item and this listener share one list, which the next selection clears
						// and refills.
						item.setDiseaseList(selectDis);


					}
				});
				idFlowlayout.setVisibility(View.VISIBLE);
			}else{

				// The previous bind's watcher is removed before setText; otherwise setting this
				// row's text would fire it and overwrite the earlier item's description.
				if (detail_disease.getTag() instanceof TextWatcher){
					detail_disease.removeTextChangedListener((TextWatcher) detail_disease.getTag());
				}
				// The field shows the item's stored description, or nothing, so rebinding restores
				// what was typed.
				if(!TextUtils.isEmpty(item.getPrescriptiondes()))
				{
					detail_disease.setText(item.getPrescriptiondes()+"");
				}else{
					detail_disease.setText("");
				}
				TextWatcher textWatcher = new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Every edit is copied into the item, and an emptied field stores the
						// empty string.
						String value = s.toString();
						try {
							if(!TextUtils.isEmpty(value))

							{
								item.setPrescriptiondes(value);
							}else{
								item.setPrescriptiondes("");
							}
						}catch (Exception e){
						}
					}
				};
				detail_disease.addTextChangedListener(textWatcher);
				// Keeping the watcher in the view tag lets the next bind find and detach it.
				detail_disease.setTag(textWatcher);
				detail_disease.setVisibility(View.VISIBLE);

			}

	}

	@Override
	protected int getLayoutResourseId() {
		return R.layout.item_chufangproduct;
	}

	/**
	 * 接口点击
	 *
	 * @param item
	 * @param position
	 */
	@Override
	public void itemViewClickListener(OrderItemBean item, int position) {

	}
}
