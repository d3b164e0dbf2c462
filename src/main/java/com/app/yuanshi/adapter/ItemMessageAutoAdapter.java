/*
 * Shows each auto message's problem text in a text view, in the colour given to setColor (black
 * unless changed), and does nothing on row taps.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.MessageAuto;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemMessageAutoAdapter extends BaseRecyclerViewAdapter<MessageAuto> {
    /**
     * A change made through setColor reaches only rows bound after it, so rows already on screen
     * keep the old colour until they are rebound.
     */
    private int color = Color.BLACK;

    public ItemMessageAutoAdapter(Context mContext, List<MessageAuto> mListData) {
        super(mContext, mListData);
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_limitstring;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final MessageAuto messageAuto, int position) {
        TextView messageTv;
        messageTv = (TextView) holder.getView(R.id.tvText);
        messageTv.setText(messageAuto.getProblem());
        // The text colour is set on every bind, so a recycled row always shows the chosen colour.
        messageTv.setTextColor(color);
    }

    @Override
    public void itemViewClickListener(MessageAuto messageAuto, int position) {
    }
}
