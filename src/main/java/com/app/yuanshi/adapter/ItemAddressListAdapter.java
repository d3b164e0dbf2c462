/*
 * Binds each AddressBean to a row of item_addresslist and routes the row's two touch targets to
 * one listener. The edit label goes to onEditClick, and the whole row goes through the base
 * adapter's itemViewClickListener to onItemSelectClick. The default and selected marks are only
 * read from the bean; this adapter never changes those flags, so the caller must update the list
 * and refresh it.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.AddressBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 收货地址列表：收货人、电话、地址，默认地址和已选中的地址带标记；点“编辑”修改，点整行选择。
 */
public class ItemAddressListAdapter extends BaseRecyclerViewAdapter<AddressBean> {

    public interface ItemAddressClickListener {
        void onEditClick(AddressBean address, int position);

        void onItemSelectClick(AddressBean address, int position);
    }

    private ItemAddressClickListener clickListener;

    public ItemAddressListAdapter(Context context, List<AddressBean> list) {
        super(context, list);
    }

    public void setClickListener(ItemAddressClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_addresslist;
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final AddressBean data, final int position) {
        TextView addressNameTv = holder.getView(R.id.addressNameTv);
        TextView addressDetailTv = holder.getView(R.id.addressDetailTv);
        TextView addressDefaultTv = holder.getView(R.id.addressDefaultTv);
        TextView addressSelectTv = holder.getView(R.id.addressSelectTv);
        TextView addressEditTv = holder.getView(R.id.addressEditTv);
        // Name and phone are joined by two spaces. The detail line is the coarse region followed
        // directly by the detailed address, with no separator.
        addressNameTv.setText(data.getAddressee() + "  " + data.getTelephone());
        addressDetailTv.setText(data.getFuzzyAddress() + data.getDetailedAddress());
        // Only a defaul value of exactly 1 shows the mark. Both marks set GONE explicitly because
        // rows are recycled, and a mark left by an earlier row would otherwise stay visible.
        addressDefaultTv.setVisibility(data.getDefaul() == 1 ? View.VISIBLE : View.GONE);
        addressSelectTv.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
        // The data and position captured here belong to this bind, and each rebind installs a new
        // listener. With no clickListener set, the tap does nothing.
        addressEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onEditClick(data, position);
                }
            }
        });
    }

    @Override
    public void itemViewClickListener(AddressBean data, int position) {
        if (clickListener != null) {
            clickListener.onItemSelectClick(data, position);
        }
    }
}
