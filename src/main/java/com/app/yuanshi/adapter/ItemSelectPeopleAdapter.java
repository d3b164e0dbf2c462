/*
 * Binds one prescription user per row: name, relation label, sex, age and phone, plus a checkbox
 * that is visible only for users whose chosen flag is set.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.PrescriptionUser;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemSelectPeopleAdapter extends BaseRecyclerViewAdapter<PrescriptionUser> {
    public ItemSelectPeopleAdapter(Context pContext, List<PrescriptionUser> pDataList) {
        super(pContext, pDataList);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_selectpeople;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, PrescriptionUser data, int position) {

        CheckBox choseCk=(CheckBox)holder.getView(R.id.peopleChose);
        TextView nameText=(TextView)holder.getView(R.id.peopleNameTv);
        TextView shipText=(TextView)holder.getView(R.id.peopleShipTv);
        TextView sexText=(TextView)holder.getView(R.id.peopleSexTv);
        TextView ageText=(TextView)holder.getView(R.id.peopleAgeTv);
        TextView phoneText=(TextView)holder.getView(R.id.peoplePhoneTv);

        ImageView editBtn=(ImageView)holder.getView(R.id.peopleEditBtn);
        ImageView delBtn=(ImageView)holder.getView(R.id.peopleDelBtn);
        // The checkbox serves as a chosen marker. It is shown only together with setChecked(true),
        // so whenever it is visible it is checked; rows that are not chosen simply hide it.
        if (data.isChosed())
        {
            choseCk.setChecked(true);
            choseCk.setVisibility(View.VISIBLE);
        }else {
            choseCk.setVisibility(View.GONE);
        }
        nameText.setText(data.getUsername());
        shipText.setText(data.getRelationlabel());
        sexText.setText(data.getSex());
        // Appending an empty string turns the age into a String. Passing the int itself would pick
        // the setText overload that treats it as a string resource id.
        ageText.setText(data.getAge()+ "");
        phoneText.setText(data.getPhone());

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
    @Override
    public void itemViewClickListener(PrescriptionUser data, int Position) {

    }
}
