/*
 * Lists customers in a RecyclerView with a name, a contact line and a region plus company-type
 * line. Each row has a replace button that hands its customer to the ICustomerClickListener; row
 * taps do nothing.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemCustomerAdapter extends BaseRecyclerViewAdapter<UserBean> {

    /**
     * Package-private and null until set; replace-button taps are dropped while it is null.
     */
    ICustomerClickListener customerClickListener;

    public ItemCustomerAdapter(Context context, List<UserBean> mData) {
        super(context, mData);
    }

    public void setCustomerClickListener(ICustomerClickListener customerClickListener) {
        this.customerClickListener = customerClickListener;
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_customer;
    }

    @Override
    public void itemViewClickListener(UserBean data, int position) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final UserBean data, int position) {
        TextView nameTv = (TextView)holder.getView(R.id.customer_name);
        TextView phoneTv = (TextView)holder.getView(R.id.customer_phone);
        TextView regionTv = (TextView)holder.getView(R.id.customer_region);
        TextView replaceBtn = (TextView)holder.getView(R.id.replaceBtn);

        nameTv.setText(data.getFullname());

        // Falls back to the username when the phone is null or empty, as TextUtils.isEmpty checks
        // both.
        String phone = data.getPhone();
        if (TextUtils.isEmpty(phone)) {
            phone = data.getUsername();
        }

        // The contact line repeats the full name, then a full-width comma and the phone or
        // username.
        phoneTv.setText(data.getFullname()+"，"+phone);
        // Spaces are removed from the region and it is bracketed before the company type, e.g.
        // region "A B" with type T gives "[AB] T". With no region, only the type is shown.
        if (!TextUtils.isEmpty(data.getRegion())) {
            regionTv.setText("[" + data.getRegion().replaceAll(" ", "") + "] " + data.getOurcompanytype());
        } else {
            regionTv.setText(data.getOurcompanytype());
        }
        // Reattached each bind so it captures this row's customer.
        replaceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerClickListener != null) {
                    customerClickListener.replaceBuyItemClick(data);
                }
            }
        });
    }

    /**
     * Single callback for the replace button, receiving the customer shown in that row.
     */
    public interface ICustomerClickListener {
        void replaceBuyItemClick(UserBean patientBean);
    }
}
