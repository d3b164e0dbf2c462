/*
 * Shows a list of plain strings, one per row, and reports a tapped row to an optional
 * ITextPickerClickListener. convert sets the row text and logs the bound position, while
 * itemViewClickListener forwards the tapped string with its position.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.Logger;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemTextPickerAdapter extends BaseRecyclerViewAdapter<String> {
    public ItemTextPickerAdapter(Context context, List<String> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_text_picker;
    }

    /**
     * Null until setTextPickerClickListener is called; taps before then are dropped.
     */
    private ITextPickerClickListener textPickerClickListener;

    public void setTextPickerClickListener(ITextPickerClickListener textPickerClickListener) {
        this.textPickerClickListener = textPickerClickListener;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, String s, int position) {
        TextView textContent = (TextView)holder.getView(R.id.textContent);
        textContent.setText(s);
        Logger.e("position==="+position);


    }

    @Override
    public void itemViewClickListener(String s, int position) {
        if (textPickerClickListener!=null){
            textPickerClickListener.onItemSelectClick(s,position);
        }
    }


    /**
     * Receives the selected string and its position in the list.
     */
    public interface ITextPickerClickListener{
        void onItemSelectClick(String info,int position);
    }
}
