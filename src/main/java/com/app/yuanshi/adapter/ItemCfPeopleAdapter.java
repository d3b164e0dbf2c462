/*
 * Binds each medication person to a selectable row showing a checkbox from isChose, with name,
 * relationship, sex, age and phone. The adapter handles no clicks and has no checkbox listener, so
 * nothing here writes a selection back to the bean.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.Medicationpeople;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemCfPeopleAdapter extends BaseRecyclerViewAdapter<Medicationpeople> {
    public ItemCfPeopleAdapter(Context mContext, List<Medicationpeople> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_selectpeople;
    }

    /**
     * Left empty, so row clicks have no effect in this adapter.
     */
    @Override
    public void itemViewClickListener(Medicationpeople medicationpeople, int position) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, Medicationpeople medicationpeople, int position) {

        CheckBox choseCb=holder.getView(R.id.peopleChose);
        TextView nameTv=holder.getView(R.id.peopleNameTv);
        TextView relationshipTv=holder.getView(R.id.peopleShipTv);
        TextView sexTv=holder.getView(R.id.peopleSexTv);
        TextView ageTv=holder.getView(R.id.peopleAgeTv);
        TextView phoneTv=holder.getView(R.id.peoplePhoneTv);
        choseCb.setChecked(medicationpeople.isChose());
        nameTv.setText(medicationpeople.getName());
        relationshipTv.setText(medicationpeople.getRelationship());
        sexTv.setText(medicationpeople.getSex());
        // The age gets a years suffix, so 30 shows as "30岁".
        ageTv.setText(medicationpeople.getAge()+"岁");
        phoneTv.setText(medicationpeople.getTelPhone());

    }


}
