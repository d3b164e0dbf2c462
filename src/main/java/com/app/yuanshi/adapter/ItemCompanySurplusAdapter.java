/*
 * Lists a user's balance per company in a RecyclerView: company name, balance amount, and a
 * cash-out button only for entries whose isCanCashout() is true. Tapping that button passes the
 * entry and its bound position to the listener set through setItemCashClickListener.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.widget.PriceTextView;
import com.app.yuanshi.data.TbUserSurplus;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemCompanySurplusAdapter extends BaseRecyclerViewAdapter<TbUserSurplus> {
    public interface ItemCashClickListener {
        void onCashClick(TbUserSurplus info, int position);
    }
    private ItemCompanySurplusAdapter.ItemCashClickListener itemCashClickListener;
    public ItemCompanySurplusAdapter(Context context, List<TbUserSurplus> mData) {
        super(context, mData);
    }

    public void setItemCashClickListener(ItemCompanySurplusAdapter.ItemCashClickListener itemCashClickListener) {
        this.itemCashClickListener = itemCashClickListener;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.itemcompanysurplus;
    }

    /**
     * Empty: a tap on the whole row has no effect; only the cash-out button reacts.
     */
    @Override
    public void itemViewClickListener(TbUserSurplus info, int position) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final TbUserSurplus data, int position) {
        TextView companyNameTv = (TextView)holder.getView(R.id.companyNameTv);
        PriceTextView surplusPriceTv = (PriceTextView)holder.getView(R.id.surplusPriceTv);
        TextView cashBtnTv = (TextView)holder.getView(R.id.tixianBtnTv);
        // Set both ways on every bind, because a recycled holder may still show the button from an
        // earlier entry.
        if (data.isCanCashout()) {
            cashBtnTv.setVisibility(View.VISIBLE);
        } else {
            cashBtnTv.setVisibility(View.GONE);
        }


        companyNameTv.setText(data.getCompanyName());
        surplusPriceTv.setPriceText(data.getSurplusprice());
        // Reattached each bind so it captures this row's entry and position. A tap is dropped
        // while no listener is set.
        cashBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemCashClickListener != null) {
                    itemCashClickListener.onCashClick(data,position);
                }
            }
        });
    }
}
