/*
 * Binds each SpinnerData row to a NiceSpinner whose hint is the entry's type and whose options are
 * its content list. A selection is reported through ISpinnerClickListener as that type string plus
 * the chosen index.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.SpinnerData;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class ItemSpinnerAdapter extends BaseRecyclerViewAdapter<SpinnerData> {
    ISpinnerClickListener spinnerClickListener;

    public void setSpinnerClickListener(ISpinnerClickListener spinnerClickListener) {
        this.spinnerClickListener = spinnerClickListener;
    }

    public ItemSpinnerAdapter(Context context, List<SpinnerData> data) {
        super(context, data);
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, SpinnerData data, int po) {
        NiceSpinner nsBloodtype = holder.getView(R.id.spinnerContent);
        nsBloodtype.setHint(data.getSpinnerType());
        // When there is no content, clearing the listener stops a recycled spinner from reporting
        // under an earlier row's type.
        if (data.getSpinnerContent() != null) {
            nsBloodtype.attachDataSource(data.getSpinnerContent());
            nsBloodtype.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                    if (spinnerClickListener != null) {
                        // This position is the index within the spinner's options, not the row's
                        // adapter position.
                        spinnerClickListener.OnSpinnerSelected(data.getSpinnerType(), position);
                    }
                }
            });
        } else {
            nsBloodtype.setOnSpinnerItemSelectedListener(null);
        }

    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_spinner;
    }

    @Override
    public void itemViewClickListener(SpinnerData data, int position) {

    }

    public interface ISpinnerClickListener {
        void OnSpinnerSelected(String spinnertype, int position);
    }
}
